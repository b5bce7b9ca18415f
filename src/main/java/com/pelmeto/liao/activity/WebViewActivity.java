/*
 * Shows HTML passed in the html extra: the parent is given about:blank as its URL, and after the
 * parent's initView the html is loaded with no base URL.
 */
package com.pelmeto.liao.activity;

import android.widget.RelativeLayout;

/**
 * A web view of the HTML in the "html" extra, titled by the "title" extra.
 */
public class WebViewActivity extends UrlWebViewActivity {

	@Override
	protected String getWebUrl() {
		return "about:blank";
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		super.initView(mContentView);
		mWebView.loadDataWithBaseURL(null, getIntent().getStringExtra("html"), "text/html", "UTF-8", null);
	}
}
