/*
 * Collects free-text feedback and submits it, together with the current user's id and session, to
 * the dispute-save endpoint, closing the screen once the server reports status 1. initTitle builds
 * a titled bar with a back button, initView binds the text field and submit button, and onClick
 * validates the text and sends it. One exact input opens TestActivity instead of sending anything.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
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
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class YiJianFanKuiActivity extends BaseActivity implements
		View.OnClickListener {

	EditText yi_jian_content_et;
	Button   submit_btn;
	
	String TAG = "YiJianFanKuiActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("意见反馈");
		title.setTextColor(getResources().getColor(R.color.text_black));

		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);

		titleBar.setLeftView(back);

		// The left view acts as a back button; the right click handler does nothing.
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				YiJianFanKuiActivity.super.onBackPressed();

			}
		});
		
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);

	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_yi_jian_fan_kui);
		yi_jian_content_et = (EditText) findViewById(R.id.yi_jian_content_et);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		// Empty text only raises a toast asking for feedback; no request is sent.
		if (TextUtils.isEmpty(yi_jian_content_et.getText().toString())) {
			showToast("请输入反馈信息");
		}else {
				
				String feedback = yi_jian_content_et.getText().toString();
				// The exact text ==++== opens TestActivity and skips the request entirely.
				if (feedback.equals("==++==")) {
					Intent intent = new Intent(this,TestActivity.class);
					startActivity(intent);
				}else {

					LLog.i(TAG, feedback +"==============" + app.user.getId() + "==================" +  app.user.getId() );
					// Sends dis_content, dis_user_id and sessionid taken from app.user. Status 1
					// shows a success toast and finishes the activity, any other status shows
					// desc, and a failed request gives no feedback.
					doHttpRequest(new NetWorkTask(0, "",NetInterface.host +"aDispute_saveOrUpdateByApp.action", new String[] { "dis_content" ,"dis_user_id","sessionid"}, new String[] {feedback,app.user.getId(),app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {
						@Override
						public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawRes);
								if (jo.getInt("status") == 1) {
									showToast("成功");
									finish();
								} else {
									showTipDialog(jo.getString("desc") ,-1);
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
