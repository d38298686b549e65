/*
 * Callback interface; implementations fill in the SwipeMenu passed to create.
 */
package com.obtato.user.app.view.swipemenulistview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
	
}
