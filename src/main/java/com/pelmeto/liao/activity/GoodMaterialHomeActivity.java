/*
 * Shows the campaign home page in a WebView and turns certain link clicks into native screens.
 * initView enables JavaScript and loads GOODMATERIAL_HOME_URL through MyWebViewClient. For a URL
 * containing "button:", the client URL-decodes it, removes the marker, parses the rest as JSON,
 * and passes the id and optional title to startGoodMaterialActivity. That method maps two ids to
 * GoodMaterialActivity launches with a fixed parent id and title. The title-bar back button steps
 * back through web history before it leaves the screen.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;

import java.net.URLDecoder;

import org.json.JSONObject;

public class GoodMaterialHomeActivity extends BaseActivity {
	
	private WebView mWebView;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView titleView = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		titleView.setText("中国好材料");
		titleView.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(titleView);

		View leftView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(leftView);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				// Goes back through the page history first, so back leaves the screen only from
				// the first page.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				} else {
					onBackPressed();
				}
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_webview);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setScrollbarFadingEnabled(false);
		mWebView.setWebViewClient(new MyWebViewClient());
		mWebView.loadUrl(NetInterface.GOODMATERIAL_HOME_URL);
	}
	
	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			MyLog.i(url + "    url ----------");
			if (url.contains("button:")) {
				try {
					// Every "button:" occurrence is removed after decoding; for example,
					// button:{"id":"465"} becomes {"id":"465"} before parsing.
					String content = URLDecoder.decode(url, "UTF-8").replace("button:", "");
					MyLog.i(content + "   content");
					JSONObject jsonObj = new JSONObject(content);
					if (jsonObj.has("id")) {
						String id = jsonObj.getString("id");
						String title = null;
						if (jsonObj.has("title")) {
							title = jsonObj.getString("title");
						}
						startGoodMaterialActivity(id, title);
					}
					// The click is consumed even when the JSON has no id; a decode or parse
					// exception falls through to false, so the WebView loads the URL itself.
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
		
	}
	
	/**
	 * Only ids "465" and "453" open a screen; any other id does nothing. Only the "453" branch
	 * passes type 7, which reaches the category fragments.
	 */
	public void startGoodMaterialActivity(String id, String title) {
		if ("465".equals(id)) {
			// 2015中国好材料榜单
			Intent intent = new Intent(GoodMaterialHomeActivity.this, GoodMaterialActivity.class);
			intent.putExtra("id", "466");
			intent.putExtra("title", "2015中国好材料榜单");
			startActivity(intent);
		} else if ("453".equals(id)) {
			// 2016中国好材料综合奖
			Intent intent = new Intent(GoodMaterialHomeActivity.this, GoodMaterialActivity.class);
			intent.putExtra("id", "455");
			intent.putExtra("title", "2016中国好材料综合奖");
			intent.putExtra("type", 7);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the WebView once the activity is destroyed.
		mWebView.destroy();
	}
}
