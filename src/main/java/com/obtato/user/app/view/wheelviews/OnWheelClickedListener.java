package com.obtato.user.app.view.wheelviews;

/**
 * 可点击的wheel列表滚动接口
 *
 */
public interface OnWheelClickedListener {

	/**
	 * 当项目被点击时调用回调方法
	 */
	 void onItemClicked(WheelView wheel, int itemIndex);
}
