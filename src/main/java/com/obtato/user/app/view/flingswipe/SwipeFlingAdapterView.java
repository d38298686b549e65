package com.obtato.user.app.view.flingswipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows the first items of an Adapter as a stack of cards, item 0 on top. The top card follows
 * the finger; let go past a quarter of the width it flies out to that side and the listener is
 * told (removeFirstObjectInAdapter, then the left or right exit), otherwise it springs back. A tap
 * on the top card is an item click.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {
    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 2;
    private static final float ROTATION_DEGREES = 15f;
    private static final float STACK_OFFSET_DP = 6f;

    private Adapter adapter;
    private boolean dataChanged = true;
    private View activeCard;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private float stackOffset;
    private int touchSlop;
    private boolean flinging = false;

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            dataChanged = true;
            requestLayout();
        }
    };

    public SwipeFlingAdapterView(Context context) {
        this(context, null);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stackOffset = STACK_OFFSET_DP * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float progress, float scrollXProgress);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View v, Object dataObject);
    }

    public void setFlingListener(onFlingListener listener) {
        this.flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return activeCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        if (dataChanged) {
            // Cards are made again only when the data changed, so the cards' own layout
            // requests (images arriving) do not rebuild them.
            dataChanged = false;
            removeAllViewsInLayout();
            activeCard = null;
            int count = Math.min(adapter.getCount(), MAX_VISIBLE);
            for (int i = count - 1; i >= 0; i--) {
                View card = adapter.getView(i, null, this);
                LayoutParams lp = card.getLayoutParams();
                if (lp == null) {
                    lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(card, -1, lp, true);
            }
            if (count > 0) {
                activeCard = getChildAt(getChildCount() - 1);
            }
        }
        layoutCards();
    }

    /**
     * Every card fills the view inside its padding; each card under the top one sits a little
     * lower and narrower, so the stack shows.
     */
    private void layoutCards() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - (int) (stackOffset * (MAX_VISIBLE - 1));
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View card = getChildAt(i);
            int depth = childCount - 1 - i;
            card.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY));
            int top = getPaddingTop() + (int) (stackOffset * depth);
            card.layout(getPaddingLeft(), top, getPaddingLeft() + card.getMeasuredWidth(),
                    top + card.getMeasuredHeight());
            float scale = 1f - 0.04f * depth;
            card.setScaleX(scale);
            card.setScaleY(scale);
        }
    }

    private float downX;
    private float downY;
    private boolean dragging;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (activeCard == null || flinging) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                // A card's own clickable views keep taps; a real drag is taken over here.
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (activeCard == null || flinging) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                return isOnCard(event.getX(), event.getY());
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    activeCard.setTranslationX(dx);
                    activeCard.setTranslationY(dy);
                    activeCard.setRotation(ROTATION_DEGREES * dx / getWidth());
                    float scrollXProgress = Math.max(-1f, Math.min(1f, dx / threshold()));
                    if (flingListener != null) {
                        flingListener.onScroll(Math.abs(scrollXProgress), scrollXProgress);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    if (itemClickListener != null && isOnCard(event.getX(), event.getY())) {
                        itemClickListener.onItemClicked(event, activeCard, adapter.getItem(0));
                    }
                } else if (Math.abs(dx) > threshold()) {
                    flingOut(dx < 0);
                } else {
                    springBack();
                }
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    springBack();
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private float threshold() {
        return getWidth() / 4f;
    }

    private boolean isOnCard(float x, float y) {
        return x >= activeCard.getLeft() && x < activeCard.getRight()
                && y >= activeCard.getTop() && y < activeCard.getBottom();
    }

    private void springBack() {
        activeCard.animate().translationX(0).translationY(0).rotation(0).setDuration(200).setListener(null);
        if (flingListener != null) {
            flingListener.onScroll(0, 0);
        }
    }

    private void flingOut(final boolean toLeft) {
        flinging = true;
        final Object dataObject = adapter.getItem(0);
        float exitX = toLeft ? -getWidth() * 1.5f : getWidth() * 1.5f;
        activeCard.animate().translationX(exitX).rotation(toLeft ? -ROTATION_DEGREES : ROTATION_DEGREES)
                .setDuration(200).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        flinging = false;
                        activeCard = null;
                        if (flingListener == null) {
                            return;
                        }
                        flingListener.removeFirstObjectInAdapter();
                        if (toLeft) {
                            flingListener.onLeftCardExit(dataObject);
                        } else {
                            flingListener.onRightCardExit(dataObject);
                        }
                        if (adapter.getCount() <= MIN_ADAPTER_STACK) {
                            flingListener.onAdapterAboutToEmpty(adapter.getCount());
                        }
                    }
                });
    }
}
