package com.obtato.user.app.view.swipemenulistview;

/**
 * The menu a SwipeMenuCreator fills for a swipeable row.
 */
public class SwipeMenu {
}
