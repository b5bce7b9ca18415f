/*
 * Shows five-year-plan news grouped by child category, for the plan picked by the "type" argument.
 * onViewCreated binds the list and adapter, and onActivityCreated reads the type and starts
 * loading. One request fetches the children of the "category" argument and filters them by is_hot
 * against the type. Each kept category then gets its own news request. Every news reply attaches
 * its items to its category and passes the category to the adapter, so groups reach the adapter as
 * replies arrive. Each group carries the position given to it with setIndex.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.adapter.FiveYearPlanNewsListAdapter;
import com.pelmeto.liao.entity.ExhibitionCategory;
import com.pelmeto.liao.entity.InformationItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class FiveYearPlanFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * mType is compared with these two values; any other value keeps no category, so nothing
	 * loads.
	 */
	public static final int TYPE_TWELVE_FIVE = 7;      //十二.五数据类型
	public static final int TYPE_THIRTEEN_FIVE = 17;   //十三.五数据类型
	private ArrayList<ExhibitionCategory> mChildCategoryList;
	private FiveYearPlanNewsListAdapter mAdapter;
	private VolleyHttpClient mClient;
	private Gson mGson;
	/**
	 * Must be read before initData runs, because the category reply filters on it.
	 */
	private int mType;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fiveyearplan_news, container,
				false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ListView listView = (ListView) getView().findViewById(R.id.news_listview);
		mAdapter = new FiveYearPlanNewsListAdapter(getActivity());
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getInt returns 0 when "type" is absent, which matches neither constant, so no news is
		// requested.
		mType = getArguments().getInt("type");
		initData();
	}

	private void initData() {
		// The client and Gson are shared by both request chains, so they must exist before the
		// first request.
		mClient = new VolleyHttpClient(getActivity());
		mGson = new Gson();
		initFiveYearPlanCategoryData();
	}

	private void initFiveYearPlanCategoryData() {
		String categoryId = getArguments().getString("category");
    	HashMap<String, String> params = new HashMap<>();
    	params.put("channel_id", "20");
    	params.put("parent_id", categoryId);
    	params.put("class_layer", "2");
    	mClient.post(NetInterface.NEWS_COMPANY_CATEGORY_URL, params, null, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// A blank rows string skips parsing, leaving mChildCategoryList as it was and
				// sending no news requests.
				if(!StringUtil.isBlank(response.getRows())) {
					mChildCategoryList = mGson.fromJson(response.getRows(), new TypeToken<ArrayList<ExhibitionCategory>>(){}.getType());
					// index counts only kept categories. For example, with is_hot values "2", "1",
					// "2" and type 7, the first and third get indexes 0 and 1.
					int index = 0;
					for(int i=0; i<mChildCategoryList.size(); i++) {
						ExhibitionCategory category = mChildCategoryList.get(i);
						// Type 7 keeps categories whose is_hot is "2". Type 17 keeps every other
						// one, including a null is_hot, because "2".equals(null) is false.
						if("2".equals(category.getIs_hot()) && mType==TYPE_TWELVE_FIVE) {
							category.setIndex(index);
							initCategoryNews(category);
							index++;
						}else if(!"2".equals(category.getIs_hot()) && mType==TYPE_THIRTEEN_FIVE){
							category.setIndex(index);
							initCategoryNews(category);
							index++;
						}
					}
				}
			}
			@Override
			public void onPreRequest() {}
			@Override
			public void onRequestFail(int code, String msg) {}
			@Override
			public void onRequestError(int code, String msg) {}
		});
	}

	/**
	 * category is final so the callback can fill in the same object that was given its index.
	 */
	private void initCategoryNews(final ExhibitionCategory category) {
		HashMap<String, String> params = new HashMap<>();
		params.put("category_id", category.getId());
		mClient.post(NetInterface.FIVE_YEAR_PLAN_LIST_URL, params, null, new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				if(!StringUtil.isBlank(response.getRows())) {
					ArrayList<InformationItem> newsList = mGson.fromJson(response.getRows(), new TypeToken<ArrayList<InformationItem>>(){}.getType());
					// A category reaches the adapter only after its news arrives. If its request
					// fails, or returns blank rows, that category never appears.
					category.setNewsList(newsList);
					mAdapter.addData(category);
				}
			}
			@Override
			public void onPreRequest() {}
			@Override
			public void onRequestFail(int code, String msg) {}
			@Override
			public void onRequestError(int code, String msg) {}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter maps the flat row position to a news item; a null result skips navigation.
		InformationItem item = mAdapter.getItem(position);
		if(item!=null){
			// The detail URL is the base URL with the item id appended, opened with share_type
			// "21".
			String url = NetInterface.INFORMATION_DETAIL_WEB_URL+item.getId(); 
			Intent intent = new Intent(getActivity(), CommentWebViewActivity.class);
			intent.putExtra("title", "资讯详情");
			intent.putExtra("url", url);
			intent.putExtra("id", item.getId());
			intent.putExtra("share_type", "21");
			startActivity(intent);
		}
	}
}
