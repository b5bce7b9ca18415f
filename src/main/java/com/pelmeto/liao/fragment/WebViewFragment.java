/*
 * Builds a JavaScript-enabled web view as the whole layout and fills it once the activity exists.
 * Subclasses change only loadContent, and showHtml is the shared way to put text on screen.
 */
package com.pelmeto.liao.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talvalia.base.BaseFragment;

/**
 * Shows the HTML given in the "data" argument in a web view.
 */
public class WebViewFragment extends BaseFragment {
	protected WebView mWebView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mWebView = new WebView(getActivity());
		mWebView.getSettings().setJavaScriptEnabled(true);
		return mWebView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so mWebView is already set when loadContent and showHtml use
		// it.
		loadContent();
	}

	protected void loadContent() {
		showHtml((String) getArguments().getSerializable("data"));
	}

	protected void showHtml(String html) {
		// With a null base URL the page has no site behind it, so relative links in the HTML have
		// nothing to resolve against.
		mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
	}
}
