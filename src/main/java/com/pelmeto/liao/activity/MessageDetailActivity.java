/*
 * Shows a system message. The back view in the title bar calls onBackPressed, and initView parses
 * the message extra as JSON and fills the title, time and content views.
 */
package com.pelmeto.liao.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One system message, passed as JSON text in the "message" extra: its title, time and content.
 */
public class MessageDetailActivity extends BaseActivity {

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView centerTv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		centerTv.setText("消息详情");
		titleBar.setCenterView(centerTv);
		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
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
		setMyContentView(R.layout.activity_message_detail);
		TextView titleTv = (TextView) findViewById(R.id.message_detail_title_tv);
		TextView timeTv = (TextView) findViewById(R.id.message_detail_time_tv);
		TextView contentTv = (TextView) findViewById(R.id.message_detail_content_tv);
		try {
			// If the extra is not valid JSON, the catch below only logs it, and the three views
			// keep whatever text the layout gives them.
			JSONObject message = new JSONObject(getIntent().getStringExtra("message"));
			// optString returns an empty string for a missing key, so a message without msg_title
			// shows an empty title rather than failing.
			titleTv.setText(message.optString("msg_title"));
			timeTv.setText(message.optString("create_date"));
			contentTv.setText(message.optString("msg_content"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
