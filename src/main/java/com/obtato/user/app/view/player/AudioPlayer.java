/*
 * An audio player view on the JCVideoPlayer base with a detail layout that holds a remaining-time
 * label and views for an avatar, a nickname, a reason and an info text. init finds those views
 * after the base setup, progress updates refresh the remaining time, and each UI state change
 * resets the start button icon. setUp stores the URL, extra objects and screen without touching
 * the views, and the getters let callers fill the avatar and text views.
 */
package com.obtato.user.app.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtato.user.R;

import fm.jiecao.jcvideoplayer_lib.JCUtils;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class AudioPlayer extends JCVideoPlayer {
    private TextView tv_lefttime;
    private ImageView header;
    private TextView nickname;
    private TextView reason;
    private TextView info;

    private static boolean isfirst = true;

    public AudioPlayer(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        tv_lefttime = (TextView) findViewById(R.id.tv_lefttime);
        header = (ImageView) findViewById(R.id.img_moreComment_headAudio);
        nickname = (TextView) findViewById(R.id.tv_moreComment_nicknameAudio);

        reason = (TextView) findViewById(R.id.tv_moreComment_reasonAudio);

        info = (TextView) findViewById(R.id.tv_moreComment_infoAudio);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jc_layout_audio_detail;
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress,
                                      int currentTime, int totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        // Shows total minus current time, e.g. 60000 and 15000 give 45000 for
        // JCUtils.stringForTime to format; tv_lefttime is the view found in init.
        tv_lefttime.setText(JCUtils.stringForTime(totalTime - currentTime));
    }

    /**
     * Playing shows the pause icon, error shows the error icon, and every other state shows the
     * play icon.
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
    public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        // Called after super so this icon is the last one set for the new state.
        updateStartImage();
    }

    @Override
    public boolean setUp(String url, int screen, Object... objects) {
        // ignore setup shortly after leaving fullscreen
        if (System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME >= FULL_SCREEN_NORMAL_DELAY) {
            // Logs entry and the state held before setup under the tag TAG.
            Log.e("TAG", "resetNormal");

            Log.e("TAG", "初始状态：" + currentState);
            this.url = url;
            this.objects = objects;
            currentScreen = screen;
            // Only the unset value -1 becomes the normal state; an existing state is kept across a
            // new setUp.
            if (currentState == -1) {
                currentState = CURRENT_STATE_NORMAL;
            }
            return true;
        }
        return false;
    }

    public TextView getReason() {
        return reason;
    }

    public void setReason(TextView reason) {
        this.reason = reason;
    }

    public TextView getInfo() {
        return info;
    }

    public void setInfo(TextView info) {
        this.info = info;
    }

    public TextView getNickname() {
        return nickname;
    }

    public void setNickname(TextView nickname) {
        this.nickname = nickname;
    }

    public ImageView getHeader() {
        return header;
    }

    /**
     * Setters only change which view the field points to; the layout itself is left as it is.
     */
    public void setHeader(ImageView header) {
        this.header = header;
    }


}
