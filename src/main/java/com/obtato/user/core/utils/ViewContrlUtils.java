package com.obtato.user.core.utils;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * List footer helper; hands on to ViewUtils.
 */
public class ViewContrlUtils {

    //添加最底部footView  已经加载全部
    public static View addFootView(Context context, PullToRefreshListView pull) {
        return ViewUtils.addFootView(context, pull);
    }
}
