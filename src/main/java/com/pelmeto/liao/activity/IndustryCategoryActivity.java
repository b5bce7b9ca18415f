/*
 * Shows a grid of industry categories for the channel passed in the id extra, and opens
 * IndustryFragmentActivity for the tapped one. initTitle reads the title and id extras and builds
 * the title bar. initView sets up the grid and requests the categories, so the request relies on
 * initTitle having already stored channelId. The reply's rows are parsed into ExhibitionCategory
 * objects and handed to the adapter, which then backs item clicks.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.IndustryCategoryAdapter;
import com.pelmeto.liao.entity.ExhibitionCategory;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行业分类类别
 */
public class IndustryCategoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private String channelId;
	private IndustryCategoryAdapter mAdapter;

	@Override
	protected void initTitle(CustomTitleBar cTitleBar) {
		String titleStr = getIntent().getStringExtra("title");
		channelId = getIntent().getStringExtra("id");
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(
				R.layout.title_c_textview, null);
		title.setText(titleStr);
		title.setTextColor(getResources().getColor(R.color.text_black));
		cTitleBar.setCenterView(title);

		View view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		cTitleBar.setLeftView(view);
		// The back arrow on the left returns via onBackPressed; the right side has no action.
		cTitleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}

			@Override
			public void onRightClick(View v) {

			}
		});
		cTitleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_industry_category);
		GridView gridView = (GridView) findViewById(R.id.industry_gridview);
		mAdapter = new IndustryCategoryAdapter(this);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		// 获取行业分类数据
		initIndustryCategoryData();

	}

	/**
	 * 获取行业分类数据
	 */
	private void initIndustryCategoryData() {
		HashMap<String, String> params = new HashMap<String, String>();
		// channelId is filled in initTitle and is null here if that extra was absent.
		params.put("channel_id", channelId);
		VolleyHttpClient mClient = new VolleyHttpClient(
				IndustryCategoryActivity.this);
		mClient.post(NetInterface.CATEGORY_URL, params, "正在加载中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						Gson mGson = new Gson();
						ArrayList<ExhibitionCategory> mCategoryList = mGson
								.fromJson(response.getRows(),
										new TypeToken<ArrayList<ExhibitionCategory>>() {
										}.getType());
						// The whole parsed list becomes the grid's data source.
						mAdapter.changeDataSource(mCategoryList);
					}

					@Override
					public void onRequestFail(int statusCode, String tip) {
						// Both server-reported failures and request errors show the supplied tip
						// as a toast.
						showToast(tip);
					}

					@Override
					public void onRequestError(int errorCode, String tip) {
						showToast(tip);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ExhibitionCategory category = mAdapter
				.getItem(position);
		// A null item is skipped, so such a tap does nothing.
		if (category != null) {
			Intent intent = new Intent(IndustryCategoryActivity.this,
					IndustryFragmentActivity.class);
			// The next screen reads category and title to load its tabs and label its bar.
			intent.putExtra("category", category.getId());
			intent.putExtra("title", category.getTitle());
			startActivity(intent);
		}
	}

}
