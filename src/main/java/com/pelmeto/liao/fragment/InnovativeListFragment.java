/*
 * Shows one category's paged list of innovative-design items, fetched over HTTP with
 * pull-to-refresh and automatic load-more. The category comes from the "category" argument and is
 * sent as the "hangye" parameter, together with the page and row count, in paramMap, which every
 * request reuses. fetchData and onRefresh both reset paging to page 1; fetchData appends the
 * result, a pull refresh replaces the list, and loadMore moves to the next page and appends. Each
 * response decides whether more pages may follow and closes the matching loading indicator.
 * Tapping an item opens its detail page in CommentWebViewActivity.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.adapter.SolutionListAdapter;
import com.pelmeto.liao.entity.SolutionItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @ClassName: InnovativeListFragment
 * @Description: 创新设计列表
 */
public class InnovativeListFragment extends BasePageFragment implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
		PullToRefreshAutoLoadListView.OnLoadMoreListener {

	private SolutionListAdapter mAdapter;
	private PullToRefreshAutoLoadListView listView;
	/**
	 * Request parameters shared by every load. initParamMap builds them, so it must run before
	 * loadMore, which only rewrites the "page" entry.
	 */
	private HashMap<String, String> paramMap;
	private String hangye;
	private final int pageSize = 10;
	private int currentPage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_innovative_list, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A missing argument falls back to an empty category string, which is still sent as
		// "hangye".
		hangye = getArguments().getString("category", "");
		initListView(getView());
	}

	@Override
	public void fetchData() {
		initParamMap();
		loadInnovativeData(false);
	}

	private void initListView(View fragmentView) {
		listView = (PullToRefreshAutoLoadListView) fragmentView
				.findViewById(R.id.innovative_listview);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		mAdapter = new SolutionListAdapter(getActivity(), 7);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
	}

	private void initParamMap() {
		currentPage = 1;
		paramMap = new HashMap<String, String>();
		paramMap.put("page", String.valueOf(currentPage));
		paramMap.put("rows", String.valueOf(pageSize));
		paramMap.put("hangye", hangye);
	}

	/**
	 * isDropDownRefresh decides two things: whether rows replace or extend the list, and which
	 * indicator is closed afterwards.
	 */
	private void loadInnovativeData(final boolean isDropDownRefresh) {
		VolleyHttpClient vc = new VolleyHttpClient(getActivity());
		vc.post(NetInterface.INNOVATIVE_LIST_URL, paramMap, null,
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity mResponseEntity) {
						Gson gson = new Gson();
						ArrayList<SolutionItem> sList = gson.fromJson(
								mResponseEntity.getRows(),
								new TypeToken<ArrayList<SolutionItem>>() {
								}.getType());
						if (isDropDownRefresh) {
							mAdapter.changeDataSource(sList);
						} else {
							mAdapter.addData(sList);
						}
						// A full page means more may follow. With pageSize 10, a response of 10
						// rows keeps load-more on and a response of 7 rows turns it off.
						listView.setHasMore(sList.size() >= pageSize);
						onLoadComplete(isDropDownRefresh);
					}

					@Override
					public void onRequestFail(int errorCode, String errorMsg) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), errorMsg,
									Toast.LENGTH_SHORT).show();
						}
						// On failure load-more is switched off, and the indicator is still closed
						// so the list does not stay in a loading state.
						listView.setHasMore(false);
						onLoadComplete(isDropDownRefresh);
					}

					@Override
					public void onRequestError(int errorCode, String errorMsg) {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), errorMsg,
									Toast.LENGTH_SHORT).show();
						}
						listView.setHasMore(false);
						onLoadComplete(isDropDownRefresh);
					}

					@Override
					public void onPreRequest() {
					}

					private void onLoadComplete(boolean isDropDownRefresh) {
						if (isDropDownRefresh) {
							listView.onRefreshComplete();
						} else {
							listView.onBottomComplete();
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item is read through the parent's adapter, not mAdapter, so position matches
		// whatever adapter the list actually holds, including any header wrapper. A null item is
		// skipped.
		SolutionItem sItem = (SolutionItem) ((Adapter) parent.getAdapter())
				.getItem(position);
		if (sItem == null) {
			return;
		}
		// The detail URL is the base detail URL with the item id appended.
		String url = NetInterface.INNOVATIVE_DETAIL_WEB_URL + sItem.getId();
		MyLog.i("id ---------   " + sItem.getId());
		Intent i = new Intent(getActivity(), CommentWebViewActivity.class);
		i.putExtra("title", "创新设计");
		i.putExtra("url", url);
		i.putExtra("id", sItem.getId());
		i.putExtra("share_type", "16");
		startActivity(i);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		initParamMap();
		loadInnovativeData(true);
	}

	@Override
	public void loadMore() {
		// The page advances before the request is sent. paramMap keeps rows and hangye from
		// initParamMap.
		currentPage++;
		paramMap.put("page", String.valueOf(currentPage));
		loadInnovativeData(false);
	}
}
