/*
 * Lists design agencies, with a horizontal strip of recent ones in the list header and the full
 * list in the main list below it. initData posts one request whose response carries both lists as
 * JSON, which Gson parses into the strip's field and the main adapter. Tapping an entry in either
 * list fetches that agency's detail by id and opens DesignAgencyDetailActivity with the parsed
 * item. The title bar offers back and share, and the like button is hidden.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.DesignAgencyAdapter;
import com.pelmeto.liao.entity.DesignAgencyItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.HorizontalListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class DesignAgencyActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Recent agencies shown by HeaderListAdapter; null until the first response arrives, which the
	 * adapter reports as zero items.
	 */
	private ArrayList<DesignAgencyItem> mRecentsItemList;
	private DesignAgencyAdapter mAdapter;
	private HeaderListAdapter mHeaderAdapter;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View mod_title_bar = this.getLayoutInflater().inflate(
				R.layout.title_material_detail, null, false);
		((TextView) mod_title_bar.findViewById(R.id.title_tv)).setText("设计机构");
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		ImageView share_btn = (ImageView) mod_title_bar
				.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share(NetInterface.SHARED_URL, "28", "0");
			}
		});
		ImageView like_btn = (ImageView) mod_title_bar
				.findViewById(R.id.like_btn);
		like_btn.setVisibility(View.GONE);
		titleBar.setContentView(mod_title_bar);

	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_design_agency);
		ListView designListView = (ListView) findViewById(R.id.design_listview);

		View headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_design_agency_header, null);
		HorizontalListView horizontalLv = (HorizontalListView) headerView
				.findViewById(R.id.header_horizontallv);
		mHeaderAdapter = new HeaderListAdapter();
		horizontalLv.setAdapter(mHeaderAdapter);
		designListView.addHeaderView(headerView);
		// One listener serves both lists; onItemClick reads the item from whichever adapter the
		// click came from.
		horizontalLv.setOnItemClickListener(this);
		mAdapter = new DesignAgencyAdapter(this);
		designListView.setAdapter(mAdapter);
		designListView.setOnItemClickListener(this);
		// Loading starts only after both adapters are set, because the response callback updates
		// them.
		initData();
	}

	private void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyHttpClient httpClient = new VolleyHttpClient(this);
		// The list request sends no parameters.
		httpClient.post(NetInterface.DESIGN_AGENCY_LIST_URL, params, "正在加载中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(BaseResponseEntity entity) {
						Gson gson = new Gson();
						mRecentsItemList = gson
								.fromJson(
										entity.getRecents(),
										new TypeToken<ArrayList<DesignAgencyItem>>() {
										}.getType());
						// Only the recent list is kept in a field; the full list goes straight to
						// DesignAgencyAdapter through changeDataSource.
						ArrayList<DesignAgencyItem> allItemList = gson.fromJson(
								entity.getValues(),
								new TypeToken<ArrayList<DesignAgencyItem>>() {
								}.getType());
						// The header adapter reads mRecentsItemList directly, so notifying it
						// after the assignment is enough to redraw the strip.
						mHeaderAdapter.notifyDataSetChanged();
						mAdapter.changeDataSource(allItemList);
					}

					@Override
					public void onRequestFail(int error_code, String message) {
						showToast(message);
					}

					@Override
					public void onRequestError(int error_code,
							String error) {
						showToast(error);
					}

					@Override
					public void onPreRequest() {
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// For the main list this is the ListView's wrapping adapter, which counts the header as
		// position 0 and returns null for it, so the null check below ignores taps on the header
		// row itself. For the strip it is HeaderListAdapter.
		Adapter adapter = parent.getAdapter();
		DesignAgencyItem item = (DesignAgencyItem) adapter.getItem(position);
		if (item != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("id", item.getId());
		    MyLog.i("id ---------  " + item.getId());
			VolleyHttpClient httpClient = new VolleyHttpClient(this);
			httpClient.post(NetInterface.DESIGN_DETAIL_URL, params, "正在加载中",
					new RequestListener() {

						@Override
						public void onRequestSuccess(BaseResponseEntity entity) {
							Gson gson = new Gson();
							// The detail response replaces the tapped item, of which only the id
							// was sent.
							DesignAgencyItem item = gson.fromJson(
									entity.getValues(),
									DesignAgencyItem.class);
							Intent intent = new Intent(
									DesignAgencyActivity.this,
									DesignAgencyDetailActivity.class);
							// Passing the object as an extra requires DesignAgencyItem to be
							// Serializable or Parcelable.
							intent.putExtra("data", item);
							startActivity(intent);
						}

						@Override
						public void onRequestFail(int error_code,
								String message) {
							showToast(message);
						}

						@Override
						public void onRequestError(int error_code,
								String error) {
							showToast(error);
						}

						@Override
						public void onPreRequest() {
						}
					});
		}
	}

	private class HeaderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A count of zero before loading keeps the strip empty without touching the null list.
			return mRecentsItemList == null ? 0 : mRecentsItemList.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getView assume a loaded list; they are called only for positions below
			// getCount.
			return mRecentsItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id.
			return position;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// Recycled rows are reused, so child views are looked up only once per row and kept in
			// the ViewHolder tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(DesignAgencyActivity.this)
						.inflate(R.layout.item_header_design, null);

				vh = new ViewHolder();
				vh.designIv = (ImageView) convertView
						.findViewById(R.id.item_design_imageview);
				vh.designNameTv = (TextView) convertView
						.findViewById(R.id.item_design_title);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			DesignAgencyItem item = mRecentsItemList.get(position);
			app.IMAGE_LOADER.displayImage(item.getImg_url(), vh.designIv);

			vh.designNameTv.setText(item.getTitle());
			return convertView;
		}
	}

	/**
	 * Holds one row's views so getView can rebind them without searching the layout again.
	 */
	private static class ViewHolder {
		ImageView designIv;
		TextView designNameTv;
	}
}
