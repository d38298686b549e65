/*
 * Keeps a window of item views from the adapter in an unattached LinearLayout and draws it shifted
 * so the current item sits in the middle row, moved further by scrollingOffset while the wheel
 * turns. Touch moves and the frames of flings and settles all end in doScroll, which turns whole
 * rows of offset into changes of currentItem and reports each one. justify then animates any
 * leftover offset to zero through the Scroller and scrollStep. Data changes arrive through the
 * DataSetObserver and mark the items dirty, and buildItems rebuilds the window before drawing,
 * reusing old views.
 */
package com.obtato.user.app.view.wheelviews;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.obtato.user.app.view.wheeladapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel picker: the adapter's items in a column of equal rows, the current one in the
 * middle between two lines. Dragging or flinging turns the wheel; it always comes to rest on a
 * whole item, and every change of the current item is reported to the changing listeners.
 */
public class WheelView extends View {
    private static final int DEF_VISIBLE_ITEMS = 5;
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    private static final int SETTLE_DURATION = 200;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    private int itemHeight = 0;
    /**
     * How far the items are moved down from the rest position of the current item, in pixels;
     * always less than one item.
     */
    private int scrollingOffset = 0;

    /**
     * Holds the views of the items around the current one; never attached, only drawn.
     */
    private LinearLayout itemsLayout;
    private int firstItem;
    /**
     * The item count at the last build, used to tell which old views held real items.
     */
    private int builtCount;
    private boolean itemsDirty = true;
    /**
     * Item views and empty-slot views are pooled separately, so each is handed back to the
     * matching adapter call.
     */
    private List<View> recycledItems = new ArrayList<>();
    private List<View> recycledEmpty = new ArrayList<>();

    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private Scroller scroller;
    private int lastScrollY;
    private VelocityTracker velocityTracker;
    private float downY;
    private float lastTouchY;
    private boolean isDragging;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;

