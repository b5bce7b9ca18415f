/*
 * Adds no behaviour of its own: each constructor passes its arguments unchanged to the matching
 * ObservableWebView constructor, so the view can be created in code or inflated from a layout,
 * with or without a default style.
 */
package com.pelmeto.liao.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.pelmeto.liao.views.ObservableWebView;

/**
 * The web view of the older web pages: an ObservableWebView whose videos a
 * VideoEnabledWebChromeClient can show full screen.
 */
public class VideoEnabledWebView extends ObservableWebView {
	public VideoEnabledWebView(Context context) {
		super(context);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VideoEnabledWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
