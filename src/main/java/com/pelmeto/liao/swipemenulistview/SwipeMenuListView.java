/*
 * Adapts the parent list to this package's types. newMenu makes this package's SwipeMenu, and the
 * two setters wrap this package's creator and listener in the parent's interfaces. The casts
 * inside those wrappers rely on the parent building its menus through newMenu.
 */
package com.pelmeto.liao.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This copy's name for com.pelmeto.liao.ui.draglistview.SwipeMenuListView: the same list, with
 * the creator and click listener of this package, which see this package's SwipeMenu.
 */
public class SwipeMenuListView extends com.pelmeto.liao.ui.draglistview.SwipeMenuListView {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overrides the parent's factory so the menus passed to the wrappers below are of this
	 * package's type.
	 */
	@Override
	protected SwipeMenu newMenu(Context context) {
		return new SwipeMenu(context);
	}

	/**
	 * An overload, not an override: it takes this package's SwipeMenuCreator and registers a
	 * wrapper through the parent's method.
	 */
	public void setMenuCreator(final SwipeMenuCreator menuCreator) {
		setMenuCreator(new com.pelmeto.liao.ui.draglistview.SwipeMenuCreator() {
			@Override
			public void create(com.pelmeto.liao.ui.draglistview.SwipeMenu menu) {
				menuCreator.create((SwipeMenu) menu);
			}
		});
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		setOnMenuItemClickListener(new com.pelmeto.liao.ui.draglistview.SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, com.pelmeto.liao.ui.draglistview.SwipeMenu menu, int index) {
				// Returns the listener's answer unchanged to the parent.
				return listener.onMenuItemClick(position, (SwipeMenu) menu, index);
			}
		});
	}
}
