/*
 * Plain web page screen whose title and URL come from intent extras; it turns off sharing, the
 * bottom bar and the image listener, and returns false from onUrlLoading.
 */
package com.pelmeto.liao.activity;

import android.view.View;
import android.webkit.WebView;

public class UrlWebViewActivity extends BaseWebViewActivity {

	@Override
	protected void share() {}

	@Override
	protected String getTitleStr() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected String getWebUrl() {
		return getIntent().getStringExtra("url");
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
