/*
 * Navigation contract built around a ZBundle. The go methods start target activities that share
 * the given views, and startTargetAnim reports from the target's transition when those shared
 * views should be hidden or shown.
 */
package com.obtato.user.core.containter;

import android.content.Intent;
import android.support.v4.util.Pair;
import android.view.View;

public interface ZBundleInterface {

    /**
     * 跳转到支付窗口
     */
    void goPayActivity(ZBundle zBundle);

    /**
     * 跳转到图片查看窗口
     */
    void goViewPagerActivity(ZBundle zBundle, Intent intent, Pair<View, Integer>... views);

    /**
     * 跳转到偶像详情窗口
     */
    void goKolDelActivity(ZBundle zBundle, Intent intent, Pair<View, Integer>... views);


    /**
     * 启动动画监听
     *
     * @param loadViewShow 开始显示加载进度条的动画比例
     * @param stub         进度条存放的view
     */
    void startTargetAnim(final ZBundle zBundle, final float loadViewShow, int stub);
}
