package com.obtato.user.app.view.wheeladapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * WheelView转轮View的adapter
 */
public interface WheelViewAdapter {
	/**
	 * 获取列表项的绘图
	 */
	View getItem(int index, View convertView, ViewGroup parent);
	/**
	 * 获取列表中的可用项目数
	 */
	int getItemsCount();
	/**
	 * Returns view for empty wheel items
	 */
	View getEmptyItem(View convertView, ViewGroup parent);
	/**
	 * Registers an observer that is called when changes happen to the data used by this adapter.
	 */
	void registerDataSetObserver(DataSetObserver observer);
	/**
	 * Unregister an observer that has previously been registered
	 */
	void unregisterDataSetObserver(DataSetObserver observer);
	
}
