/*
 * Shows a paged list of sales users inside the sort and filter screen provided by
 * BaseSortFragment, supplying its sort and business-type options and fetching rows from the
 * server's sales-user search action. loadData posts the shared mParams, and each successful
 * response either replaces the adapter's rows (page 1) or appends them. It then advances the page
 * number and writes it back into mParams, so the next load fetches the following page. Tapping a
 * row opens UserInfoActivity for that row's user_id. The location sort button is enabled and map
 * sort mode is off.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.UserInfoActivity;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalerFragment extends BaseSortFragment implements AdapterView.OnItemClickListener {
	public static final String TAG = "Saler";
	public static final int LOCATION_REQUESTCODE = 9;

	private SalerAdapter mAdapter;

	@Override
	protected boolean showLocationSortButton() {
		return true;
	}

	@Override
	protected int getLocationRequestCode() {
		return LOCATION_REQUESTCODE;
	}

	@Override
	protected ArrayList<JSONObject> getSortData() {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		try {
			data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"智能排序\"}"));
			data.add(new JSONObject("{\"id\":\"1\",\"name\":\"离我最近\"}"));
			data.add(new JSONObject("{\"id\":\"2\",\"name\":\"评价最多\"}"));
			data.add(new JSONObject("{\"id\":\"3\",\"name\":\"人气最高\"}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected ArrayList<JSONObject> getBusinessTypeData() {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		try {
			data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
			data.add(new JSONObject("{\"id\":\"1\",\"name\":\"认证商户\"}"));
			data.add(new JSONObject("{\"id\":\"2\",\"name\":\"推荐商户\"}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	@Override
	protected void initListView() {
		mAdapter = new SalerAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void loadData(boolean isSearch) {
		// msg stays null unless isSearch, so only searches pass a loading message to the client.
		String msg = null;
		if (isSearch) {
			msg = "正在加载中";
		}
		String url = NetInterface.host + "appUser_searchSaleUserListByApp.action";
		mClient.post(url, mParams, msg, new RequestListener() {

			@Override
			public void onPreRequest() {
			}

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				try {
					JSONArray result = new JSONArray(response.getRows());
					// An empty page after the first means the end was reached. Paging stops, the
					// rows already shown stay, and the page counter is left unchanged.
					if (mCurrentPage > 1 && result.length() == 0) {
						mListView.setHasMore(false);
						onLoadComplete();
						return;
					}
					if (result.length() != 0) {
						none_resault_ll.setVisibility(View.GONE);
						ArrayList<JSONObject> data = new ArrayList<JSONObject>();
						for (int i = 0; i < result.length(); i++) {
							JSONObject object = result.getJSONObject(i);
							data.add(object);
						}
						// Page 1 replaces the adapter rows; later pages append to them.
						mAdapter.addData(data, mCurrentPage);
						mAdapter.notifyDataSetChanged();
						if (mCurrentPage == 1) {
							// After a fresh first page, the list scrolls back to the top.
							mListView.getRefreshableView().setSelection(0);
						}
						// The counter only advances after a non-empty result, and the new value
						// goes into mParams for the next request. For example, after page 1
						// succeeds, mParams carries page=2.
						mCurrentPage++;
						mParams.put("page", mCurrentPage + "");
						// A result of 10 or more rows is taken as a full page, so another load is
						// allowed; a result of 7 rows ends paging.
						mListView.setHasMore(data.size() >= 10);
						onLoadComplete();
					} else {
						// An empty first page shows the no-results view and clears the list by
						// passing an empty page 1 to addData.
						none_resault_ll.setVisibility(View.VISIBLE);
						mAdapter.addData(new ArrayList<JSONObject>(), 1);
						mAdapter.notifyDataSetChanged();
						mListView.setHasMore(false);
						onLoadComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onRequestFail(int code, String msg) {
				// Failures and errors both end paging and stop both indicators, so the list does
				// not keep spinning.
				showToast(msg);
				mListView.setHasMore(false);
				onLoadComplete();
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
				mListView.setHasMore(false);
				onLoadComplete();
			}

			// Stops both the pull-to-refresh and the bottom-loading indicators, whichever of them
			// started this load.
			private void onLoadComplete() {
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}
		});
	}

	@Override
	protected boolean hasMapSortMode() {
		return false;
	}

	/**
	 * Backs the list with raw JSON rows, which are filled through addData from loadData's success
	 * path.
	 */
	class SalerAdapter extends BaseAdapter {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		private DisplayImageOptions opts;

		public SalerAdapter() {
			opts = App.getInstance().avatorDisplayImageOptions;
		}

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		/**
		 * When page is 1, the rows are cleared before appending, so addData with an empty list and
		 * page 1 empties the adapter.
		 */
		public void addData(ArrayList<JSONObject> result, int page) {
			if (page == 1) {
				data.clear();
			}
			data.addAll(result);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they do not identify a row across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tj_xiao_shou_ll_item, null);
				vh = new ViewHolder();
				vh.headShowIv = (ImageView) convertView.findViewById(R.id.head_show);
				vh.nameTv = (TextView) convertView.findViewById(R.id.name);
				vh.vertifyIv = (ImageView) convertView.findViewById(R.id.ren_zheng);
				vh.recommendIv = (ImageView) convertView.findViewById(R.id.tui_jian);
				vh.jobTv = (TextView) convertView.findViewById(R.id.zhi_wei);
				vh.companyTv = (TextView) convertView.findViewById(R.id.company);
				vh.descTv = (TextView) convertView.findViewById(R.id.desc);
				vh.distanceTv = (TextView) convertView.findViewById(R.id.distance);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			JSONObject saler = (JSONObject) getItem(position);
			try {
				String headImage = saler.getString("photo");
				ImageLoader.getInstance().displayImage(headImage, vh.headShowIv, opts);
				vh.nameTv.setText(saler.getString("user_name"));
				// The verified badge shows only when company_relate_status is 2. The recommend
				// badge shows only when is_recommend is 1.
				if (saler.getInt("company_relate_status") == 2) {
					vh.vertifyIv.setVisibility(View.VISIBLE);
				} else {
					vh.vertifyIv.setVisibility(View.GONE);
				}
				if (saler.getInt("is_recommend") == 1) {
					vh.recommendIv.setVisibility(View.VISIBLE);
				} else {
					vh.recommendIv.setVisibility(View.GONE);
				}
				vh.jobTv.setText(saler.getString("company_position"));
				vh.companyTv.setText(saler.getString("company_name"));
				vh.distanceTv.setText(saler.getString("distance"));
				vh.descTv.setText("主营产品: " + saler.getString("product_names"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	private static class ViewHolder {
		ImageView headShowIv;
		TextView nameTv;
		ImageView vertifyIv;
		ImageView recommendIv;
		TextView jobTv;
		TextView companyTv;
		TextView distanceTv;
		TextView descTv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the user's profile with user_id passed as the id extra. A row without user_id only
		// logs the exception and opens nothing.
		JSONObject saler = (JSONObject) parent.getAdapter().getItem(position);
		if (saler != null) {
			try {
				Intent intent = new Intent(getActivity(), UserInfoActivity.class);
				intent.putExtra("id", saler.getString("user_id"));
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
