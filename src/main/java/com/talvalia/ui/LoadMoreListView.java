/*
 * Registers itself as its own scroll listener and calls the LoadMoreListener each time scrolling
 * comes to rest with the last row visible.
 */
package com.talvalia.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks its LoadMoreListener for more rows when the user has scrolled to its last
 * row and let go.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	public interface LoadMoreListener {
		void loadMore();
	}

	private LoadMoreListener loadMoreListener;

	public LoadMoreListView(Context context) {
		super(context);
		// A list keeps only one scroll listener, so calling setOnScrollListener from outside would
		// replace this one and stop load-more.
		setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires on every stop at the bottom, not just once, so repeated stops call loadMore again.
		// getCount includes header and footer rows. The count check skips an empty list, where a
		// last visible position of -1 would equal getCount() - 1.
		if (scrollState == SCROLL_STATE_IDLE && loadMoreListener != null && getCount() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			loadMoreListener.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
