/*
 * Shows a paged, sortable list of products fetched from the server, and opens a product's detail
 * screen when a row is tapped. The base sort fragment calls the overrides here for its sort and
 * business-type menus, and to set up and fill mListView. loadData posts the shared mParams to the
 * product search action, and its listener hands each page of JSON rows to ProductAdapter. The page
 * counter mCurrentPage decides whether rows replace or extend the list. It is written into mParams
 * after each non-empty page, so the next loadData call asks for the following page.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.ProductDetailActivity;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选品片段
 */
public class ProductFragment extends BaseSortFragment implements AdapterView.OnItemClickListener {
	public static final String TAG = "Product";
	/**
	 * Request code returned by getLocationRequestCode; the company list uses 6 instead.
	 */
	public static final int LOCATION_REQUESTCODE = 8;
	private ProductAdapter mAdapter;
	
	@Override
	protected boolean showLocationSortButton() {
		// Products have no distance option, so the location sort button is hidden; getSortData
		// offers no nearest entry either.
		return false;
	}
	
	@Override
	protected int getLocationRequestCode() {
		return LOCATION_REQUESTCODE;
	}

	@Override
	protected ArrayList<JSONObject> getSortData() {
		// Each entry holds an id and a display name: id -1 is the default smart ordering, and 1 to
		// 3 sort by popularity, highest price and lowest price.
		ArrayList<JSONObject> data=new ArrayList<JSONObject>();
		try {
			data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"智能排序\"}"));
			data.add(new JSONObject("{\"id\":\"1\",\"name\":\"人气最高\"}"));
			data.add(new JSONObject("{\"id\":\"2\",\"name\":\"价格最高\"}"));
			data.add(new JSONObject("{\"id\":\"3\",\"name\":\"价格最低\"}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	@Override
	protected ArrayList<JSONObject> getBusinessTypeData() {
		ArrayList<JSONObject> data=new ArrayList<JSONObject>();
		try {
			// Id -1 means all; unlike the company list there is no map-mode entry, which matches
			// hasMapSortMode returning false.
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
		// loadData uses mAdapter, so initListView has to run before the first load.
		mAdapter = new ProductAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	protected void loadData(boolean isSearch) {
		// Searches pass a loading message to post; other loads pass null.
		String content = isSearch ? "正在加载中" : null;
		String url = NetInterface.host + "appProduct_searchListByApp.action";
		mClient.post(url, mParams, content, new RequestListener() {
			@Override
			public void onPreRequest() {
			}
			
			@Override public void onRequestSuccess(BaseResponseEntity result) {
				try {
					JSONArray rows = new JSONArray(result.getRows());
					// An empty page is handled here only when it is the first page; an empty later
					// page falls to the else branch and just ends paging.
					if(mCurrentPage<=1 || rows.length()!=0){
						if(rows.length()!=0){
							none_resault_ll.setVisibility(View.GONE);
							ArrayList<JSONObject> data = new ArrayList<JSONObject>();
							for (int i = 0; i < rows.length(); i++) {
								JSONObject item = rows.getJSONObject(i);
								data.add(item);
							}
							// addData clears the list when given page 1, so the first page
							// replaces old results and later pages append.
							mAdapter.addData(data,mCurrentPage);
							mAdapter.notifyDataSetChanged();
							if(mCurrentPage == 1){
								//置顶，或刷新选择器
								mListView.getRefreshableView().setSelection(0);
							}
							// Advancing the counter into mParams makes the next loadData fetch the
							// next page; after page 1, for example, the request carries page=2.
							mCurrentPage += 1;
							mParams.put("page", mCurrentPage+"");
							// A page of 10 or more rows leaves paging on; for example, 10 rows
							// keep it on and 4 rows end it.
							mListView.setHasMore(data.size() >= 10);
							onLoadComplete();
						}else{
							none_resault_ll.setVisibility(View.VISIBLE);
							// Tag 1 clears the adapter, so an empty first page also removes rows
							// left from an earlier search.
							mAdapter.addData(new ArrayList<JSONObject>(), 1);
							mAdapter.notifyDataSetChanged();
							mListView.setHasMore(false);
							onLoadComplete();
						}
					}else{
						mListView.setHasMore(false);
						onLoadComplete();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Failures and errors both show the message and stop further paging.
			@Override public void onRequestFail(int errorCode, String errorMsg) {
				showToast(errorMsg);
				mListView.setHasMore(false);
				onLoadComplete();
			}
			@Override public void onRequestError(int errorCode, String errorMsg) {
				showToast(errorMsg);
				mListView.setHasMore(false);
				onLoadComplete();
			}
			
			// Ends both the pull-to-refresh and the load-more indicators, whichever one started
			// this load.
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
	 * Holds product rows as raw JSONObjects; addData does not refresh the view, so callers follow
	 * it with notifyDataSetChanged.
	 */
	class ProductAdapter extends BaseAdapter {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		
		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}
		/**
		 * tag is the page number: 1 replaces the list, and any other value appends.
		 */
		public void addData(ArrayList<JSONObject> result,int tag) {
			if(tag == 1){
				data.clear();
			}
			data.addAll(result);
		}
		public ArrayList<JSONObject> getData() {
			return data;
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
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tj_can_ping_ll_item, null);
				vh=new ViewHolder();
				vh.headShowIv = (ImageView) convertView.findViewById(R.id.head_show);// 头像+封面
				vh.nameTv = (TextView) convertView.findViewById(R.id.name);//  名称
				vh.priceTv = (TextView) convertView.findViewById(R.id.tv_price);// 价格
				vh.descTv = (TextView) convertView.findViewById(R.id.desc);// 描述
				vh.companyTv = (TextView) convertView.findViewById(R.id.company);// 公司
				convertView.setTag(vh);
			} else {
				vh=(ViewHolder) convertView.getTag();
			}
			final JSONObject item =(JSONObject) getItem(position);
			try {
				// product_pics is a comma-separated list, and only its first URL is shown as the
				// thumbnail.
				String picUrl=item.getString("product_pics");
				if (!TextUtils.isEmpty(picUrl)) {// null exception
					String[] pictureUrls=picUrl.split(",");
					ImageLoader.getInstance().displayImage(pictureUrls[0], vh.headShowIv);
				}
				// Built as symbol, price, slash, unit; price 12 with unit_name kg gives "¥ 12/kg".
				vh.priceTv.setText("¥ "+item.getString("price")+"/"+item.getString("unit_name"));
				vh.nameTv.setText(item.getString("product_name"));
				vh.descTv.setText(item.getString("product_intro"));
				vh.companyTv.setText(item.getString("company_name"));
			} catch (JSONException e) {
				// A missing key stops filling at that field, so later fields keep whatever text
				// the recycled view held.
				e.printStackTrace();
			} 
			return convertView;
		}
		
	}
	
	/**
	 * Keeps a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder{
		ImageView headShowIv;
		TextView nameTv;
		TextView priceTv;
		TextView descTv;
		TextView companyTv;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject item=(JSONObject) parent.getAdapter().getItem(position);
		if(item!=null){
			try {
				// ProductDetailActivity receives only the id, under the key product_id.
				String product_id=item.getString("product_id");
				MyLog.i(product_id + "   ----------- product id");
				Intent intent=new Intent(getActivity(),ProductDetailActivity.class);
				intent.putExtra("product_id", product_id);
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
