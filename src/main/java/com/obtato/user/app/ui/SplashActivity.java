/*
 * Shows a splash layout and, one second after its views are set up, closes itself and opens
 * MainActivity through a delayed handler message. Leaving the screen early drops that pending
 * message. startAnim builds a combined spin, grow and fade-in animation for the splash layout.
 */
package com.obtato.user.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obtato.user.R;
import com.obtato.user.app.base.BaseActivity;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {
	private ImageView img;
	private RelativeLayout rel_splash;
	/**
	 * Message 1 is the only one acted on.
	 */
	private Handler handler = new Handler() {// 延时跳转到主页
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				finish();
				nextActivity(MainActivity.class);
			}
		}
	};

	@Override
	protected int bindLayout() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initViews() {
		hideHeader();
		rel_splash=(RelativeLayout)findViewById(R.id.rel_splash);
	    // A 1000 ms delay before the switch to the main screen.
	    handler.sendEmptyMessageDelayed(1, 1000);
	}
	@Override
	protected void loadData() {

	}

	@Override
	protected void onDestroy() {
		// A splash left within the delay opens no main screen.
		handler.removeMessages(1);
		super.onDestroy();
	}

	/**
	 * 开始动画效果
	 */
	private void startAnim() {
		// Passing false lets each child keep its own interpolator. The spin and the grow each last
		// 1 s around the view's center, the fade-in lasts 2 s, and fillAfter holds each end state.
		AnimationSet as = new AnimationSet(false);
		RotateAnimation ra = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		ra.setDuration(1000);
		ra.setFillAfter(true);

		ScaleAnimation sa = new ScaleAnimation(0, 1, 0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(1000);
		sa.setFillAfter(true);

		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(2000);
		aa.setFillAfter(true);
		as.addAnimation(ra);
		as.addAnimation(sa);
		as.addAnimation(aa);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});
		rel_splash.startAnimation(as);

	}
}
