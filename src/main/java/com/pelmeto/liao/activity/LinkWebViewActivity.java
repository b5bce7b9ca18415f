/*
 * Configures the shared web view screen to show the page from the url extra under the title extra,
 * with sharing, the bottom bar and the image listener all turned off.
 */
package com.pelmeto.liao.activity;

import android.view.View;
import android.webkit.WebView;

/**
 * 展示网页内容
 */
public class LinkWebViewActivity extends BaseWebViewActivity {

	@Override
	protected String getTitleStr() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected String getWebUrl() {
		return getIntent().getStringExtra("url");
	}

	@Override
	protected void share() {
	}

	@Override
	protected boolean hasShare() {
		return false;
	}

	@Override
	protected View getBottomBar() {
		return null;
	}

	@Override
	protected boolean addImgListener() {
		return false;
	}

	@Override
	public boolean onUrlLoading(WebView view, String url) {
		return false;
	}
}
