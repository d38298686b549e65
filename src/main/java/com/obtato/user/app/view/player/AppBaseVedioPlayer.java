/*
 * A JCVideoPlayerStandard subclass that adds nothing but two constructors, each passing its
 * arguments straight to the superclass.
 */
package com.obtato.user.app.view.player;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class AppBaseVedioPlayer extends JCVideoPlayerStandard {

    public AppBaseVedioPlayer(Context context) {
        super(context);
    }

    public AppBaseVedioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
