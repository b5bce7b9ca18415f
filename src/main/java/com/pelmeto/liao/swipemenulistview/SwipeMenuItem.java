/*
 * Adds nothing to its parent; it lets code that imports this package build menu items by the same
 * short class name.
 */
package com.pelmeto.liao.swipemenulistview;

import android.content.Context;

/**
 * This copy's name for com.pelmeto.liao.ui.draglistview.SwipeMenuItem.
 */
public class SwipeMenuItem extends com.pelmeto.liao.ui.draglistview.SwipeMenuItem {
	public SwipeMenuItem(Context context) {
		super(context);
	}
}
