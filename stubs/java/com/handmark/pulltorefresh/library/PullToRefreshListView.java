/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library): a ListView
 * wrapped by the simple PullToRefreshBase stand-in. The list carries one header row (the pull-down
 * label) and one footer row (the pull-up label), as the library's list does, so list positions are
 * adapter index + 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView, usable from XML; it tells when the last row comes into view.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private OnLastItemVisibleListener onLastItemVisibleListener;
    private boolean lastItemVisible;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        final ListView list = new ListView(context, attrs);
        list.setId(android.R.id.list);
        list.addHeaderView(headerLayout, null, false);
        list.addFooterView(footerLayout, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastRow = totalItemCount - list.getFooterViewsCount() - 1;
                boolean visible = lastRow >= list.getHeaderViewsCount()
                        && firstVisibleItem + visibleItemCount - 1 >= lastRow;
                // The listener fires from onScroll as soon as the last adapter row first comes
                // into view, even without any scrolling when the rows fit the screen. The library
                // calls it only when the scroll state becomes idle with the last item visible.
                if (visible && !lastItemVisible && onLastItemVisibleListener != null)
                    onLastItemVisibleListener.onLastItemVisible();
                lastItemVisible = visible;
            }
        });
        return list;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        onLastItemVisibleListener = listener;
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0)
            return true;
        View first = list.getChildAt(0);
        return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView list = getRefreshableView();
        if (list.getChildCount() == 0)
            return true;
        View last = list.getChildAt(list.getChildCount() - 1);
        return list.getLastVisiblePosition() == list.getCount() - 1
                && last.getBottom() <= list.getHeight() - list.getPaddingBottom();
    }
}
