/*
 * Shows an append-only, paged list of information items for the category id in the fragment
 * arguments. onActivityCreated wires the list, builds mParams and loads page 1. loadMore then
 * raises the page in mParams and calls initData again. Pull-to-refresh is turned off, so the list
 * only grows through bottom loading, and a failed load rolls the page back through onLoadFailed.
 * Tapping a row opens its detail page in CommentWebViewActivity.
 */
package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseFragment;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.adapter.InformationListAdapter;
import com.pelmeto.liao.entity.InformationItem;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资讯列表Fragment
 */
public class InformationFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshAutoLoadListView.OnLoadMoreListener {
	private final int PAGE_SIZE = 12;
	private PullToRefreshAutoLoadListView mListView;
	private InformationListAdapter mAdapter;
	private HashMap<String, String> mParams;
	/**
	 * 1-based page last requested; kept equal to the "page" entry of mParams.
	 */
	private int mCurrentIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_information_listview, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Setup runs here because it needs getView(), which is available once onCreateView has
		// returned.
		mListView = (PullToRefreshAutoLoadListView) getView().findViewById(R.id.listview);
		// Pulling is disabled, leaving the bottom auto-load as the only way to fetch more.
		mListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnLoadMoreListener(this);
		mAdapter = new InformationListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		initParams();
		initData();
	}

	/**
	 * 初始化网络请求参数值
	 */
	private void initParams() {
		// The arguments must be non-null; the category id read here is sent with every page.
		Bundle args = getArguments();
		String category = args.getString("category");
		mCurrentIndex = 1;
		mParams = new HashMap<String, String>();
		mParams.put("category_id", category);
		mParams.put("page", mCurrentIndex + "");
		mParams.put("rows", PAGE_SIZE + "");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		MyLog.i("params -------  " + mParams.toString());
		// A new client, and on success a new Gson, is created for every request.
		VolleyHttpClient client = new VolleyHttpClient(getActivity());
		client.post(NetInterface.INFORMATION_URL, mParams, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				ArrayList<InformationItem> informationList = gson.fromJson(response.getValues(),
						new TypeToken<ArrayList<InformationItem>>() {
						}.getType());
				// The null check covers a values field that parses to null. For example, 12 rows
				// keeps auto-loading on, while 11 rows or none stops it.
				if (informationList != null && informationList.size() >= PAGE_SIZE) {
					mListView.setHasMore(true);
				} else {
					mListView.setHasMore(false);
				}
				// Rows are always appended, since the list is never reloaded from page 1.
				mAdapter.addDataSource(informationList);
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}

			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
				onLoadFailed();
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
				onLoadFailed();
			}

			@Override
			public void onPreRequest() {

			}
		});
	}

	/**
	 * Steps the page back so the same page is asked for again on the next load, and ends the bottom loading state.
	 */
	private void onLoadFailed() {
		if (mCurrentIndex > 1) {
			mCurrentIndex--;
			mParams.put("page", mCurrentIndex + "");
		}
		mListView.onRefreshComplete();
		mListView.onBottomComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		InformationItem information = (InformationItem) ((Adapter) parent.getAdapter()).getItem(position);
		if (information != null) {
			String url = NetInterface.INFORMATION_DETAIL_WEB_URL + information.getId();
			Intent intent = new Intent(getActivity(), CommentWebViewActivity.class);
			intent.putExtra("title", "资讯详情");
			intent.putExtra("url", url);
			intent.putExtra("id", information.getId());
			intent.putExtra("share_type", "21");
			startActivity(intent);
		}

	}

	@Override
	public void loadMore() {
		// Advances the page before the request; onLoadFailed undoes this step if the request
		// fails.
		mCurrentIndex++;
		mParams.put("page", mCurrentIndex + "");
		initData();
	}
}
