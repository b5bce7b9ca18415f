/*
 * Only passes the context up, so this package's list and listeners can name their own SwipeMenu
 * type.
 */
package com.pelmeto.liao.swipemenulistview;

import android.content.Context;

/**
 * This copy's name for com.pelmeto.liao.ui.draglistview.SwipeMenu.
 */
public class SwipeMenu extends com.pelmeto.liao.ui.draglistview.SwipeMenu {
	public SwipeMenu(Context context) {
		super(context);
	}
}
