/*
 * Shows the solution items belonging to one design agency passed in the fragment arguments, and
 * opens a web detail page when a row is tapped. After the layout is inflated, onActivityCreated
 * wires the list view and adapter, then posts the agency title to the creature list endpoint. The
 * reply rows are parsed with Gson into SolutionItem objects and either appended to or swapped into
 * the adapter. Success and failure callbacks alike end with onBottomComplete on the list.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.adapter.SolutionListAdapter;
import com.pelmeto.liao.entity.DesignAgencyItem;
import com.pelmeto.liao.entity.SolutionItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullRefreshBottomLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 创客列表界面
 * 
 */
public class DesignCreatureListFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private SolutionListAdapter mAdapter;
	private PullRefreshBottomLoadListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_design_creature_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View fragmentView = getView();
		initListView(fragmentView);
		// The only call passes false, so the first page of results is appended through addData
		// rather than replacing the adapter's data.
		loadInnovativeData(false);
	}

	private void initListView(View fragmentView) {
		listView = (PullRefreshBottomLoadListView) fragmentView
				.findViewById(R.id.innovative_listview);
		mAdapter = new SolutionListAdapter(getActivity(), 7);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * 加载数据
	 * 
	 * @param isSearch
	 */
	private void loadInnovativeData(final boolean isSearch) {
		//获取上一页面传过来的参数
		DesignAgencyItem item = (DesignAgencyItem)getArguments().getSerializable("data");
		// The arguments must hold a DesignAgencyItem under "data"; a missing bundle or entry
		// throws before any request is sent. Only the item's title is sent, as "jigou_name".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("jigou_name", item.getTitle());
		MyLog.i(params.toString());
		VolleyHttpClient client = new VolleyHttpClient(getActivity());
		client.post(NetInterface.CREATURE_LIST_URL, params, "正在加载中", new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic element type at runtime, so
				// Gson builds SolutionItem objects rather than plain maps from the rows string.
				ArrayList<SolutionItem> solutionList = gson
						.fromJson(response.getRows(),
								new TypeToken<ArrayList<SolutionItem>>() {
								}.getType());
				// true replaces the adapter's data with this page, false appends to what is
				// already shown.
				if (isSearch) {
					mAdapter.changeDataSource(solutionList);
				} else {
					mAdapter.addData(solutionList);
				}
				// This path and both failure callbacks call onBottomComplete, so every finished
				// request, good or bad, closes the list's bottom load.
				listView.setFooterDefaultText("");
				listView.onBottomComplete();
			}
			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
				listView.onBottomComplete();
			}
			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
				listView.onBottomComplete();
			}
			@Override
			public void onPreRequest() {
				
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row is looked up through the clicked view's own adapter and cast to SolutionItem; a
		// null result skips navigation.
		SolutionItem item = (SolutionItem) ((Adapter)parent.getAdapter()).getItem(position);
		if(item!=null){
			// The detail URL is the base URL with the item id appended. The id is also sent on its
			// own, together with a fixed title and share_type "16".
			String url = NetInterface.INNOVATIVE_DETAIL_WEB_URL+item.getId(); 
			Intent intent = new Intent(getActivity(), CommentWebViewActivity.class);
			intent.putExtra("title", "创新设计");
			intent.putExtra("url", url);
			intent.putExtra("id", item.getId());
			intent.putExtra("share_type", "16");
			startActivity(intent);
		}
	}
}
