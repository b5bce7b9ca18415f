/*
 * Shows a paged, sortable list of companies from the server, opens a company's detail screen on
 * tap, and can pass the latest results to a map screen. The base sort fragment calls these
 * overrides for its menus, list setup and loading. loadData posts mParams to the company search
 * action, and its listener turns each JSON row into a Company with Gson for CompanyAdapter. Each
 * non-empty page is also saved as JSON text in qiye, which startMapModeActivity later hands to
 * MapCompanyListActivity. mCurrentPage decides whether rows replace or extend the list, and it is
 * written into mParams after each non-empty page.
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

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CompanyDetailActivity;
import com.pelmeto.liao.activity.MapCompanyListActivity;
import com.pelmeto.liao.entity.Company;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业
 */
public class QiYeFragment extends BaseSortFragment implements AdapterView.OnItemClickListener {
	public static final String TAG = "Company";
	/**
	 * Request code returned by getLocationRequestCode; the product list uses 8 instead.
	 */
	public static final int LOCATION_REQUESTCODE = 6;
	private CompanyAdapter mAdapter;
	/**
	 * JSON text of the most recent non-empty page, shaped as status 1 plus its rows. Each page
	 * replaces it rather than adding to it, so after paging it holds only the last page; it stays
	 * null until a non-empty page arrives.
	 */
	private String qiye;
	
	@Override
	protected int getLocationRequestCode() {
		return LOCATION_REQUESTCODE;
	}
	
	@Override
	protected boolean showLocationSortButton() {
		// Companies can be sorted by distance, so the location sort button is shown, matching the
		// nearest entry in getSortData.
		return true;
	}
	
	@Override
	protected void initListView() {
		mAdapter = new CompanyAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}
	
