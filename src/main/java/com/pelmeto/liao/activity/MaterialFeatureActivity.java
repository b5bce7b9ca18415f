/*
 * Shows a paged, searchable list of material property sheets fetched from the server, and opens a
 * web detail page for a tapped entry. initView builds the list and adapter, then initParams seeds
 * the shared request map mParams, which every later request posts after changing its page or
 * keyword entries. Searches reset to page 1 and replace the adapter's rows, while bottom loads
 * advance the page and append. A failed bottom load steps the page back so the next attempt
 * fetches the same page again.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.MaterialFeatureAdapter;
import com.pelmeto.liao.entity.MaterialFeature;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ViewUtil;
import com.pelmeto.liao.views.PullRefreshBottomLoadListView;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 物性表界面
 *
 */
public class MaterialFeatureActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView mFeatureCountTv;// 物性表总数
	
	private EditText mSearchEt;// 搜索框

	private PullRefreshBottomLoadListView mListView;// 列表
	
	private MaterialFeatureAdapter mAdapter;
	
	private VolleyHttpClient mClient;

	private Gson mGson;

	private HashMap<String, String> mParams;

	/**
	 * 1-based page number sent as "page"; the code keeps it equal to the "page" entry of mParams.
	 */
	private int mCurrentPage;// 当前页数
	
	/**
	 * Rows requested per page; a reply with fewer rows than this marks the end of the list.
	 */
	private final int PAGE_COUNT = 12;

	private Object mNewsFragment;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView mTitleView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_c_textview, null);
		mTitleView.setText("材料通");
		mTitleView.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(mTitleView);
		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(v);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_material_feature);
		
		mFeatureCountTv = (TextView) findViewById(R.id.feature_count_tv);
		mSearchEt = (EditText) findViewById(R.id.search_et);
		findViewById(R.id.search_btn).setOnClickListener(this);
		mSearchEt.setOnEditorActionListener(this);
		
		mListView = (PullRefreshBottomLoadListView) findViewById(R.id.material_feature_listview);
		mListView.setOnBottomListener(new OnBottomListener());
		mListView.setOnItemClickListener(this);
		
		mAdapter = new MaterialFeatureAdapter(this);
		mListView.setAdapter(mAdapter);
		
		mGson = new Gson();
		mClient = new VolleyHttpClient(this);
		
		// Must come before the first load, because loadMaterialFeatureData posts mParams as it
		// stands.
		initParams();
		
		loadMaterialFeatureData(false);
	}

	private void initParams() {
		mCurrentPage = 1;
		mParams = new HashMap<String, String>();
		mParams.put("page", mCurrentPage + "");
		mParams.put("rows", PAGE_COUNT + "");
	}

	private void loadMaterialFeatureData(final boolean isSearch) {
		// Only searches pass a loading message; the first load and bottom loads pass null.
		String loadingPromptMsg = isSearch ? "正在加载中" : null;
		
		mClient.post(NetInterface.MATERIAL_FEATURE_LIST_URL, mParams, loadingPromptMsg, new RequestListener() {
			
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				// The count comes from the reply's total, not from how many rows are shown so far.
				mFeatureCountTv.setText("物性表（共" + response.getTotal() + "个）");
				ArrayList<MaterialFeature> dataList = mGson.fromJson(response.getRows(),
						new TypeToken<ArrayList<MaterialFeature>>() {
						}.getType());
				
				// A search replaces the rows and scrolls back to the top; every other load appends
				// the new page after the rows already shown.
				if (isSearch) {
					mAdapter.changeDataSource(dataList);
					mListView.setSelection(0);
				} else {
					mAdapter.addData(dataList);
				}
				
				// For example, 12 rows back means a further page may exist, while 7 rows means
				// this was the last page.
				mListView.setHasMore(dataList.size() >= PAGE_COUNT ? true : false);
				// Ends the list's bottom-loading state on every outcome, so another bottom load
				// can start.
				mListView.onBottomComplete();
			}

			@Override
			public void onRequestFail(int errorCode, String msg) {
				showToast(msg);
				rollbackPage(isSearch);
				mListView.onBottomComplete();
			}

			@Override
			public void onRequestError(int statusCode, String msg) {
				showToast(msg);
				rollbackPage(isSearch);
				mListView.onBottomComplete();
			}

			@Override
			public void onPreRequest() {
			}
		});
	}

	/**
	 * Undoes the increment made by OnBottomListener so a failed page is fetched again; for
	 * example, page 3 fails and both mCurrentPage and mParams go back to 2. Searches and page 1
	 * are left unchanged.
	 */
	private void rollbackPage(boolean isSearch) {
		if (!isSearch && mCurrentPage > 1) {
			mCurrentPage--;
			mParams.put("page", mCurrentPage + "");
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if(actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}
	
	/**
	 * Restarts at page 1 with the typed keyword, which stays in mParams, so later bottom loads
	 * page through the same search results; empty text is sent as an empty keyword.
	 */
	private void search() {
		String keyword = mSearchEt.getText().toString();
		ViewUtil.closeKeyBoard(this);
		mCurrentPage = 1;
		mParams.put("page", mCurrentPage + "");
		mParams.put("keywords", keyword);
		loadMaterialFeatureData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			search();
			break;
		}
	}
	
	/**
	 * Runs when the list reaches its bottom; the page is advanced before the request so the post
	 * carries the new number.
	 */
	private class OnBottomListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			mCurrentPage++;
			mParams.put("page", mCurrentPage + "");
			loadMaterialFeatureData(false);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows for which the list's adapter returns null are ignored.
		MaterialFeature data = (MaterialFeature) parent.getAdapter().getItem(position);
		
		if (data != null) {
			MyLog.i("id   ---------   " + data.getId());
			Intent intent = new Intent(this, CommentWebViewActivity.class);
			// The detail address is the base detail URL with the item id appended.
			intent.putExtra("url", NetInterface.MATERIAL_FEATURE_DETAIL_URL + data.getId());
			intent.putExtra("has_attach", false);
			intent.putExtra("title", data.getTitle());
			intent.putExtra("id", data.getId());
			intent.putExtra("share_type", "24");//物性表的类型id
			intent.putExtra("no_bottombar", true);
			startActivity(intent);
		}
	}
}
