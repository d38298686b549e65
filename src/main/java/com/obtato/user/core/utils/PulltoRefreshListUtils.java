/*
 * Sets the pull mode of a PullToRefreshListView and the pull, refreshing and release labels of its
 * loading layouts. getLoadingLayoutProxy(true, false) addresses the start (pull-down) layout, and
 * (false, true) addresses the end (pull-up) one.
 */
package com.obtato.user.core.utils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * listview中用作设置刷新状态的控件，都可用此方法设置
 */

public class PulltoRefreshListUtils {

    //两边都可刷新，文字显示
    public static void initPullListSetBoth(PullToRefreshListView pull) {
        // BOTH enables refreshing from the top and loading more from the bottom, so both layouts
        // get labels.
        pull.setMode(PullToRefreshBase.Mode.BOTH);

        //加载上拉时更替文字
        pull.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pull.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        //刷新下拉时更换文字
        pull.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pull.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pull.getLoadingLayoutProxy(true, false).setReleaseLabel("刷新到最新数据...");

    }

    //只能下拉刷新，文字显示
    public static void initPullListSetOnlyTop(PullToRefreshListView pull) {
        // Only the start layout is labelled, to match PULL_FROM_START.
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        //刷新下拉时更换文字
        pull.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pull.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pull.getLoadingLayoutProxy(true, false).setReleaseLabel("刷新到最新数据...");


    }

    //只能上拉加载，文字显示
    public static void initPullListSetOnlyEnd(PullToRefreshListView pull) {
         // The mode allows pulling only from the end, yet the start labels are set too, with the
         // same text as in initPullListSetBoth.
         pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        //加载上拉时更替文字
        pull.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载...");
        pull.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
        pull.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
        //刷新下拉时更换文字
        pull.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
        pull.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
        pull.getLoadingLayoutProxy(true, false).setReleaseLabel("刷新到最新数据...");

    }
}
