/*
 * Lets the user post a reply to a reward entry. With only reward_id in the intent it submits a
 * top-level reply, and with a reward_reply_id as well it submits a sub-reply to that reply. The
 * text comes from one EditText, and the submit button sends it with the current user's id and
 * session id. A status of 1 finishes the screen with RESULT_OK.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBiaoHuiFuActivity extends BaseActivity implements View.OnClickListener {

	EditText hui_fu_content_et;
	Button submit_btn;
	String reward_id;
	/**
	 * An empty or absent value selects a top-level reply; otherwise it holds the id of the reply
	 * being answered.
	 */
	String reward_reply_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are stored before super.onCreate, so they are already set even if initView
		// runs during that call.
		reward_id = getIntent().getStringExtra("reward_id");
		reward_reply_id = getIntent().getStringExtra("reward_reply_id"); 
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {

		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("发表回复");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);

		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onRightClick(View rightView) {

			}

			@Override
			public void onLeftClick(View leftView) {
				onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_fa_biao_hui_fu);
		hui_fu_content_et = (EditText) findViewById(R.id.hui_fu_content_et);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		TextView hui_fu_tip = (TextView) findViewById(R.id.hui_fu_tip);
		// The tip is shown only for a top-level reply.
		if (!TextUtils.isEmpty(reward_reply_id)) {
			hui_fu_tip.setVisibility(View.GONE);
		}
	}

	/**
	 * Only submit_btn registers this listener, so every call is a submit attempt.
	 */
	@Override
	public void onClick(View v) {
		String content = hui_fu_content_et.getText().toString();
		// Empty text stops here with a toast, but whitespace-only text passes this check and is
		// sent.
		if (TextUtils.isEmpty(content)) {
			showToast("请填写回复内容");
		} else {
			// With no reward_reply_id the reply goes to the top-level endpoint with reward_id
			// alone; otherwise the sub-reply endpoint is used with both ids.
			if (TextUtils.isEmpty(reward_reply_id)) {
				doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "aRewardReply_submitReplyByApp.action",
						new String[] { "reward_id", "reply_content", "user_id", "sessionid", }, new String[] { reward_id, content, app.user.getId(),
								app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									if (jo.getInt("status") == 1) {
										showToast("已回复");
										// RESULT_OK tells the caller that a reply was posted, and
										// no data is attached.
										setResult(RESULT_OK);
										finish();
									} else {
										// A rejected top-level reply shows desc in a tip dialog,
										// whereas the sub-reply branch below shows it in a toast.
										showTipDialog(jo.getString("desc"), -1);
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

							}
						}));
			} else {
				doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "aRewardSubReply_submitByApp.action",
						new String[] { "reward_id", "reward_reply_id", "sub_reply_content", "self_user_id", "sessionid" }, new String[] { reward_id,
								reward_reply_id, content, app.user.getId(), app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

							@Override
							public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
								try {
									JSONObject jo = new JSONObject(rawRes);
									if (jo.getInt("status") == 1) {
										showToast("已回复");
										setResult(RESULT_OK);
										finish();
									} else {
										showToast(jo.getString("desc"));
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

							}
						}));
			}

		}

	}

}
