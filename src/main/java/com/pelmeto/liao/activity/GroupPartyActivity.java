/*
 * Lists a community group's parties (GroupArticle items) and lets the user publish a new one. The
 * group arrives under "data". initView adds a header text view above the list and posts a request
 * for the group's parties, whose reply fills the adapter and puts the count in the header. A party
 * published on PublicInfoActivity is appended to the list, the count is updated, and an OK result
 * is set for the caller. Tapping a party opens GroupPartyDetailActivity with the party and the
 * group.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.CustomTitleBar.TitleClickListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.GroupPartyListAdapter;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.GroupArticle;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupPartyActivity extends BaseActivity
		implements OnItemClickListener {

	private GroupPartyListAdapter mAdapter;

	private CommunityGroupItem mGroup;

	/**
	 * Request code for PublicInfoActivity; onActivityResult uses it to treat the returned "data"
	 * extra as the new GroupArticle.
	 */
	private final int PUBLIC_ACTIVITY_REQUESTCODE = 7;

	/**
	 * Header above the list that shows the party count; it is refreshed after the load and after
	 * each new party.
	 */
	private TextView mHeaderView;

	@Override
	protected void initTitle(CustomTitleBar mTitle) {
		TextView titleView = (TextView) LayoutInflater
				.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		titleView.setText("活动列表");
		titleView.setTextColor(getResources().getColor(R.color.text_black));
		mTitle.setCenterView(titleView);

		View leftTitle = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		mTitle.setLeftView(leftTitle);
		mTitle.setOnTitleListener(new TitleClickListener() {

			@Override
			public void onLeftClick(View paramView) {
				GroupPartyActivity.this.onBackPressed();
			}

			@Override
			public void onRightClick(View paramView) {
			}
		});

		TextView createPartyTv = new TextView(this);
		createPartyTv.setText("创建活动");
		createPartyTv.setTextColor(Color.BLACK);
		createPartyTv.setTextSize(15f);
		createPartyTv.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(
				ScreenUtils.dpToPxInt(this, 36), LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, ScreenUtils.dpToPxInt(this, 12), 0);
		createPartyTv.setLayoutParams(lp);
		mTitle.setRightView(createPartyTv);
		// mGroup is read when the button is clicked, not when the listener is made, so the group
		// set later in initPartyListData is what gets sent.
		createPartyTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View paramView) {
				Intent intent = new Intent(GroupPartyActivity.this,
						PublicInfoActivity.class);
				intent.putExtra("title", "发布群活动");
				intent.putExtra("data", mGroup);
				// The title, the group and the type value 17 are all passed to PublicInfoActivity;
				// its reply is handled under PUBLIC_ACTIVITY_REQUESTCODE.
				intent.putExtra("type", 17);
				startActivityForResult(intent, PUBLIC_ACTIVITY_REQUESTCODE);
			}
		});

		mTitle.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_listview);

		mHeaderView = (TextView) LayoutInflater.from(this).inflate(
				R.layout.layout_title_header, null);
		mHeaderView.setText("群组活动 ");
		LinearLayout listviewLinear = (LinearLayout) findViewById(
				R.id.listview_linear);
		// Index 0 puts the header first in the container, above the list.
		listviewLinear.addView(mHeaderView, 0);

		ListView listView = (ListView) findViewById(R.id.listview);
		mAdapter = new GroupPartyListAdapter(this);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);

		// Runs last because it reads the group into mGroup and its reply writes to mHeaderView and
		// mAdapter, which must exist by then.
		initPartyListData();
	}

	private void initPartyListData() {
		Intent data = getIntent();
		mGroup = (CommunityGroupItem) data.getSerializableExtra("data");
		String userId = app.user.getId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("group_id", mGroup.getId());
		params.put("member_id", userId);
		VolleyHttpClient client = new VolleyHttpClient(this);
		// The request is sent for the group's id and the current user's id, with a progress
		// message shown while it runs.
		client.post(NetInterface.GROUP_PARTY_LIST_URL, params, "正在加载中",
				new RequestListener() {

					@SuppressWarnings("unchecked")
					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						Gson gson = new Gson();
						// Parties are parsed from the response's list field, not the infos field.
						ArrayList<GroupArticle> partyList = 
								(ArrayList<GroupArticle>) gson.fromJson(
								response.getList(),
								new TypeToken<ArrayList<GroupArticle>>() {
								}.getType());
						// The count comes from the parsed reply, so three parties show "( 3 )"
						// after the label.
						mHeaderView.setText("群组活动  ( " + partyList.size() + " )");
						mAdapter.changeDataSource(partyList);
					}

					@Override
					public void onRequestFail(int errorCode, String errorMsg) {
						showToast(errorMsg);
					}

					@Override
					public void onRequestError(int errorCode, String errorMsg) {
						showToast(errorMsg);
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		GroupArticle item = (GroupArticle) parent.getAdapter()
				.getItem(position);
		if (item != null) {
			Intent intent = new Intent(GroupPartyActivity.this,
					GroupPartyDetailActivity.class);
			intent.putExtra("data", item);
			// The party goes under "data" and the group under "data2"; the detail screen reads
			// both keys, and its sign-up request needs the group's id.
			intent.putExtra("data2", mGroup);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PUBLIC_ACTIVITY_REQUESTCODE:
				GroupArticle groupActivity = (GroupArticle) data
						.getSerializableExtra("data");
				// The new party is appended and the header count is taken from the adapter, so a
				// list of three becomes "( 4 )" without reloading.
				mAdapter.addData(groupActivity);
				mHeaderView.setText("群组活动  ( " + mAdapter.getCount() + " )");
				// An OK result tells the caller that a party was added here, even when the user
				// leaves with back.
				setResult(Activity.RESULT_OK);
				break;

			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
