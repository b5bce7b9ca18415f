/*
 * Shows a meeting or community detail page in a web view, taking its URL, title and share id from
 * the launching intent, and intercepts page navigation to open sign-up or start WeChat payment. A
 * "pay:" link from a logged-in user posts a pre-pay order request, copies the returned order into
 * a PayReq and hands it to the WeChat SDK. The payment result comes back as a broadcast caught by
 * the receiver registered in onCreate and unregistered in onDestroy. On a success broadcast, or a
 * 500 failure from the pre-pay request, the web view loads a live-detail URL carrying the
 * encrypted id and user id.
 */
package com.pelmeto.liao.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.Order;
import com.pelmeto.liao.entity.TitleContentData;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.Encryption;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.pelmeto.liao.webview.VideoEnabledWebChromeClient;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingDetailActivity extends BaseWebViewActivity {

	/**
	 * Registered in onCreate for the three payment result actions; onDestroy unregisters it only
	 * when it is non-null.
	 */
	private WXPayReceiver mReceiver;
	/**
	 * Compared with the "type" intent extra: only TYPE_COMMUNITY selects the train live URL, and
	 * any other value, including a missing extra (default 0), selects the meeting one.
	 */
	public static final int TYPE_MEETING = 0;
	public static final int TYPE_COMMUNITY = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mReceiver = new WXPayReceiver();
		IntentFilter intentFilter = new IntentFilter();
		// All three actions close the progress dialog in WXPayReceiver, but only the success
		// action reloads the page.
		intentFilter.addAction("com.pelmeto.liao.wxpay_success");
		intentFilter.addAction("com.pelmeto.liao.wxpay_cancel");
		intentFilter.addAction("com.pelmeto.liao.wxpay_fail");
		registerReceiver(mReceiver, intentFilter);
		MyLog.i("meeting detail  on create -------------");
	}

	@Override
	protected void share() {
		String id = getIntent().getStringExtra("id");
		String share_type = getIntent().getStringExtra("share_type");
		share(NetInterface.SHARED_URL, share_type, id);
	}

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
		return true;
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
	public boolean onUrlLoading(WebView webview, String url) {

		if (url.contains("enroolevent")) {
			String id = getIntent().getStringExtra("id");
			String channel_id = getIntent().getStringExtra("channel_id");
			String img_url = getIntent().getStringExtra("image");
			JSONObject json = new JSONObject();
			try {
				json.put("id", id);
				json.put("channel_id", channel_id);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Requires the launching intent to carry a TitleContentData under "data", because its
			// getters are called without a null check.
			TitleContentData contentData = (TitleContentData) getIntent()
					.getSerializableExtra("data");

			Intent intent = new Intent(this, MeetingSignUpActivity.class);
			intent.putExtra("img_url", img_url);
			intent.putExtra("meeting_detail_jsonStr", json.toString());
			intent.putExtra("title", contentData.getTitle());
			intent.putExtra("data", contentData.getContent());
			intent.putExtra("button", contentData.getButtonText());

			startActivity(intent);
		} else if (url.contains("pay:")) {
			User user = app.user;
			// Payment needs a user with a non-blank id and session id; otherwise only the login
			// screen opens, and the pay link is not retried afterwards.
			if(user == null || StringUtil.isBlank(user.getId()) || StringUtil.isBlank(user.getSessionId())){
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else{
				if (getIntent() != null) {
					String id = getIntent().getStringExtra("id");
					wxPay(id);
				}
			}
		} else {
			webview.loadUrl(url);
		}
		return true;
	}

	@Override
	protected void setWebChromeClient() {
		View nonVideoLayout = findViewById(R.id.nonVideoLayout);
		ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);

		VideoEnabledWebChromeClient webChromeClient = new VideoEnabledWebChromeClient(
				nonVideoLayout, videoLayout, null, mWebView);

		webChromeClient
				.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
					@Override
					public void toggledFullscreen(boolean fullscreen) {
						// Use this method to toggle
						// between full screen and non-full screen
						if (fullscreen) {
							WindowManager.LayoutParams attrs = getWindow()
									.getAttributes();
							// Full-screen video hides the status bar and keeps the screen on.
							// Leaving it clears just these two bits with AND-NOT, so other window
							// flags stay.
							attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
							attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
							getWindow().setAttributes(attrs);
						} else {
							WindowManager.LayoutParams attrs = getWindow()
									.getAttributes();
							attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
							attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
							getWindow().setAttributes(attrs);
						}

					}
				});

		// Stored so that onBackPressed's instanceof check takes the web-history branch.
		this.chromeClient = webChromeClient;
		mWebView.setWebChromeClient(webChromeClient);
	}

	/**
	 * Only called after the login check in onUrlLoading, so app.user is non-null here. The type
	 * extra defaults to 0, which is TYPE_MEETING.
	 */
	private void wxPay(final String id) {

		User user = app.user;
		int type = getIntent().getIntExtra("type", 0);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("user_id", user.getId());
		params.put("type", type + "");

		VolleyHttpClient httpClient = new VolleyHttpClient(this);

		httpClient.post(NetInterface.PRE_PAY_ORDER_URL, params, "正在加载中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity result) {

						Gson gson = new Gson();

						// The fields of the Order parsed from the response info map one to one
						// onto the PayReq. Only packageValue is the fixed "Sign=WXPay".
						Order order = gson.fromJson(result.getInfos(),
								Order.class);

						IWXAPI api = WXAPIFactory.createWXAPI(
								MeetingDetailActivity.this, order.getAppid(),
								false);

						// The app id from this order is registered before sendReq is called.
						api.registerApp(order.getAppid());

						// This dialog stays open until WXPayReceiver gets any of the three result
						// broadcasts.
						showProcessDialog("正在跳转微信支付...");

						PayReq req = new PayReq();
						req.appId = order.getAppid();
						req.partnerId = order.getPartnerid();
						req.prepayId = order.getPrepayid();
						req.packageValue = "Sign=WXPay";
						req.nonceStr = order.getNoncestr();
						req.timeStamp = order.getTimestamp();
						req.sign = order.getSign();

						api.sendReq(req);
					
					}

					@Override
					public void onRequestFail(int errCode, String msg) {

						// A 500 error does not show a toast; it loads the live page for this id
						// instead, but only while the web view exists.
						if (errCode == 500 && mWebView != null) {
							loadLiveDetailUrl(id);
						} else {
							showToast(msg);
						}
					}

					@Override
					public void onRequestError(int errCode, String msg) {
						showToast(msg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	/**
	 * Unlike the pay check, this needs only a non-blank user id, not a session id. Example: with
	 * type 1 the URL becomes TRAIN_LIVE_URL + "?params=" + the encrypted id/user_id map.
	 */
	protected void loadLiveDetailUrl(String id) {
		User user = app.user;
		if(user == null || StringUtil.isBlank(user.getId())){
			showToast("请登录后操作");
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		} else{
			if (mWebView != null) {
				HashMap<String, String> json = new HashMap<String, String>();
				json.put("id", id);
				json.put("user_id", user.getId());
				String encryptedParams = Encryption.encryptMap(json);

				int type = getIntent().getIntExtra("type", 0);
				String liveUrl = "";
				if(type == TYPE_COMMUNITY){
					liveUrl = NetInterface.TRAIN_LIVE_URL;
				}else{
					 liveUrl = NetInterface.MEETING_LIVE_URL;
				}
				
				String url = liveUrl + "?params=" + encryptedParams;
				MyLog.i(url + "  ---------------");
				mWebView.loadUrl(url);
			}
		}
	}

	@Override
	public void onBackPressed() {
				// Back first steps through the web view's history and closes the activity only
				// when there is none left.
				if (chromeClient instanceof VideoEnabledWebChromeClient) {
			if (mWebView.canGoBack()) {
				mWebView.goBack(); // normal webview stuff
			} else {
				super.onBackPressed(); // pops the activity
			}
		} else // if any other webchrome client just keep the old behavior
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	private class WXPayReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			dismissProcessDialog();

		
			if ("com.pelmeto.liao.wxpay_success".equals(intent.getAction())) {

				if (mWebView != null) {
					// Uses the same "id" extra that was passed to wxPay, so the live page matches
					// the order that was paid.
					String id = getIntent().getStringExtra("id");
					loadLiveDetailUrl(id);
				}
			}
		}

	}
}
