/*
 * Lets the user pick one of three appeal reasons, or type their own, and submits it with the
 * record id from the launching intent to aRewardReply_submitAppeal.action under NetInterface.host.
 * The row click listener keeps one shared field, reason, in step with the highlighted row, and the
 * submit button's onClick reads that field back. The first row's label is the starting reason, so
 * submitting without touching any row sends it. A reply status of 1 closes the screen; any other
 * status shows the reply's desc text in a dialog.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenShuActivity extends BaseActivity implements View.OnClickListener{
	Button submit_btn;
	RelativeLayout shen_shu_rl_1,shen_shu_rl_2,shen_shu_rl_3;
	TextView shen_shu_tv_1,shen_shu_tv_2,shen_shu_tv_3;
	ImageView shen_shu_1, shen_shu_2, shen_shu_3;
	EditText shen_shu_content_et;
	
	String reason="";
	/**
	 * Sent as reward_reply_id; it comes from the intent's "id" extra and is null if the launcher
	 * did not put one.
	 */
	String id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the field is already set if the base class's onCreate runs
		// anything that uses it.
		id = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView tv = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		tv.setText("申述");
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
	
	/**
	 * Works as a single-choice group: the tapped row shows its image, turns its label brown and
	 * the other two black, and rewrites reason. Only the third row enables the text box; picking
	 * row one or two disables it again, and any text typed there is then ignored on submit.
	 */
	private View.OnClickListener shenshuOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == shen_shu_rl_1.getId()) {

				shen_shu_1.setVisibility(View.VISIBLE);
				shen_shu_2.setVisibility(View.GONE);
				shen_shu_3.setVisibility(View.GONE);

				shen_shu_tv_1.setTextColor(getResources().getColor(
						R.color.text_brown));
				shen_shu_tv_2.setTextColor(getResources().getColor(
						R.color.text_black));
				shen_shu_tv_3.setTextColor(getResources().getColor(
						R.color.text_black));

				shen_shu_content_et.setEnabled(false);
				reason = shen_shu_tv_1.getText().toString();
			} else if (i == shen_shu_rl_2.getId()) {
				shen_shu_1.setVisibility(View.GONE);
				shen_shu_2.setVisibility(View.VISIBLE);
				shen_shu_3.setVisibility(View.GONE);

				shen_shu_tv_1.setTextColor(getResources().getColor(
						R.color.text_black));
				shen_shu_tv_2.setTextColor(getResources().getColor(
						R.color.text_brown));
				shen_shu_tv_3.setTextColor(getResources().getColor(
						R.color.text_black));

				shen_shu_content_et.setEnabled(false);
				reason = shen_shu_tv_2.getText().toString();

			} else if (i == shen_shu_rl_3.getId()) {
				shen_shu_1.setVisibility(View.GONE);
				shen_shu_2.setVisibility(View.GONE);
				shen_shu_3.setVisibility(View.VISIBLE);

				shen_shu_tv_1.setTextColor(getResources().getColor(
						R.color.text_black));
				shen_shu_tv_2.setTextColor(getResources().getColor(
						R.color.text_black));
				shen_shu_tv_3.setTextColor(getResources().getColor(
						R.color.text_brown));

				shen_shu_content_et.setEnabled(true);
				// The literal "其他" is a marker that the submit handler checks to send the typed
				// text instead of a row label.
				reason = "其他";
			}
		}
	};

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_shen_shu);
		shen_shu_content_et = (EditText) findViewById(R.id.shen_shu_content_et);
		shen_shu_content_et.setEnabled(false);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);

		shen_shu_rl_1 = (RelativeLayout) findViewById(R.id.shen_shu_rl_1);
		shen_shu_rl_2 = (RelativeLayout) findViewById(R.id.shen_shu_rl_2);
		shen_shu_rl_3 = (RelativeLayout) findViewById(R.id.shen_shu_rl_3);
		shen_shu_rl_1.setOnClickListener(shenshuOnClick);
		shen_shu_rl_2.setOnClickListener(shenshuOnClick);
		shen_shu_rl_3.setOnClickListener(shenshuOnClick);

		shen_shu_tv_1 = (TextView) findViewById(R.id.shen_shu_tv_1);
		shen_shu_tv_2 = (TextView) findViewById(R.id.shen_shu_tv_2);
		shen_shu_tv_3 = (TextView) findViewById(R.id.shen_shu_tv_3);

		shen_shu_1 = (ImageView) findViewById(R.id.shen_shu_1);
		shen_shu_2 = (ImageView) findViewById(R.id.shen_shu_2);
		shen_shu_3 = (ImageView) findViewById(R.id.shen_shu_3);
		
		// The default reason is the first row's label, matching the disabled text box set above,
		// so no row click is needed before submitting.
		reason = shen_shu_tv_1.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// Example: with row three chosen and "late delivery" typed, appealReason becomes that
		// text; with row three chosen and the box empty, a toast is shown and nothing is sent.
		String appealReason = reason;
		if (reason.equals("其他")) {
			String typedReason = shen_shu_content_et.getText().toString();
			if (TextUtils.isEmpty(typedReason)) {
				showToast("未填申诉原因");
				return;
			}else{
				appealReason = typedReason;
			}
		}
		// Keys and values are parallel arrays, so their order must match. The session id comes
		// from the logged-in user on the app object, and the host is read at call time, so a host
		// changed at runtime applies here.
		doHttpRequest(new NetWorkTask(0,"",NetInterface.host + "aRewardReply_submitAppeal.action",
				new String[] {"reward_reply_id", "appeal_reason","sessionid"},
				new String[] {id, appealReason,app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes,int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// If status is missing, getInt throws JSONException, which is only
							// logged, so the screen stays open with no message.
							if(jo.getInt("status")==1){
								showToast("提交成功,我们会帮您处理");
								finish();
							}else{
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onTaskDoneFail(String rawRes,int taskId, String taskTag) {
						
					}
				}));
	}
}
