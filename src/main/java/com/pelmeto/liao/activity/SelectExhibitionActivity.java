/*
 * Lists one channel's exhibition categories in two grids and opens booth selection for a chosen
 * category. A hot grid sits as a header above a full grid below it. initView sends two category
 * requests, one with is_hot set, and each response replaces the data of its own adapter. Both
 * grids share one item listener, and a tap does something only when the channel id is "15". In
 * that case it fetches the category's booth areas, puts a home entry first and starts
 * SelectBoothActivity. The channel id is read in initTitle and used by every request, so initTitle
 * must run before initView.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.HeaderGridView;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.ExhibitionCategoryAdapter;
import com.pelmeto.liao.entity.BoothArea;
import com.pelmeto.liao.entity.ExhibitionCategory;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectExhibitionActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private ExhibitionCategoryAdapter mAdapter;
	private ExhibitionCategoryAdapter mHeaderAdapter;
	/**
	 * Read in initTitle; it is sent as the channel_id parameter and is the only gate on whether
	 * item taps do anything.
	 */
	private String channelId;
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		String titleStr = getIntent().getStringExtra("title");
		channelId = getIntent().getStringExtra("id");
		TextView mTextView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		mTextView.setText(titleStr);
		mTextView.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(mTextView);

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
		setMyContentView(R.layout.activity_select_exhibition);
		
		HeaderGridView gridView = (HeaderGridView) findViewById(R.id.exhibition_gridview);
		View mHotExibitionHeaderView = initExhibitionHeader();
		gridView.addHeaderView(mHotExibitionHeaderView);
		mAdapter = new ExhibitionCategoryAdapter(this);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(this);
		
		// The two requests run independently, so either grid may fill first, and a failure in one
		// leaves the other unaffected.
		initExhibitionCategoryData(true);
		initExhibitionCategoryData(false);
	}
	//热门展会头视图
	private View initExhibitionHeader() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_select_exhibition_header, null);
		GridView headerGridView = (GridView) headerView.findViewById(R.id.hot_exhibition_GVWS);
		mHeaderAdapter = new ExhibitionCategoryAdapter(this);
		headerGridView.setAdapter(mHeaderAdapter);
		headerGridView.setOnItemClickListener(this);
		return headerView;
	}
	private void initExhibitionCategoryData(final boolean isHot) {
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("channel_id", channelId);
		if(isHot){
			params.put("is_hot", "1");
		}
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.CATEGORY_URL, params, null, new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				ArrayList<ExhibitionCategory> categoryList = gson.fromJson(response.getRows(), new TypeToken<ArrayList<ExhibitionCategory>>() {
				}.getType());
				// isHot is captured from the call, which is how one callback sends the hot list to
				// the header adapter and the rest to the main adapter.
				if(isHot){
					mHeaderAdapter.changeDataSource(categoryList);
				}else{
					mAdapter.changeDataSource(categoryList);
				}
			}

			@Override
			public void onRequestFail(int flag, String msg) {
				// Failures only show a toast; the affected grid keeps whatever data it had.
				showToast(msg);
			}

			@Override
			public void onRequestError(int flag, String msg) {
				showToast(msg);
			}

			@Override
			public void onPreRequest() {

			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taking the adapter from the clicked parent, not from a field, lets the header grid and
		// the main grid share this listener; a null item is ignored.
		Adapter adapter = parent.getAdapter();
		final ExhibitionCategory item = (ExhibitionCategory) adapter.getItem(position);
		//展位申请：点击列表--请求展位数据，展位申请
		if("15".equals(channelId) && item!= null){
			// 请求数据
			initAreaListData(item);
		}
	}
	private void initAreaListData(final ExhibitionCategory item) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("parent_id", item.getId());
		// The channel is fixed here because this method is only reached when channelId is "15".
		params.put("channel_id", "15");
		
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.EXHIBITION_AREA_URL , params , "正在加载中", new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				Gson gson = new Gson();
				ArrayList<BoothArea> areaList = gson.fromJson(response.getRows(), new TypeToken<ArrayList<BoothArea>>() {
				}.getType());
				// An empty area titled 主页 is put first as the home tab. SelectBoothActivity shows
				// the homepage fragment at position 0 in show mode and strips this entry in apply
				// mode.
				BoothArea homeBoothPage = new BoothArea();
				homeBoothPage.setTitle("主页");
				areaList.add(0, homeBoothPage);
				//开启页面
				Intent intent = new Intent(SelectExhibitionActivity.this,SelectBoothActivity.class);
				intent.putExtra("data", areaList);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("id", item.getId());
				MyLog.i(" id ------  " + item.getId());
				startActivity(intent);
			}

			@Override
			public void onRequestFail(int flag, String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onRequestError(int flag, String msg) {
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPreRequest() {
				
			}
		});
		
	}
}
