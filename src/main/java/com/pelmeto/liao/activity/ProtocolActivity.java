/*
 * Shows the user agreement. initTitle builds a title bar with a centred title and a back button,
 * and initView adds a WebView to the protocol layout and starts getProtocol. The agreement HTML
 * from the server is placed inside a fixed page skeleton and loaded into that WebView. onDestroy
 * tears the WebView down.
 */
package com.pelmeto.liao.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * “用户协议”
 */
public class ProtocolActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View title = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		TextView centerTv = (TextView) title;
		centerTv.setText("用户协议");
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				// Back calls the base class onBackPressed directly, skipping any override in this
				// class.
				ProtocolActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_protocol);
		LinearLayout content_LL = (LinearLayout) findViewById(R.id.protocol_content_ll);
		// The WebView is built in code with the application context and added to
		// protocol_content_ll, filling it.
		myWebView = new WebView(getApplicationContext());
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		myWebView.setBackgroundColor(Color.TRANSPARENT);

		// A wide viewport together with overview mode scales the page to fit the screen width.
		myWebView.getSettings().setUseWideViewPort(true);// 关键点
		myWebView.getSettings().setLoadWithOverviewMode(true);
		content_LL.addView(myWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		myWebView.setFocusable(false);
		myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		getProtocol();
	}

	WebView myWebView;

	/**
	 * Requests the agreement with no parameters; a status of 1 carries the HTML fragment in
	 * content.
	 */
	private void getProtocol() {
		doHttpRequest(
				new NetWorkTask(0, "",
						NetInterface.host
								+ "aRegisterAgree_getByApp.action", new String[] {},
						new String[] {
								}, new NetWorkTask.OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes,
							                             int taskId, String taskTag) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									if (jo.getInt("status") == 1) {
										String content = jo.getString("content");
										StringBuilder sb = new StringBuilder();
										sb.append("<!DOCTYPE html>"
												+ "<html>"
												+ "<head>"
												+ "<meta charset=\"utf-8\">"
												+ "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\""
												+ "name=\"viewport\"/>"
												+ "<meta content=\"telephone=no\"name=\"format-detection\"/>"
												+ "<meta content=\"email=no\"name=\"format-detection\"/>"
												+ "<style type=\"text/css\">"
												+ "a,button,input{"
												+ "-webkit-tap-highlight-color:rgba(0,0,0,0);"
												+ "-webkit-tap-highlight-color:transparent"
												+ "}"
												+ "img{"
												+ "max-width:100%"
												+ "}"
												+ "*{"
												+ "word-wrap:break-word"
												+ "}"
												+ "td{"
												+ "border-style:solid"
												+ "}"
												+ "</style>"
												+ "</head>" + "<body>" + "</body>" + "</html>");

										// 把协议内容插入到 body 中
										sb.insert(sb.indexOf("</body>"), content);

										// No base URL is given, so the page is rendered purely
										// from the string it was built from.
										myWebView.loadDataWithBaseURL("",
												sb.toString(), "text/html", "UTF-8",
												"");
									} else {
										// Other statuses show desc; a failed request leaves the
										// page blank, with no message.
										showTipDialog(jo.getString("desc"), -1);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							@Override
							public void onTaskDoneFail(String rawRes,
							                           int taskId, String taskTag) {
							}
						}));
	}


	@Override
	protected void onDestroy() {
		// The WebView is torn down before the base onDestroy runs.
		myWebView.removeAllViews();
		myWebView.destroy();
		super.onDestroy();
	}
}
