/*
 * Lets the logged-in user change their login password. initTitle builds the title bar, initView
 * binds the three password fields and the OK button, and a tap on OK checks the input before
 * posting it to the server. The request carries the user's id and session id from app.user along
 * with the old and new passwords. The reply's status and desc choose which tip dialog is shown.
 * When that dialog closes with status 1, the activity returns RESULT_OK to its caller and
 * finishes.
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

public class ModPwdActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("修改密码");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		
		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View v) {
			}
			
			@Override
			public void onLeftClick(View v) {
				// Calls the base class's back handling directly, skipping any onBackPressed
				// override in this class, so the left title view acts like the system back key.
				ModPwdActivity.super.onBackPressed();
			}
		});
		
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}
	EditText old_pwd_et,new_pwd1_et,new_pwd2_et;
	Button ok_btn;
	@Override
	protected void initView(RelativeLayout mContentView) {
		// The fields are looked up only after this layout is set, so they stay null until initView
		// runs, and onClick relies on that order.
		setMyContentView(R.layout.activity_mod_pwd);
		
		old_pwd_et = (EditText) findViewById(R.id.old_pwd_et);
		new_pwd1_et = (EditText) findViewById(R.id.new_pwd1_et);
		new_pwd2_et = (EditText) findViewById(R.id.new_pwd2_et);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// The checks run in order: old password, new password, confirmation, then equality. The
		// first failure shows one toast and returns, so no request is sent until all four pass.
		// Input is trimmed, so text made only of spaces counts as empty.
		String oldpwd = old_pwd_et.getText().toString().trim();
		if(TextUtils.isEmpty(oldpwd)){
			showToast("请输入原密码");
			return;
		}
		String pwd1 =new_pwd1_et.getText().toString().trim();
		if(TextUtils.isEmpty(pwd1)){
			showToast("请输入新密码");
			return;
		}
		String pwd2 = new_pwd2_et.getText().toString().trim();
		if(TextUtils.isEmpty(pwd2)){
			showToast("请输入确认新密码");
			return;
		}
		if(!pwd1.equals(pwd2)){
			showToast("两次密码不同");
			return;
		}
		// Parameter names and values are parallel arrays matched by index. pwd1 is sent as the new
		// password because it has just been checked equal to pwd2.
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "login_updateLoginPwd.action", new String[] { "user_id","old_login_pwd","new_login_pwd","sessionid" }, new String[] {app.user.getId(),oldpwd,pwd1,app.user.getSessionId()},new NetWorkTask.OnTaskDoneCallBack() {
			
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					// Status 1 is passed on as 1 and any other number as -1; in both cases the
					// server's desc text is shown. A reply that is not valid JSON or lacks these
					// keys is only logged, so the user sees no message.
					int status = jo.getInt("status");
					if (status == 1) {
						 showTipDialog(jo.getString("desc"),1);
					}else {
						 showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}
	@Override
	protected void DoAfterDialogDismiss(int status) {
		// Only status 1 sets RESULT_OK and closes the screen; any other status keeps the form open
		// for another try.
		if (status == 1) {
			this.setResult(RESULT_OK);
			finish();
		}
	}
}
