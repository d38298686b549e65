/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): instead of its
 * animated, scrolling loading layouts, a vertical layout around the refreshable view that watches a
 * plain vertical drag at the top or bottom and shows the pull, release and refreshing labels in a
 * text row that the subclass places in the view.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view that refreshes when pulled down at its start or up at its end, as its mode allows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * The library's Mode also has a MANUAL_REFRESH_ONLY value, which this stub lacks. Here a drag
     * is watched only in DISABLED's absence, but setRefreshing does not look at the mode at all.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean allowsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean allowsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Sets the labels of the start and/or end loading rows. */
    public class LoadingLayoutProxy {
        private final boolean start;
        private final boolean end;

        LoadingLayoutProxy(boolean start, boolean end) {
            this.start = start;
            this.end = end;
        }

        public void setPullLabel(CharSequence label) {
            if (start) headerLayout.pullLabel = label;
            if (end) footerLayout.pullLabel = label;
        }

        public void setRefreshingLabel(CharSequence label) {
            if (start) headerLayout.refreshingLabel = label;
            if (end) footerLayout.refreshingLabel = label;
        }

        public void setReleaseLabel(CharSequence label) {
            if (start) headerLayout.releaseLabel = label;
            if (end) footerLayout.releaseLabel = label;
        }
    }

    /** A row holding one line of text, empty and zero high while hidden. */
    static class LoadingLayout extends LinearLayout {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        private final TextView text;

        LoadingLayout(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setTextColor(Color.GRAY);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
            text.setVisibility(GONE);
            addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        void show(CharSequence label) {
            text.setText(label);
            text.setVisibility(VISIBLE);
        }

        void hide() {
            text.setVisibility(GONE);
        }
    }

    private static final int NONE = 0, START = 1, END = 2;

    private final T refreshableView;
    final LoadingLayout headerLayout;
    final LoadingLayout footerLayout;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final int threshold;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener;
    private boolean refreshing;
    private int pullFrom = NONE;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The release point is a fixed 64 dp drag, for example 128 px at density 2. The library
        // instead compares the pull with the measured size of its loading layout.
        threshold = (int) (64 * context.getResources().getDisplayMetrics().density);
        // These labels are fixed strings whatever the device language. The library reads its
        // default labels from its string resources.
        headerLayout = new LoadingLayout(context, "下拉刷新...", "松开刷新...", "正在刷新...");
        footerLayout = new LoadingLayout(context, "上拉加载...", "松开加载更多...", "正在加载...");
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Makes the wrapped view; the loading rows already exist. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the view shows its first row from the top, so a pull down may start. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its last row to the bottom, so a pull up may start. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener = listener;
    }

    public LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new LoadingLayoutProxy(includeStart, includeEnd);
    }

    /** Starts a pull-down refresh as if the user had pulled. */
    public void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * doScroll is ignored, and the refresh always shows the header row whatever the mode. In the
     * library, true scrolls the refreshing layout into view.
     */
    public void setRefreshing(boolean doScroll) {
        if (!refreshing)
            startRefresh(START);
    }

    public void onRefreshComplete() {
        refreshing = false;
        headerLayout.hide();
        footerLayout.hide();
    }

    private void startRefresh(final int from) {
        refreshing = true;
        LoadingLayout layout = from == START ? headerLayout : footerLayout;
        layout.show(layout.refreshingLabel);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onRefreshListener == null)
                    return;
                if (from == START)
                    onRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
                else
                    onRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return mode != Mode.DISABLED && !refreshing;
    }

    /** Follows a drag; returns whether a pull is under way. */
    private boolean track(MotionEvent ev) {
        if (mode == Mode.DISABLED || refreshing)
            return false;
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullFrom = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pullFrom == NONE) {
                    if (dy > touchSlop && mode.allowsStart() && isReadyForPullStart())
                        pullFrom = START;
                    else if (dy < -touchSlop && mode.allowsEnd() && isReadyForPullEnd())
                        pullFrom = END;
                }
                if (pullFrom != NONE) {
                    LoadingLayout layout = pullFrom == START ? headerLayout : footerLayout;
                    layout.show(Math.abs(dy) > threshold ? layout.releaseLabel : layout.pullLabel);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int from = pullFrom;
                pullFrom = NONE;
                if (from == NONE)
                    return false;
                boolean pulledOnTheRightWay = from == START ? dy > threshold : dy < -threshold;
                // Only a lift past the threshold refreshes here, and it does so even with no
                // listener set. The library also refreshes when the gesture is cancelled past the
                // release point, but only when a refresh listener is set.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulledOnTheRightWay) {
                    startRefresh(from);
                } else {
                    headerLayout.hide();
                    footerLayout.hide();
                }
                return true;
        }
        return pullFrom != NONE;
    }
}
