/*
 * Shows one material. The title bar keeps only a back area. initView finds the picture, title and
 * web views and then calls initData, which posts the material and channel ids to the server. Gson
 * parses the reply's values into an InformationDetail, which fills the three views. A failed or
 * errored request only shows the error text as a toast.
 */
package com.pelmeto.liao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.InformationDetail;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

/**
 * A material of the materials house: loads the one whose "material_id" (and "channel_id") the
 * list passes, and shows its picture, name and HTML description.
 */
public class MaterialDetailActivity extends BaseActivity {
	/**
	 * These are filled in initView before initData runs, so the request callback always finds them
	 * set.
	 */
	private ImageView mMaterialIv;
	private TextView mTitleTv;
	private WebView mContentWv;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View mod_title_bar = getLayoutInflater().inflate(R.layout.title_material_detail, null, false);
		((TextView) mod_title_bar.findViewById(R.id.title_tv)).setText("材料详情");
		mod_title_bar.findViewById(R.id.left_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// INVISIBLE keeps the share button's space in the title layout, while GONE removes the
		// like button's space entirely.
		mod_title_bar.findViewById(R.id.share_btn).setVisibility(View.INVISIBLE);
		mod_title_bar.findViewById(R.id.like_btn).setVisibility(View.GONE);
		titleBar.setContentView(mod_title_bar);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_material_detail);
		mMaterialIv = (ImageView) findViewById(R.id.material_detail_iv);
		mTitleTv = (TextView) findViewById(R.id.material_detail_title_tv);
		mContentWv = (WebView) findViewById(R.id.material_detail_webview);
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The material id travels under the key id and the channel under channel_id.
		params.put("id", getIntent().getStringExtra("material_id"));
		params.put("channel_id", getIntent().getStringExtra("channel_id"));
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.host + "caiLiaoGuan_getCaiLiaoById.action", params, "正在加载中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						InformationDetail detail = new Gson().fromJson(response.getValues(), InformationDetail.class);
						// A null detail means the reply carried no object to read; the views then
						// stay empty and only 加载错误 is shown.
						if (detail == null) {
							showToast("加载错误");
							return;
						}
						ImageLoader.getInstance().displayImage(detail.getImg_url(), mMaterialIv);
						mTitleTv.setText(detail.getTitle());
						// With a null base URL the HTML is loaded against about:blank, so relative
						// links and image paths in the content have nothing to resolve against.
						mContentWv.loadDataWithBaseURL(null, detail.getContent(), "text/html", "UTF-8", null);
					}

					@Override
					public void onRequestFail(int errorCode, String error) {
						showToast(error);
					}

					@Override
					public void onRequestError(int errorCode, String error) {
						showToast(error);
					}

					@Override
					public void onPreRequest() {
					}
				});
	}
}
