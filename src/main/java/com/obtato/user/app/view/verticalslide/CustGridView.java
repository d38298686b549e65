/*
 * A header-and-footer grid that decides on the first move past touch slop whether a gesture is
 * horizontal or vertical. It keeps its parent from intercepting except when the user pulls down
 * while the grid is at the top.
 */
package com.obtato.user.app.view.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.obtato.user.app.view.GridViewWithHeaderAndFooter;

public class CustGridView extends GridViewWithHeaderAndFooter{
	public CustGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		// Field initializers run once super returns, so this system slop replaces the default 4;
		// the other constructors chain here.
		mTouchSlop = configuration.getScaledTouchSlop();
	}
	public CustGridView(Context context) {
		this(context,null);
	}
	public CustGridView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	private static final int MODE_IDLE = 0;
	private static final int MODE_VERTICAL = 2;
	private static final int MODE_HORIZONTAL = 1;
	private int scrollMode;
	private float downX;
	private float downY;
	boolean isAtTop = true;
	private int mTouchSlop = 4;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getRawX();
			downY = ev.getRawY();
			isAtTop = isAtTop();
			scrollMode = MODE_IDLE;

				// Claims each new gesture at once so the parent cannot take the early moves.
				getParent().requestDisallowInterceptTouchEvent(true);

		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (scrollMode == MODE_IDLE) {

				float xDistance = Math.abs(downX - ev.getRawX());
				float yDistance = Math.abs(downY - ev.getRawY());
				// The dominant axis past the slop wins, e.g. dx 3 and dy 20 with slop 8 give
				// vertical; below the slop the mode stays idle.
				if (xDistance > yDistance && xDistance > mTouchSlop) {
					scrollMode = MODE_HORIZONTAL;
				} else if (yDistance > xDistance && yDistance > mTouchSlop) {
					scrollMode = MODE_VERTICAL;
						// pulling down at the top: hand the gesture back to the parent
						if (downY < ev.getRawY() && isAtTop) {
							getParent().requestDisallowInterceptTouchEvent(false);
							// Returns false without dispatching, so the grid does not receive this
							// move.
							return intercept;
						}

				}
			}
		}
		intercept = super.dispatchTouchEvent(ev);
		return intercept;
	}
	public boolean isAtTop() {
		boolean resultValue = false;
		int childNum = getChildCount();
		if (childNum == 0) {
			resultValue = true;
		} else {
			if (getFirstVisiblePosition() == 0) {
				final View firstView = getChildAt(0);
				final int top = firstView.getTop();
				// Allows one pixel either way, so a top of -1, 0 or 1 counts as at the top.
				if (Math.abs(top) < 2) {
					resultValue = true;
				}
			}
		}
		return resultValue;
	}
}
