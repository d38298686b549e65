/*
 * Custom-drawn switch. It draws a horizontal track whose part left of the knob is blue and whose
 * part right of it is grey, with a round knob at location. Sizes are read once, on the first
 * onDraw. Each finished tap flips isOn, steps location to the opposite end and reports the new
 * state to the registered callback.
 */
package com.obtato.user.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.obtato.user.R;

public class ToggleView extends View {
	private Paint paintLeft;
	private Paint paintRight;
	private Paint paintCircle;
	private boolean isfirst = true;
	private int r_circle;
	private int proHeight;
	private boolean isOn = false;
	private int width;
	private int height;
	private int move = 0;
	private int location = 0;

	public ToggleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ToggleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ToggleView(Context context) {
		super(context);
	}


	@Override
	protected void onDraw(Canvas canvas) {

		if (isfirst) {
			// For a height of 60, the track is 20 high, the knob radius is 30, and the knob starts
			// at x 30, the left end.
			proHeight = getHeight() / 3;
			r_circle = getHeight() / 2;
			width = getWidth();
			isfirst = false;
			location = r_circle;
		}
		
		paintLeft = new Paint();
		paintLeft.setAntiAlias(true);
		paintLeft.setColor(getResources().getColor(R.color.blue_pale));
		paintLeft.setStyle(Paint.Style.FILL);
		// The track runs from r_circle to width minus r_circle and is split at the knob centre.
		// With width 200 and the knob at 30, the blue part is empty and the grey part spans 30 to
		// 170.
		RectF ov = new RectF(r_circle, getHeight() / 2 - proHeight / 2,
				location, getHeight() / 2 + proHeight / 2);
		canvas.drawRect(ov, paintLeft);

		RectF ov2 = new RectF(location, getHeight() / 2 - proHeight / 2,
				getWidth() - r_circle, getHeight() / 2 + proHeight / 2);
		paintLeft.setColor(getResources().getColor(R.color.grey_bg));
		canvas.drawRect(ov2, paintLeft);

		paintLeft.setColor(getResources().getColor(R.color.blue_pale));
		canvas.drawCircle(location, getHeight() / 2, r_circle, paintLeft); /*
																	 * Slip
																	 * block
																	 */

		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.e("TAG", "ACTION_UP" + (getWidth() - r_circle));
			isOn = !isOn;
			if (isOn) {
				// The loop runs synchronously on the UI thread and invalidate only schedules a
				// redraw, so the knob is drawn at the final position. The loop stops only when
				// location exactly equals the end value.
				do {
					Log.e("TAG", "move1");
					move = 1;
					invalidate();
					location++;
					Log.e("TAG", location + "<---");
				} while (location != getWidth() - r_circle);
			} else {
				do {
					move = -1;
					Log.e("TAG", "move--1");
					invalidate();
					location--;
				} while (location != r_circle);
			}
			if (callbak != null) {
				callbak.backres(isOn);
			}
		}
		// Returning true claims the DOWN event, which is what lets the UP reach this method.
		return true;
	}

	/**
	 * Receives the new on or off state once per completed tap.
	 */
	public interface CallBackPro {
		public void backres(boolean isOn);
	};

	public CallBackPro callbak;

	public void setOnCallbackProListener(CallBackPro callbackPro) {
		this.callbak = callbackPro;
	}

}
