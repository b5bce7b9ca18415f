/*
 * Shows one group party, with its title, place, content and date, and lets the user sign up for
 * it. The party comes from the "data" extra and the group from "data2". A tap on the sign-up
 * button posts a request with the party id, the group id and the current user's id. On success the
 * button turns grey and stops taking clicks.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.CustomTitleBar.TitleClickListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.entity.GroupArticle;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class GroupPartyDetailActivity extends BaseActivity
		implements OnClickListener {

	/**
	 * Kept as a field so the success callback can disable it after signing up.
	 */
	private TextView submitApplyBtn;

	private GroupArticle mParty;

	@Override
	protected void initTitle(CustomTitleBar mTitle) {
		TextView titleView = (TextView) LayoutInflater
				.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		titleView.setText("群组活动");
		titleView.setTextColor(getResources().getColor(R.color.text_black));
		mTitle.setCenterView(titleView);

		View leftTitle = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		mTitle.setLeftView(leftTitle);
		mTitle.setOnTitleListener(new TitleClickListener() {

			@Override
			public void onLeftClick(View paramView) {
				GroupPartyDetailActivity.this.onBackPressed();
			}

			@Override
			public void onRightClick(View paramView) {
			}
		});
		mTitle.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_group_party_detail);

		Intent data = getIntent();
		mParty = (GroupArticle) data.getSerializableExtra("data");

		TextView titleTv = (TextView) findViewById(R.id.detail_name_tv);
		TextView addressTv = (TextView) findViewById(R.id.detail_location_tv);
		TextView timeTv = (TextView) findViewById(R.id.detail_time_tv);
		TextView contentTv = (TextView) findViewById(R.id.detail_content_tv);

		titleTv.setText(mParty.getTitle());
		addressTv.setText(mParty.getAddress());
		contentTv.setText(mParty.getContent());

		// The stored time holds both date and time of day; it is parsed in that form and shown as
		// date only, with the time part dropped.
		SimpleDateFormat datePaser = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// A blank time leaves the time view empty. A parse failure is caught and printed, and
			// the view is also left empty.
			if (!StringUtil.isBlank(mParty.getTime()))
				timeTv.setText(dateFormat
						.format(datePaser.parse(mParty.getTime())));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		submitApplyBtn = (TextView) findViewById(R.id.detail_signup_btn);
		submitApplyBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_signup_btn:
			submitApply();
			break;

		default:
			break;
		}
	}

	/**
	 * Reads the group from the intent at click time rather than caching it in initView; the group
	 * id and party id go into the request together with the current user's id.
	 */
	private void submitApply() {
		Intent data = getIntent();
		CommunityGroupItem group = (CommunityGroupItem) data
				.getSerializableExtra("data2");
		String userId = app.user.getId();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activity_id", mParty.getId());
		params.put("group_id", group.getId());
		params.put("member_id", userId);
		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.GROUP_PARTY_APPLY_URL, params, "正在提交中",
				new RequestListener() {

					@Override
					public void onRequestSuccess(
							BaseResponseEntity response) {
						showToast("报名成功");
						// A successful sign-up greys the button and makes it unclickable, so the
						// same user cannot submit again from this screen.
						submitApplyBtn.setBackgroundColor(0xff9e9e9e);
						submitApplyBtn.setClickable(false);
					}

					@Override
					public void onRequestFail(int errorCode,
							String errorMsg) {
						// On failure or error only a toast is shown, and the button stays active,
						// so the user can retry.
						showToast(errorMsg);
					}

					@Override
					public void onRequestError(int errorCode,
							String errorMsg) {
						showToast(errorMsg);
					}

					@Override
					public void onPreRequest() {
					}
				});
	}
}
