/*
 * Shows a caption and hint from intent extras, takes a join reason from the user and sends a join
 * request for the group passed in the "data" extra through the chat SDK's group manager. initTitle
 * stores the intent and group in fields that initView and the submit path later read. The request
 * runs on a background thread, and only a successful return shows a toast and closes the screen.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.CommunityGroupItem;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;

public class SubmitInfoActivity extends BaseActivity implements View.OnClickListener {
	private Intent data;
	private CommunityGroupItem mGroup;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// initView reads data, so it depends on initTitle having run first.
		data = getIntent();
		String titleStr = data.getStringExtra("title");
		mGroup = (CommunityGroupItem) data.getSerializableExtra("data");
		TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		tv.setText(titleStr);
		tv.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(tv);

		View lv = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(lv);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {}

			@Override
			public void onLeftClick(View v) {
				onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	private EditText mContentEt;

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_submit_info);
		TextView info_tv = (TextView) findViewById(R.id.submit_info_tv);
		info_tv.setText(data.getStringExtra("info"));
		mContentEt = (EditText) findViewById(R.id.submit_content_et);
		mContentEt.setHint(data.getStringExtra("hint"));
		findViewById(R.id.submit_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.submit_btn:
				submitAddGroup();
				break;

			default:
				break;
		}
	}
	
	private void submitAddGroup() {
		// Declared final so the background Runnable can capture it.
		final String addGroupReason = mContentEt.getText().toString();
		if (StringUtil.isBlank(addGroupReason)) {
			showToast("请输入加群");
		} else {
			MyLog.i(mGroup.getEasemob_code() + "   ---------- id");
			// The join request runs on its own thread so the main thread is free while it waits;
			// the toast and finish are posted back with runOnUiThread because views may only be
			// touched on the main thread.
			new Thread(new Runnable() {
				public void run() {
					try {
						EMGroupManager.getInstance().applyJoinToGroup(mGroup.getEasemob_code(), addGroupReason);
						runOnUiThread(new Runnable() {
							public void run() {
								Toast.makeText(getApplicationContext(), "申请成功", Toast.LENGTH_SHORT).show();
								finish();
							}
						});
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
