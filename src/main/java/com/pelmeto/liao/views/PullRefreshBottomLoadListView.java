/*
 * Load-more list: the constructor adds a text footer and installs its own scroll listener, which
 * triggers loadMore when the end is visible and passes every event on to the caller's listener.
 * loadMore sets the loading flag and calls the bottom listener with the footer as the view. The
 * caller fetches, calls setHasMore as needed, then calls onBottomComplete to clear the flag and
 * reset the text.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a footer row that loads more: scrolling to the footer (or tapping it) calls the
 * bottom listener, once, until onBottomComplete. With setHasMore(false) the footer says there is
 * no more and asks for nothing.
 */
public class PullRefreshBottomLoadListView extends ListView {
	private final TextView footer;
	private OnClickListener onBottomListener;
	private OnScrollListener userScrollListener;
	private boolean hasMore = true;
	private boolean loading;
	private String footerDefaultText = "加载更多";

	public PullRefreshBottomLoadListView(Context context) {
		this(context, null);
	}

	public PullRefreshBottomLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		footer.setPadding(0, padding, 0, padding);
		footer.setText(footerDefaultText);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Added as not selectable, so it is not clicked as a list item; its own listener handles
		// taps.
		addFooterView(footer, null, false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (userScrollListener != null) {
					userScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The footer counts as an item, so more than one means at least one data row; the
				// last check skips lists whose rows all fit on screen, which load only by a tap.
				// Example: 20 rows plus the footer, first 15, 6 visible: 21 reaches 21 and 6 is
				// below 21, so a load starts.
				if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount && visibleItemCount < totalItemCount) {
					loadMore();
				}
				if (userScrollListener != null) {
					userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	private void loadMore() {
		// The loading flag keeps repeated scroll events from calling the bottom listener again
		// before onBottomComplete.
		if (!hasMore || loading || onBottomListener == null) {
			return;
		}
		loading = true;
		footer.setText("正在加载中...");
		onBottomListener.onClick(footer);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// Stored rather than passed to super, so the internal listener that drives loading stays
		// installed.
		userScrollListener = listener;
	}

	public void setOnBottomListener(OnClickListener listener) {
		onBottomListener = listener;
	}

	public void setHasMore(boolean hasMore) {
		// The footer text changes only at the next onBottomComplete.
		this.hasMore = hasMore;
	}

	public void setFooterDefaultText(String text) {
		footerDefaultText = text;
		if (!loading) {
			footer.setText(text);
		}
	}

	/** Ends the current load; the footer shows whether there is more. */
	public void onBottomComplete() {
		loading = false;
		footer.setText(hasMore ? footerDefaultText : "没有更多");
	}
}
