/*
 * Shows a scrollable list of posts for one group, with a title-bar action for publishing a new
 * post. The group arrives as a serialized "data" extra and must be read in initView before
 * initGroupPostListData runs, because the request needs the group's id. The request also needs the
 * logged-in user's id. The request is a single POST whose success callback parses the returned
 * JSON list and hands it to the adapter. Publishing starts PublicInfoActivity without waiting for
 * a result, so this screen does not reload the list when that screen closes.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.GroupPostListAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.GroupArticle;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupPostListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Group whose posts are listed; set from the "data" extra in initView and reused as the "data"
	 * extra when publishing.
	 */
	private CommunityGroupItem mGroup;
	/**
	 * Owns the row data; each successful load replaces its contents through changeDataSource.
	 */
	private GroupPostListAdapter mAdapter;
	/**
	 * Builds the title bar with a centred caption, a back view on the left and a text button on
	 * the right.
	 */
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// 设置中心标题
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("帖子列表");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		// 设置左侧按钮
		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				// Back in the title bar behaves exactly like the system back key.
				GroupPostListActivity.this.onBackPressed();
			}
		});
		
		TextView createPartyTv = new TextView(this);
		createPartyTv.setText("发布帖子");
		createPartyTv.setTextColor(0xFF000000);
		createPartyTv.setTextSize(15);
		createPartyTv.setGravity(Gravity.CENTER);
		// The button is a fixed 36dp wide, fills the bar's height and keeps a 12dp gap from the
		// right edge.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(this, 36.0f),LinearLayout.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, ScreenUtils.dpToPxInt(this, 12.0f), 0);
		createPartyTv.setLayoutParams(lp);
		titleBar.setRightView(createPartyTv);
		
		createPartyTv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The publish screen receives the caption, the whole group object and type 7. It
				// is started with startActivity, so no result comes back here.
				Intent intent = new Intent(GroupPostListActivity.this,PublicInfoActivity.class);
				intent.putExtra("title", "发布帖子");
				intent.putExtra("data", mGroup);
				intent.putExtra("type", 7);
				startActivity(intent);
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}
	
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_listview);
		// A missing "data" extra leaves mGroup null, and the getId call in initGroupPostListData
		// then throws a NullPointerException.
		mGroup = (CommunityGroupItem)getIntent().getSerializableExtra("data");
		ListView listView = (ListView)findViewById(R.id.listview);
		mAdapter = new GroupPostListAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		initGroupPostListData();
	}
	
	private void initGroupPostListData() {
		// The user id comes from the app-wide singleton, so this screen expects a logged-in user
		// to already be stored there.
		User user = App.getInstance().user;
		HashMap<String, String> params = new HashMap<String, String>();
		// 群ID 
		params.put("group_id", mGroup.getId());
		//用户ID
		params.put("member_id", user.getId());
		// Shows the loading message while the POST runs and reports the outcome through the
		// RequestListener callbacks below.
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.GROUP_POST_LIST_URL, params, "正在加载中",
				new RequestListener() {
					
					@Override
					public void onRequestSuccess(BaseResponseEntity result) {
						Gson gson = new Gson();
						// result.getList() is parsed with a TypeToken so Gson builds GroupArticle
						// elements rather than untyped maps.
						ArrayList<GroupArticle> postList = gson.fromJson(result.getList(), new TypeToken<ArrayList<GroupArticle>>() {}.getType());
						mAdapter.changeDataSource(postList);
					}
					
					@Override
					public void onRequestError(int errorCode, String msg) {
						// Error and failure both only show the server or client message; the
						// adapter keeps whatever it showed before.
						showToast(msg);
					}
					
					@Override
					public void onRequestFail(int statusCode, String msg) {
						showToast(msg);
					}

					@Override
					public void onPreRequest() {
					}
		});
	}
	/**
	 * Every row tap opens GroupPostDetailActivity, whichever position was tapped.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 Intent  intent = new Intent(this,GroupPostDetailActivity.class);
		 startActivity(intent);
	}
}
