/*
 * Supplies a GridView as the scrolling content of the pull-to-refresh base, with pulls running
 * vertically. The grid is built from the same attributes as the outer view, and the four
 * constructors only pass their arguments on to PullToRefreshAdapterViewBase.
 */
package com.common.views.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Pull to refresh around a GridView.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshGridView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshGridView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		// The grid takes android.R.id.list, the platform's standard list id, so it can be found by
		// that id.
		gv.setId(android.R.id.list);
		return gv;
	}
}
