/*
 * A list adapter base whose swipe check allows every position unless overridden.
 */
package com.obtato.user.app.view.swipemenulistview;

import android.widget.BaseAdapter;

public abstract class BaseSwipListAdapter extends BaseAdapter {
	
	public boolean getSwipEnableByPosition(int position) {
		return true;
	}

}
