/*
 * Forwards each scroll change to one registered callback as the difference from the previous
 * position. Setting a new callback replaces the old one, and null stops the reports.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells its OnScrollChangedCallback how far each scroll moved it.
 */
public class ObservableWebView extends WebView {

	public interface OnScrollChangedCallback {
		void onScroll(int dx, int dy);
	}

	private OnScrollChangedCallback onScrollChangedCallback;

	public ObservableWebView(Context context) {
		super(context);
	}

	public ObservableWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollChangeListener(OnScrollChangedCallback callback) {
		onScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChangedCallback != null) {
			// Example: t of 300 after oldt of 200 gives dy 100, a move further down the page;
			// scrolling back up gives a negative dy.
			onScrollChangedCallback.onScroll(l - oldl, t - oldt);
		}
	}
}