	@Override
	protected ArrayList<JSONObject> getSortData() {
		ArrayList<JSONObject> data=new ArrayList<JSONObject>();
		try {
			// Id -1 is the default smart ordering; 1 to 3 sort by distance, review count and
			// popularity.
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
		ArrayList<JSONObject> data=new ArrayList<JSONObject>();
		try {
			data.add(new JSONObject("{\"id\":\"-1\",\"name\":\"全部\"}"));
			data.add(new JSONObject("{\"id\":\"1\",\"name\":\"认证商户\"}"));
			data.add(new JSONObject("{\"id\":\"2\",\"name\":\"推荐商户\"}"));
			// Unlike the product list, this menu carries a map-mode entry with id 3, alongside
			// hasMapSortMode returning true and startMapModeActivity below.
			data.add(new JSONObject("{\"id\":\"3\",\"name\":\"地图模式\"}"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	@Override
	protected void loadData(boolean isSearch) {
		String content = isSearch ? "正在加载中" : null;
		String url = NetInterface.host + "appCompany_searchListByApp.action";
		mClient.post(url, mParams, content, new RequestListener() {
			@Override
			public void onPreRequest() {
			}
			
			@Override public void onRequestSuccess(BaseResponseEntity result) {
				try {
					JSONArray rows = new JSONArray(result.getRows());
					// An empty later page ends paging; only an empty first page shows the empty
					// view.
					if(mCurrentPage<=1 || rows.length()!=0){
						if(rows.length()!=0){
							// The rows are wrapped with status 1 into a fresh object, and its text
							// is kept in qiye for the map screen.
							JSONObject page=new JSONObject();
							page.put("status", 1);
							page.put("rows", rows);
							qiye=page.toString();
							none_resault_ll.setVisibility(View.GONE);
							ArrayList<Company> data = new ArrayList<Company>();
							// Gson fills Company fields from row keys of the same name; keys
							// Company lacks are ignored, and fields absent from the row keep their
							// defaults.
							Gson gson=new Gson();
							for (int i = 0; i < rows.length(); i++) {
								JSONObject item = rows.getJSONObject(i);
								Company company= gson.fromJson(item.toString(), Company.class);
								data.add(company);
							}
							// This addData also calls notifyDataSetChanged, so no separate refresh
							// follows, unlike in the product list.
							mAdapter.addData(data,mCurrentPage);
							if(mCurrentPage == 1){
								//置顶，或刷新选择器
								mListView.getRefreshableView().setSelection(0);
							}
							mCurrentPage += 1;
							mParams.put("page", mCurrentPage+"");
							// Ten or more rows keep paging on; a page of 7 rows, for example, ends
							// it.
							mListView.setHasMore(data.size() >= 10);
							onLoadComplete();
						}else{
							none_resault_ll.setVisibility(View.VISIBLE);
							// Tag 1 clears the adapter, so an empty first page removes rows left
							// from an earlier search; qiye keeps its previous text.
							mAdapter.addData(new ArrayList<Company>(), 1);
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
	protected void startMapModeActivity() {
		// The map screen gets the saved page text under the key qiye; when StringUtil.isBlank
		// reports it blank, only a toast is shown.
		if(!StringUtil.isBlank(qiye)){
			Intent intent=new Intent(getActivity(),MapCompanyListActivity.class);
			intent.putExtra("qiye", qiye);
			startActivity(intent);
		}else{
			showToast("对不起，没有搜索到企业！");
		}
	}
	
	@Override
	protected boolean hasMapSortMode() {
		return true;
	}

	/**
	 * Holds parsed Company objects; unlike ProductAdapter, its addData refreshes the list itself.
	 */
	class CompanyAdapter extends BaseAdapter {
		ArrayList<Company> data = new ArrayList<Company>();
		
		public void setData(ArrayList<Company> data) {
			this.data = data;
		}
		/**
		 * tag is the page number: 1 replaces the list, and any other value appends.
		 */
		public void addData(ArrayList<Company> result,int tag) {
			if(tag == 1){
				data.clear();
			}
			data.addAll(result);
			this.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// A null list, which setData could install, counts as empty.
			return data==null?0:data.size();
		}
		@Override
		public Company getItem(int position) {
			// A position at or past the count yields null instead of throwing, and onItemClick
			// checks for that.
			return position<getCount()?data.get(position):null;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tj_qi_ye_ll_item, null);
				vh=new ViewHolder();
				vh.headShowIv = (ImageView) convertView.findViewById(R.id.head_show);// 公司头像
				vh.nameTv = (TextView) convertView.findViewById(R.id.name);// 公司名称
				vh.vertifyIv = (ImageView) convertView.findViewById(R.id.ren_zheng);// 认证
				vh.recommendIv = (ImageView) convertView.findViewById(R.id.tui_jian);// 推荐
				vh.industryTv = (TextView) convertView.findViewById(R.id.hang_ye);// 行业
				vh.sizeTv = (TextView) convertView.findViewById(R.id.gui_mo);// 规模
				vh.addressTv = (TextView) convertView.findViewById(R.id.addr);// 地址
				vh.distanceTv = (TextView) convertView.findViewById(R.id.distance);// 距离
				convertView.setTag(vh);
			} else {
				vh=(ViewHolder) convertView.getTag();
			}
			Company item =getItem(position);
			ImageLoader.getInstance().displayImage(item.getMain_pic(), vh.headShowIv);
			vh.nameTv.setText(item.getCompany_name());
			// Each badge is set in both branches, because a recycled row may still show the
			// previous company's badge; only a flag of exactly 1 shows it.
			if(item.getCheck_result()==1){
				vh.vertifyIv.setVisibility(View.VISIBLE);
			}else{
				vh.vertifyIv.setVisibility(View.GONE);
			}
			if(item.getIs_recommend()==1){
				vh.recommendIv.setVisibility(View.VISIBLE);
			}else{
				vh.recommendIv.setVisibility(View.GONE);
			}
			
			vh.industryTv.setText(item.getHangye());
			// Three salespeople and 20 products, for example, give "3位销售 | 20个产品".
			vh.sizeTv.setText(item.getSale_pcount()+"位销售 | "+item.getProduct_count()+"个产品");
			vh.addressTv.setText("地址: " + item.getAddress());
			// The distance is shown exactly as the Company holds it, with no formatting here.
			vh.distanceTv.setText(item.getDistance());
			
			return convertView;
		}
	}
	
	/**
	 * Keeps a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder{
		ImageView headShowIv;
		TextView nameTv;
		ImageView vertifyIv;
		ImageView recommendIv;
		TextView industryTv;
		TextView sizeTv;
		TextView addressTv;
		TextView distanceTv;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Company item=(Company) parent.getAdapter().getItem(position);
		if(item!=null){
			MyLog.i(item.getCompany_id() + "  ------------");
			Intent intent=new Intent(getActivity(),CompanyDetailActivity.class);
			// CompanyDetailActivity receives only the company id, under the key data rather than
			// company_id.
			intent.putExtra("data", item.getCompany_id());
			startActivity(intent);
		}
	}
	
}
