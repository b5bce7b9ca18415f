/*
 * Shows the detail page of a training exchange item passed in the intent under "data", filling the
 * header fields from that item. A detail request then fetches the full item and renders its HTML
 * content in a WebView. The fetched item replaces the passed one, so sharing and sign-up
 * afterwards use whichever was loaded last. The sign-up button sends logged-out users to
 * LoginActivity and otherwise opens MeetingSignUpActivity with the item serialized as JSON.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunionItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

public class CommunionDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code used when opening LoginActivity for a result.
	 */
	private static final int LOGIN_REQUESTCODE=7;
	private CommunionItem mCommunion;
	private String taegetUrl;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// mCommunion is set here and otherwise only by a successful detail response, so initView
		// and initData expect this to have run first; a missing "data" extra fails on the getTitle
		// call below.
		mCommunion = (CommunionItem) getIntent().getSerializableExtra("data");
		View mod_title_bar = getLayoutInflater().inflate(R.layout.title_material_detail, null, false);

		TextView title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
		title_tv.setText(mCommunion.getTitle());

		RelativeLayout left_area = (RelativeLayout) mod_title_bar.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets RESULT_OK before going back so the caller receives a success result.
				setResult(RESULT_OK);
				onBackPressed();
			}
		});

		ImageView share_btn = (ImageView) mod_title_bar.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares through the base share helper with the fixed share URL, the constant 13
				// and the item id.
				share(NetInterface.SHARED_URL, "13", mCommunion.getId());
			}

		});
		ImageView like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);
		// The like button from the shared title layout is hidden on this page.
		like_btn.setVisibility(View.GONE);
		titleBar.setContentView(mod_title_bar);
	}

	/**
	 * Options for the large header image: cached on disk and in memory, stretched to the view's
	 * size, and decoded as RGB_565, which uses two bytes per pixel and no alpha; the avatar uses
	 * the loader's defaults.
	 */
	private DisplayImageOptions getImageOpts() {
		DisplayImageOptions opts = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565).build();
		return opts;

	}
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_communion_detail);
		
		ImageView imageView = (ImageView) findViewById(R.id.communion_head_iv);
		ImageView userImage = (ImageView) findViewById(R.id.communion_user_image);
		TextView usernameTv = (TextView) findViewById(R.id.communion_username_tv);
		TextView companyTv = (TextView) findViewById(R.id.communion_company_tv);
		TextView jobTv = (TextView) findViewById(R.id.communion_job_tv);
		TextView timeTv = (TextView) findViewById(R.id.communion_time_tv);
		TextView locationTv = (TextView) findViewById(R.id.communion_location_tv);
		
		// These fields come from the intent item and are not refreshed when the detail response
		// arrives.
		ImageLoader.getInstance().displayImage(mCommunion.getImg_url(), imageView, getImageOpts());
		ImageLoader.getInstance().displayImage(mCommunion.getAvatar(), userImage);
		usernameTv.setText(mCommunion.getPx_name());
		companyTv.setText(mCommunion.getCompany());
		jobTv.setText(mCommunion.getZhiwei());
		timeTv.setText(mCommunion.getHyhy_time());
		locationTv.setText(mCommunion.getHyhy_didian());

		findViewById(R.id.send_commint_btn).setOnClickListener(this);

		initData();

	}
	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("id", mCommunion.getId());
		VolleyHttpClient client = new VolleyHttpClient(this);
		// Posts only the item id and shows a loading message while waiting; success replaces
		// mCommunion and renders its content, while failure and error both just show the returned
		// message.
		client.post(NetInterface.COMMUNION_DETAIL_URL, params, "正在加载中", new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {

				// Replacing the field means a later sign-up serializes the detailed item rather
				// than the one from the intent.
				mCommunion = response.getValuesObj(CommunionItem.class);

				loadHtmlData(mCommunion.getContent());

			}
			// Wraps the HTML fragment from the server in a fixed page that sets a device-width
			// viewport, limits images to the page width and wraps long words, then loads it as
			// UTF-8.
			private void loadHtmlData(String htmlStr) {
				WebView webView = (WebView) findViewById(R.id.communion_webview);
				webView.getSettings().setDefaultTextEncodingName("UTF-8");
				/* 设置网页能够根据屏幕 尺寸来自动调整 */
				webView.getSettings().setUseWideViewPort(true);
				/* 使页面足够小 一般自适应手机 */
				webView.getSettings().setLoadWithOverviewMode(true);
				webView.setScrollbarFadingEnabled(false);// 设置滚动进度条隐藏与否 默认隐藏
				webView.setFocusable(false);
				webView.setOverScrollMode(View.OVER_SCROLL_NEVER);// 扩展内容消失
				StringBuilder sb = new StringBuilder();
				sb.append(
						"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"name=\"viewport\"/><meta content=\"telephone=no\"name=\"format-detection\"/><meta content=\"email=no\"name=\"format-detection\"/><style type=\"text/css\">"
								+ "a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}"
								+ "img{max-width:100%}*{word-wrap:break-word}" + "td{border-style:solid}"
								+ "</style></head><body></body></html>");
				// Inserts the fragment just before the closing body tag, so it becomes the whole
				// body.
				sb.insert(sb.indexOf("</body>"), htmlStr);
				// The page is passed inline with empty base and history URLs rather than fetched.
				webView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8", "");
				webView.setVerticalScrollBarEnabled(false); // 取消纵向滚动条
			}

			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
			}

			@Override
			public void onPreRequest() {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_commint_btn:
			// A missing user or a blank session id counts as logged out.
			if (app.user == null || StringUtil.isBlank(app.user.getSessionId())) {
				showToast("您未登录,请先登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, LOGIN_REQUESTCODE);
			} else {
				startEnrollActivity();
			}
			break;
		}
	}

	private void startEnrollActivity() {
		// Passes the page title, a label built from the item title, the button text, the image URL
		// and the whole item as Gson JSON under meeting_detail_jsonStr.
		Gson gson = new Gson();
		String jsonStr = gson.toJson(mCommunion);
		Intent intent = new Intent(this, MeetingSignUpActivity.class);
		intent.putExtra("title", "培训交流报名");
		intent.putExtra("data", mCommunion.getTitle() + "培训报名");
		intent.putExtra("button", "提交报名");
		intent.putExtra("img_url", mCommunion.getImg_url());
		intent.putExtra("meeting_detail_jsonStr", jsonStr);
		startActivity(intent);
	}
}
