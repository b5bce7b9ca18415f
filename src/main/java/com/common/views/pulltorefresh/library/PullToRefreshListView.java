/*
 * Supplies a ListView as the scrolling content of the pull-to-refresh base, with pulls running
 * vertically; the constructors only pass their arguments on to PullToRefreshAdapterViewBase. The
 * list is built from the outer view's attributes and gets one empty header row, so adapter
 * position 0 in item callbacks is that header and the first real item is at 1.
 */
package com.common.views.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * Pull to refresh around a ListView. The list holds one header row, the place of the refresh
 * indicator, so item positions start at 1 (as their callers expect).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		// The header is an empty FrameLayout with no data and isSelectable false, so tapping it
		// selects nothing. Adding it here, before any adapter is set, matters on older Android
		// versions, which refuse headers added after setAdapter.
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}
}