    private Paint linePaint = new Paint();
    private Paint shadePaint = new Paint();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            // Unregistering the observer stops the old adapter's changes from reaching this wheel.
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Views pooled for the old adapter are dropped so they are never offered to the new one.
        recycledItems.clear();
        recycledEmpty.clear();
        itemsLayout.removeAllViews();
        onDataChanged();
    }

    /**
     * The current item stays where it is unless the new data is shorter; no change is reported.
     */
    private void onDataChanged() {
        scroller.forceFinished(true);
        scrollingOffset = 0;
        // Clamps into the new range; with no items, min gives -1 and max brings it back to 0.
        currentItem = Math.max(0, Math.min(currentItem, itemsCount() - 1));
        // Zero makes getItemHeight measure again from the new data.
        itemHeight = 0;
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        itemsDirty = true;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        if (count == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, count - 1));
        scroller.forceFinished(true);
        scrollingOffset = 0;
        // Listeners hear only real changes; setting the same index just drops any offset and
        // running scroll.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterating over a copy lets a listener add listeners while it is being notified.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private int getItemHeight() {
        if (itemHeight == 0) {
            if (itemsCount() > 0) {
                // The row height comes from item 0 measured with no limits, and that view is then
                // pooled for buildItems to reuse.
                View probe = viewAdapter.getItem(0, null, itemsLayout);
                if (probe.getLayoutParams() == null) {
                    // A TextView measured without layout params fails on its next setText.
                    probe.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                probe.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = probe.getMeasuredHeight();
                recycledItems.add(probe);
            }
            if (itemHeight <= 0) {
                // With no items or a zero-height probe, rows default to 40dp, e.g. 80 pixels at
                // density 2.
                itemHeight = (int) (DEF_ITEM_HEIGHT_DP * getResources().getDisplayMetrics().density);
            }
        }
        return itemHeight;
    }

    /**
     * Fills itemsLayout with the items from one past the top of the window to one past its
     * bottom, reusing the views it held before; slots outside the data get empty items.
     */
    private void buildItems() {
        // The window reaches one row past the visible ones on each side so that partly visible
        // rows show while the offset is not zero: with 5 visible items half is 3, and current item
        // 10 builds items 7 to 13, seven views.
        int half = visibleItems / 2 + 1;
        int first = currentItem - half;
        int last = currentItem + half;
        // Nothing is rebuilt when the window has not moved and nothing has marked it dirty.
        if (!itemsDirty && first == firstItem && itemsLayout.getChildCount() == last - first + 1) {
            return;
        }
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            int index = firstItem + i;
            View old = itemsLayout.getChildAt(i);
            // Old views are sorted by what they showed under the previous count, not the current
            // one.
            if (index >= 0 && index < builtCount) {
                recycledItems.add(old);
            } else {
                recycledEmpty.add(old);
            }
        }
        itemsLayout.removeAllViews();
        int count = itemsCount();
        int height = getItemHeight();
        for (int index = first; index <= last; index++) {
            View view = null;
            if (index >= 0 && index < count) {
                view = viewAdapter.getItem(index, poll(recycledItems), itemsLayout);
            } else if (viewAdapter != null) {
                view = viewAdapter.getEmptyItem(poll(recycledEmpty), itemsLayout);
            }
            // A plain View fills the slot when there is no adapter or the adapter returns null, so
            // every slot still takes its row height.
            if (view == null) {
                view = new View(getContext());
            }
            itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        firstItem = first;
        builtCount = count;
        itemsDirty = false;
        // itemsLayout is never attached, so nothing else lays it out.
        layoutItems(getWidth());
    }

    private View poll(List<View> list) {
        return list.isEmpty() ? null : list.remove(list.size() - 1);
    }

    private void layoutItems(int width) {
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Height is unbounded so every row keeps its fixed height; width fits the view when known,
        // otherwise the items' natural width.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is visibleItems rows plus padding, e.g. 5 rows of 80 pixels with no padding
        // give 400.
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            // Without an exact width, the items are built and measured unconstrained to find their
            // widest row.
            itemsDirty = true;
            buildItems();
            layoutItems(0);
            width = resolveSize(Math.max(itemsLayout.getMeasuredWidth(), getSuggestedMinimumWidth()),
                    widthMeasureSpec);
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size forces a rebuild, so the next draw lays the rows out at the new width.
        itemsDirty = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        buildItems();
        int height = getItemHeight();
        float centerTop = (getHeight() - height) / 2f;
        canvas.save();
        canvas.clipRect(0, getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        // With rows of 40 in a 200-high view, centerTop is 80 and the window starts three rows
        // above the current item. The shift is then -40 plus the offset, so the current item's
        // row, fourth in the layout, lands at 80 when the offset is 0.
        canvas.translate(0, centerTop + (firstItem - currentItem) * height + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();

        // Fades the rows towards the top and bottom edges.
        shadePaint.setShader(new LinearGradient(0, 0, 0, centerTop, 0xEEFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), centerTop, shadePaint);
        shadePaint.setShader(new LinearGradient(0, centerTop + height, 0, getHeight(), 0x00FFFFFF, 0xEEFFFFFF, Shader.TileMode.CLAMP));
        canvas.drawRect(0, centerTop + height, getWidth(), getHeight(), shadePaint);

        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + height, getWidth(), centerTop + height, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downY = y;
                lastTouchY = y;
                isDragging = false;
                // Asking the parent not to intercept keeps a scrolling container around the wheel
                // from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    int delta = (int) (y - lastTouchY);
                    if (delta != 0) {
                        // Only the whole pixels used are added to lastTouchY, so the fraction
                        // dropped by the int cast carries into the next move instead of being
                        // lost.
                        lastTouchY += delta;
                        doScroll(delta);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the platform maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling runs on the Scroller with bounds so wide that it ends by slowing down or
                // by doScroll stopping it at either end; a slow release just settles.
                if (isDragging && Math.abs(velocity) > minFlingVelocity) {
                    lastScrollY = 0;
                    scroller.fling(0, 0, 0, (int) velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    startScrolling();
                } else {
                    justify();
                }
                isDragging = false;
                break;
        }
        return true;
    }

    /**
     * Moves the items by delta pixels (down is positive), stepping the current item for every
     * whole item passed and stopping at the first and last items.
     */
    private void doScroll(int delta) {
        int count = itemsCount();
        int height = getItemHeight();
        scrollingOffset += delta;
        // Integer division truncates towards zero, so the rest keeps the offset's sign: height 40,
        // offset 30 and delta 25 give 55, one step back to the previous item and a rest of 15.
        int steps = scrollingOffset / height;
        int pos = currentItem - steps;
        int rest = scrollingOffset - steps * height;
        boolean hitEnd = false;
        // Pulling past the first item, or further down while on it, pins the wheel there with no
        // offset; the last item is handled the same way in the other direction.
        if (pos < 0 || (pos == 0 && rest > 0)) {
            pos = 0;
            rest = 0;
            hitEnd = true;
        } else if (pos > count - 1 || (pos == count - 1 && rest < 0)) {
            pos = count - 1;
            rest = 0;
            hitEnd = true;
        }
        scrollingOffset = rest;
        if (pos != currentItem) {
            int old = currentItem;
            currentItem = pos;
            notifyChangingListeners(old, currentItem);
        }
        if (hitEnd) {
            // Stopping the Scroller ends a fling that runs into either end.
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /**
     * Turns the wheel the short way to the nearest whole item.
     */
    private void justify() {
        int height = getItemHeight();
        int delta;
        // Past half a row the wheel finishes the move into the next item, otherwise it returns:
        // height 40 and offset 25 give delta 15, which doScroll turns into one step and a rest of
        // 0.
        if (scrollingOffset > height / 2) {
            delta = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2) {
            delta = -height - scrollingOffset;
        } else {
            delta = -scrollingOffset;
        }
        if (delta != 0) {
            // Scroller positions start at 0, so lastScrollY restarts with them for the per-frame
            // deltas in scrollStep.
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, delta, SETTLE_DURATION);
            startScrolling();
        }
    }

    /**
     * Runs the fling or settle one animation frame further; a finished fling is then settled.
     */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (!scroller.computeScrollOffset()) {
                return;
            }
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                // justify settles whatever part-row offset remains when a scroll ends.
                justify();
            } else {
                ViewCompat.postOnAnimation(WheelView.this, this);
            }
        }
    };

    private void startScrolling() {
        // Removing any pending step first keeps a single chain of steps running, one per frame.
        removeCallbacks(scrollStep);
        ViewCompat.postOnAnimation(this, scrollStep);
    }
}
