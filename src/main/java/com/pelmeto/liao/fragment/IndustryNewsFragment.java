/*
 * Shows a paged list of industry news for the category id in the fragment arguments, with
 * pull-to-refresh and automatic loading at the bottom. onViewCreated builds the list and the
 * request parameters but sends no request itself. Requests go out through fetchData, which
 * onRefresh and loadMore call after setting the page in the shared mParams. Page 1 replaces the
 * list, later pages append to it, and tapping a row opens its detail page in
 * CommentWebViewActivity.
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

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.CommentWebViewActivity;
import com.pelmeto.liao.adapter.IndustryNewsAdapter;
import com.pelmeto.liao.entity.IndustryNews;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行业车间（行业资讯）的资讯列表Fragment
 */
public class IndustryNewsFragment extends BasePageFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshAutoLoadListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
	/**
	 * Rows asked for per request; a shorter page turns auto-loading off.
	 */
	private final int PAGE_SIZE = 12;
	private PullToRefreshAutoLoadListView mListView;
	private IndustryNewsAdapter mAdapter;
	/**
	 * 1-based page last requested; mirrored into the "page" entry of mParams.
	 */
	private int mCurrentPage;
	private HashMap<String, String> mParams;
	private VolleyHttpClient mClient;
	private Gson mGson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_industry_news, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mGson = new Gson();
		mClient = new VolleyHttpClient(getActivity());
		initListView(view);
		// initParams reads getArguments(), which must be non-null, and has to run before fetchData
		// uses mParams.
		initParams();
	}

	/**
	 * 初始化ListView
	 */
	private void initListView(View view) {
		mListView = (PullToRefreshAutoLoadListView) view.findViewById(R.id.industry_news_listview);
		mListView.setOnRefreshListener(this);
		mListView.setOnLoadMoreListener(this);
		mListView.setOnItemClickListener(this);
		mAdapter = new IndustryNewsAdapter(getActivity());
		mListView.setAdapter(mAdapter);
	}

	/**
	 * 获取网络请求参数
	 */
	private void initParams() {
		mCurrentPage = 1;
		Bundle args = getArguments();
		String category = args.getString("category");
		MyLog.i("category id  ---  " + category);
		mParams = new HashMap<String, String>();
		mParams.put("page", mCurrentPage + "");
		mParams.put("rows", PAGE_SIZE + "");
		mParams.put("category_id", category);
	}

	/**
	 * Sends whatever page mParams currently holds, so callers set the page before calling.
	 */
	@Override
	public void fetchData() {
		MyLog.i(mParams + "   -------");
		mClient.post(NetInterface.INDUSTRY_NEWS_URL, mParams, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// News rows are parsed from the rows field of the response.
				ArrayList<IndustryNews> newsList = mGson.fromJson(response.getRows(), new TypeToken<ArrayList<IndustryNews>>() {
				}.getType());
				// mCurrentPage decides between replacing and appending, so a refresh (page 1)
				// clears the old rows and scrolls back to the top.
				if (mCurrentPage == 1) {
					mAdapter.changeDataSource(newsList);
					mListView.getRefreshableView().setSelection(0);
				} else {
					mAdapter.addData(newsList);
				}
				// Example: 12 rows keeps auto-loading on, while 5 rows stops it.
				mListView.setHasMore(newsList.size() >= PAGE_SIZE);
				// The pull-to-refresh state and the bottom-load state are both ended, whichever
				// one started the request.
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}

			@Override
			public void onRequestFail(int code, String msg) {
				showToast(msg);
				// A failure stops further auto-loading until a later success sets hasMore again.
				mListView.setHasMore(false);
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}

			@Override
			public void onRequestError(int code, String msg) {
				showToast(msg);
				mListView.setHasMore(false);
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}

			@Override
			public void onPreRequest() {

			}
		});
	}

	@Override
	public void loadMore() {
		mCurrentPage++;
		mParams.put("page", mCurrentPage + "");
		fetchData();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull resets to page 1, so the response replaces the whole list.
		mCurrentPage = 1;
		mParams.put("page", mCurrentPage + "");
		fetchData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		IndustryNews news = (IndustryNews) ((Adapter) parent.getAdapter()).getItem(position);
		if (news != null) {
			// The detail URL is the base URL with the news id appended.
			String url = NetInterface.INDUSTRY_NEWS_DETAIL_URL + news.getId();
			MyLog.i(url + "   url - ----");
			Intent intent = new Intent(getActivity(), CommentWebViewActivity.class);
			intent.putExtra("title", "资讯详情");
			intent.putExtra("url", url);
			intent.putExtra("id", news.getId());
			startActivity(intent);
		}
	}
}
