package com.obtato.user.app.view.wheelviews;

/**
 * Wheel列表监听器接口（项目更改事件）
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
