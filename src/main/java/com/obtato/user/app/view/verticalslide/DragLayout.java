/*
 * Lays out the first two children at the full size of the layout, the second directly below the
 * first, and moves them together so one page or the other fills the view. onInterceptTouchEvent
 * decides whether a vertical move belongs to the pages or to the content inside them. Once it
 * takes the move, a ViewDragHelper drags the page, DragCallback keeps the other page attached and
 * picks where a released page settles, and settleStep animates it there. firstTop is the shared
 * position that onLayout reads, and showingSecond changes only when the helper falls idle.
 */
package com.obtato.user.app.view.verticalslide;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-size pages stacked vertically, the second below the first. Pulling up past a third of
 * the height (or flinging up) at the bottom of the first page slides the second in and tells the
 * ShowNextPageNotifier; pulling down at the top of the second page slides back.
 */
public class DragLayout extends ViewGroup {
    private ViewDragHelper dragHelper;
    private View firstView;
    private View secondView;
    /**
     * Top of the first page: 0 when it shows, minus the height when the second page shows.
     */
    private int firstTop = 0;
    private int touchSlop;
    private int flingVelocity;
    private float downX;
    private float downY;
    private boolean showingSecond = false;
    private ShowNextPageNotifier nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // A fling counts only at four times the platform's minimum fling speed, so slower releases
        // fall back to the distance rule.
        flingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    public interface ShowNextPageNotifier {
        void onDragNext();
    }

    public void setNextPageListener(ShowNextPageNotifier listener) {
        this.nextPageListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        firstView = getChildAt(0);
        secondView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        // While a drag or settle runs, firstTop keeps the position the drag set, so a layout pass
        // in mid-drag does not snap the pages back; when idle it is reset from showingSecond.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            firstTop = showingSecond ? -height : 0;
        }
        firstView.layout(0, firstTop, r - l, firstTop + height);
        secondView.layout(0, firstTop + height, r - l, firstTop + 2 * height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Cancelling clears any tracking left over from the previous gesture.
                dragHelper.cancel();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A move counts only once it passes the touch slop and is more vertical than
                // horizontal; otherwise the children keep the events.
                if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx)) {
                    return false;
                }
                View page = showingSecond ? secondView : firstView;
                float x = ev.getX();
                // Converts the touch into the shown page's coordinates for the hit test in
                // canScroll.
                float y = ev.getY() - page.getTop();
                // Up on the first page only once it can scroll no further down, and down on the
                // second only once it is back at its top.
                boolean intercept = showingSecond ? dy > 0 && !canScroll(page, -1, x, y)
                        : dy < 0 && !canScroll(page, 1, x, y);
                if (intercept) {
                    // The helper is fed a copy of this move marked as a down, so it captures the
                    // page under the finger and the drag starts from here; returning true then
                    // routes the rest of the gesture to onTouchEvent.
                    MotionEvent down = MotionEvent.obtain(ev);
                    down.setAction(MotionEvent.ACTION_DOWN);
                    dragHelper.processTouchEvent(down);
                    down.recycle();
                }
                return intercept;
        }
        return false;
    }

    /**
     * Whether v, or a view inside it under (x, y), can scroll further in direction (negative:
     * towards its top). x and y are in v's coordinates.
     */
    private boolean canScroll(View v, int direction, float x, float y) {
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            float sx = x + group.getScrollX();
            float sy = y + group.getScrollY();
            // Children are checked from the last, the one drawn on top. Only a visible child under
            // the point is searched, with the point moved into its coordinates after adding the
            // parent's scroll.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE
                        && sx >= child.getLeft() && sx < child.getRight()
                        && sy >= child.getTop() && sy < child.getBottom()
                        && canScroll(child, direction, sx - child.getLeft(), sy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true keeps the remaining events of the gesture coming here.
        return true;
    }

    /**
     * Moves the released page one animation frame towards its resting place.
     */
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            // Another frame is posted for as long as the settle has not yet arrived.
            if (dragHelper.continueSettling(false)) {
                ViewCompat.postOnAnimation(DragLayout.this, this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == firstView || child == secondView;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return getHeight();
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int height = getHeight();
            // Each page may only move between its two resting places.
            if (child == firstView) {
                return Math.max(-height, Math.min(0, top));
            }
            return Math.max(0, Math.min(height, top));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            int height = getHeight();
            // firstTop stays the upper page's top whichever page is dragged: dragging the second
            // page to 300 in a 900-high layout gives -600.
            firstTop = changedView == firstView ? top : top - height;
            View other = changedView == firstView ? secondView : firstView;
            int otherTop = changedView == firstView ? top + height : top - height;
            // The other page is shifted by the difference so the two pages stay exactly one height
            // apart.
            other.offsetTopAndBottom(otherTop - other.getTop());
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int height = getHeight();
            int finalTop;
            if (releasedChild == firstView) {
                // In a 900-high layout the threshold is -300: released at -350 the pages go to the
                // second page, and released at -200 they return unless flung upward fast enough.
                boolean toSecond = firstTop < -height / 3 || yvel < -flingVelocity;
                finalTop = toSecond ? -height : 0;
            } else {
                int secondTop = firstTop + height;
                // The pages return to the first once the lower page has been pulled more than a
                // third of the height down, e.g. its top at 400 in a 900-high layout, or when it
                // is flung downward.
                boolean toFirst = secondTop > height / 3 || yvel > flingVelocity;
                finalTop = toFirst ? height : 0;
            }
            // settleCapturedViewAt returns true while motion remains, and settleStep then drives
            // it frame by frame.
            if (dragHelper.settleCapturedViewAt(0, finalTop)) {
                ViewCompat.postOnAnimation(DragLayout.this, settleStep);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            boolean wasSecond = showingSecond;
            // Only the two resting positions change showingSecond; any other idle position leaves
            // it as it was.
            if (firstTop == -getHeight()) {
                showingSecond = true;
            } else if (firstTop == 0) {
                showingSecond = false;
            }
            // The listener is told only when the second page newly comes to rest, not when it
            // settles there again.
            if (showingSecond && !wasSecond && nextPageListener != null) {
                nextPageListener.onDragNext();
            }
        }
    }
}
