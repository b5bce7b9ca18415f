/*
 * Shows a pull-to-refresh news list that loads further pages automatically and opens each item in
 * a web detail page. initParams seeds mParams with page 1 and the page size. initNewsList turns
 * those two entries into a GET query and hands the rows to the inner MaterialNewsAdapter together
 * with mCurrentPage, so page 1 replaces the rows and later pages append. onRefresh and loadMore
 * only change the page number before calling initNewsList, so mCurrentPage and the "page" entry
 * must stay equal. Every reply, good or bad, ends both the refresh state and the bottom-loading
 * state.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.MaterialHouseNews;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.Options;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.views.PullToRefreshAutoLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class MaterialHouseNewsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
		PullToRefreshAutoLoadListView.OnLoadMoreListener, AdapterView.OnItemClickListener {
	
	private PullToRefreshAutoLoadListView mListView;
	
	private MaterialNewsAdapter mAdapter;
	
	private LayoutInflater mInflater;
	
	private HashMap<String, String> mParams;
	
	/**
	 * Rows per page; a shorter reply means there are no more pages.
	 */
	private final int PAGE_SIZE = 12;
	
	private int mCurrentPage;
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The adapter's getView inflates rows with this same inflater, so it must be set before
		// any row is drawn.
		mInflater = LayoutInflater.from(this);
		View materialNewsTitle = mInflater.inflate(R.layout.title_material_house_news, null);
		titleBar.setContentView(materialNewsTitle);
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
		// A click anywhere on the title view goes back.
		materialNewsTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_material_house_news);
		
		mListView = (PullToRefreshAutoLoadListView) findViewById(R.id.material_news_listview);
		mListView.setOnLoadMoreListener(this);
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
		
		mAdapter = new MaterialNewsAdapter();
		mListView.setAdapter(mAdapter);
		
		initParams();
		
		initNewsList();
	}

	private void initParams() {
		mCurrentPage = 1;
		mParams = new HashMap<String, String>();
		mParams.put("page", mCurrentPage + "");
		mParams.put("rows", PAGE_SIZE + "");
	}

	private void initNewsList() {
		VolleyHttpClient client = new VolleyHttpClient(this);
		// Only page and rows are sent, read from mParams and appended to the URL as a query
		// string.
		client.get(NetInterface.MATERIAL_HOUSE_NEWS_LIST + "?page=" + mParams.get("page") + "&rows=" + mParams.get("rows"), null, new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson mGson = new Gson();
				ArrayList<MaterialHouseNews> dataList = mGson.fromJson(response.getRows(),
						new TypeToken<ArrayList<MaterialHouseNews>>() {
						}.getType());
				// Passing the current page lets the adapter clear old rows when this is page 1, as
				// after a pull refresh.
				mAdapter.addData(dataList, mCurrentPage);
				// For example, a full page of 12 rows leaves auto loading on, while 5 rows turns
				// it off.
				mListView.setHasMore(dataList.size() >= PAGE_SIZE);
				onLoadComplete();
			}
			
			@Override
			public void onRequestFail(int errorCode, String msg) {
				showToast(msg);
				// On failure, further auto loading is switched off; the page number is not stepped
				// back.
				mListView.setHasMore(false);
				onLoadComplete();
			}
			
			@Override
			public void onRequestError(int statusCode, String msg) {
				showToast(msg);
				mListView.setHasMore(false);
				onLoadComplete();
			}
			
			@Override
			public void onPreRequest() {
			}
			
			// Ends both the pull refresh and the bottom load, because one request serves both and
			// either may be running.
			private void onLoadComplete(){
				mListView.onRefreshComplete();
				mListView.onBottomComplete();
			}
		});
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Going back to page 1 makes the reply replace the list instead of adding to it.
		mCurrentPage = 1;
		mParams.put("page", mCurrentPage + "");
		initNewsList();
	}

	@Override
	public void loadMore() {
		// The page is advanced before the request; for example, after page 2 has loaded, the next
		// call fetches page 3.
		mCurrentPage++;
		mParams.put("page", mCurrentPage + "");
		initNewsList();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows whose item is null are skipped.
		MaterialHouseNews data = (MaterialHouseNews) parent.getAdapter().getItem(position);
		if (data != null) {
			String url = NetInterface.MATERIAL_NEWS_DETAIL_URL + data.getId();
			Intent intent = new Intent(this, CommentWebViewActivity.class);
			intent.putExtra("title", "资讯详情");
			intent.putExtra("url", url);
			// The id is passed as a String here.
			intent.putExtra("id", data.getId() + "");
			intent.putExtra("share_type", "29");
			intent.putExtra("no_bottombar", false);
			startActivity(intent);
		}
	}

	/**
	 * Caches a row's child views in its tag so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		TextView item_title;
		TextView item_time;
		ImageView right_image;
	}
	
	private class MaterialNewsAdapter extends BaseAdapter {
		/**
		 * Created lazily in addData; while it is null no data has arrived and getCount reports 0.
		 */
		private ArrayList<MaterialHouseNews> mNewsList;
		
		private DisplayImageOptions options = Options.getListOptions();
		
		@Override
		public int getCount() {
			return mNewsList == null ? 0 : mNewsList.size();
		}

		@Override
		public Object getItem(int position) {
			return mNewsList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder;
			// A new row is inflated only when there is no view to recycle; otherwise its holder is
			// read back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_news_normal, null);
				mHolder = new ViewHolder();
				mHolder.right_image = (ImageView) convertView.findViewById(R.id.right_image);
				mHolder.item_title = (TextView) convertView.findViewById(R.id.item_title);
				mHolder.item_time = (TextView) convertView.findViewById(R.id.publish_time);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			
			MaterialHouseNews data = mNewsList.get(position);
			String imageUrl = data.getImg_url();
			// Rows without an image URL hide the image. Visibility is set in both branches because
			// a recycled row may carry the other state.
			if (StringUtil.isBlank(imageUrl)) {
				mHolder.right_image.setVisibility(View.GONE);
			} else {
				mHolder.right_image.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(imageUrl, mHolder.right_image, options);
			}
			mHolder.item_title.setText(data.getTitle());
			mHolder.item_time.setText(data.getUpdate_time());
			return convertView;
		}
		
		public void addData(ArrayList<MaterialHouseNews> dataList, int mCurrentPage) {
			if(mNewsList == null){
				mNewsList = new ArrayList<MaterialHouseNews>();
			}
			// Page 1 clears the old rows first so a refresh does not duplicate them; later pages
			// append.
			if (mCurrentPage == 1) {
				mNewsList.clear();
			}
			mNewsList.addAll(dataList);
			notifyDataSetChanged();
		}

	}
}
