/*
 * An audio player view built on JCVideoPlayer with its own layout, a remaining-time label beside
 * the progress, and a start button icon that follows the player state. setProgressAndTime and
 * setUiWitStateAndScreen call super first and then update the label or the icon.
 */
package com.obtato.user.app.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obtato.user.R;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class AppBaseAudioPlayer extends JCVideoPlayer {
    /**
     * 剩余时间
     */
    private TextView tv_lefttime;

    @Override
    public void init(Context context) {
        super.init(context);
        // Looked up in the layout returned by getLayoutId; setProgressAndTime writes to this view
        // on every progress update.
        tv_lefttime = (TextView) findViewById(R.id.tv_lefttime);
    }

    public AppBaseAudioPlayer(Context context) {
        super(context);
    }

    public AppBaseAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_audio_base;
    }

    /**
     * Maps state to icon: playing shows pause, error shows error, and every other state shows
     * play.
     */
    private void updateStartImage() {
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.jc_click_pause_selector);
        } else if (currentState == CURRENT_STATE_ERROR) {
            startButton.setImageResource(R.drawable.jc_click_error_selector);
        } else {
            startButton.setImageResource(R.drawable.jc_click_play_selector);
        }
    }


    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // Remaining time is total minus current, e.g. 180000 and 45000 give 135000, which
        // JCUtils.stringForTime formats.
        tv_lefttime.setText(JCUtils.stringForTime(totalTime - currentTime));
    }

    @Override
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Runs after super, so this icon is the last one set for the new state.
        updateStartImage();
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // ignore setup shortly after leaving fullscreen
        if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME >= FULL_SCREEN_NORMAL_DELAY) {
            this.url = url;
            this.objects = objects;
            currentScreen = screen;
            // Only the unset value -1 is moved to the normal state; any other state is kept across
            // a new setUp.
            if (currentState == -1) {
                currentState = CURRENT_STATE_NORMAL;
            }
            return true;
        }
        return false;
    }
}
