package com.obtato.user.app.view.wheelviews;

/**
 * Wheel滚动监听接口
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时调用回调方法
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * 滚动结束时调用回调方法
     */
    void onScrollingFinished(WheelView wheel);
}
