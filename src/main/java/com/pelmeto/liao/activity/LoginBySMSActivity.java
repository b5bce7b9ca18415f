/*
 * Signs a user in with a phone number and an SMS code, then signs them into the chat service with
 * credentials the server returns. Tapping the code button checks the number, posts it with the
 * device id, and on success runs a 60-second countdown thread that keeps the button disabled.
 * Tapping login posts the stored number, the code and the cached coordinates. A successful reply
 * fills the shared app.user, saves id and session to preferences and starts loginHuanXin, whose
 * callback picks the next screen. onDestroy stops the countdown so the thread does not touch the
 * button afterwards.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.BaseActivityManager;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.DevicesUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信验证码登录
 */
public class LoginBySMSActivity extends BaseActivity implements View.OnClickListener{

	EditText user,  login_sms_code;
	Button smsCodeBtn;

	String userStr;
	/**
	 * Set only when the code button is tapped; the login request sends this stored value, not
	 * whatever the phone field holds at login time.
	 */
	String phoneStr;
	String SMS_CODE;
	/**
	 * The countdown thread and stopCountTime share canCount: clearing it ends the loop and also
	 * skips putting the button back to its idle text.
	 */
	Thread countThread;
	boolean canCount=false;
	/**
	 * Taken from the login reply and read in the chat login success callback to choose between the
	 * registration-success screen and closing the login screens.
	 */
	int is_new_user=0;

	private String currentUsername;
	private String currentPassword;
	/**
	 * Set true before the chat login starts and false if the progress dialog is cancelled; both
	 * chat callbacks do nothing while it is false, so a cancelled login has no effect.
	 */
	private boolean progressShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView)LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("短信验证码登录");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		
		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back,null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			
			@Override
			public void onRightClick(View v) {
			}
			
			@Override
			public void onLeftClick(View v) {
				LoginBySMSActivity.super.onBackPressed();
			}
		});

		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(final RelativeLayout mContentView) {

		setMyContentView(R.layout.activity_login_by_sms);

		user = (EditText) findViewById(R.id.login_user);
		login_sms_code = (EditText) findViewById(R.id.login_sms_code);
		smsCodeBtn = (Button) findViewById(R.id.registration_sms_code_btn);
		Button login = (Button) findViewById(R.id.login);

		smsCodeBtn.setOnClickListener(this);
		login.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registration_sms_code_btn:

			phoneStr = user.getText().toString();
			if (!(phoneStr != null && phoneStr.length() > 0))
			{
				Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			// The pattern alone admits exactly 11 digits beginning with 1, so "13800138000" passes
			// while "23800138000" or a 10-digit number is rejected.
			if (phoneStr.length() == 11
					&& phoneStr.matches("^1\\d{10}$")) {
				getSMSCode(phoneStr);// 手机号码格式填写完整并且正确，请求发送验证码
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.login:

			SMS_CODE = login_sms_code.getText().toString();
			if (TextUtils.isEmpty(SMS_CODE)) {
				showToast("请填写短信验证码");

			} else {
				// Sends phoneStr as last captured by the code button, paired with the code just
				// typed.
				login(phoneStr, SMS_CODE);
			}

			break;
		}
	}

	/**
	 * Runs the countdown on a new thread and posts every button change to the UI thread; with
	 * seconds = 60 the text goes from "重获（60秒）" down to "重获（1秒）", one step per second.
	 */
	private void countTime2Enable(long seconds){
		canCount=true;
		countThread=new Thread(new Runnable() {
			
			long i=seconds;
			@Override
			public void run() {
				while (i>0 && canCount) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							smsCodeBtn.setEnabled(false);
							smsCodeBtn.setText("重获（"+i+"秒）");
							
						}
					});
					// Decrementing before the sleep means the loop makes exactly `seconds` passes,
					// after which the button is re-enabled.
					i--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// An interrupt comes from stopCountTime, which has already cleared
						// canCount, so the reset block below is skipped.
						break;
					}
					
				}
				if (canCount) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							smsCodeBtn.setEnabled(true);
							smsCodeBtn.setText("获取验证码");
							
						}
					});
					canCount=false;
				}
				
			}
		});
		countThread.start();
	}
	/**
	 * Clearing canCount before interrupting ensures that a thread woken from sleep sees the flag
	 * down and leaves the button alone; the field is then dropped so a later countdown starts
	 * fresh.
	 */
	private void stopCountTime(){
		canCount=false;
		if (countThread!=null) {
			countThread.interrupt();		
			if (countThread.isAlive()) {
				countThread.interrupt();
			}
			countThread=null;
		}
	}
	
	private void getSMSCode(final String phone) {

		String idStr = "";
		try {
			// The device id is read from the JSON returned by DevicesUtil; if parsing fails, the
			// request still goes out with idStr's initial value.
			idStr = new JSONObject(DevicesUtil.getDeviceInfo(this))
					.getString("device_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("token", idStr);// 设备唯一标示

		String url = NetInterface.host + "login_getCodeForLoginNew.action";
		VolleyHttpClient httpClient = new VolleyHttpClient(LoginBySMSActivity.this);
		httpClient.post(url, params, "正在提交中", new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity entity) {
				// 开始倒计时
				countTime2Enable(60);
			}

			@Override
			public void onRequestFail(int errorCode, String desc) {
				showToast(desc);
			}

			@Override
			public void onRequestError(int errorCode, String desc) {
				showToast( desc);
			}

			@Override
			public void onPreRequest() {

			}
		});

	}
	
	private void login(String phone, String smsCode) {

		// The names and values arrays pair by position: jd is App.lng, wd is App.lat, then the
		// phone and code; task id 1 and tag "login" identify this request to the callback.
		doHttpRequest(new NetWorkTask(1, "login", NetInterface.host
				+ "login_byAppFromPhoneCode.action", new String[] { "jd", "wd",
				"phone", "code" }, new String[] { App.lng, App.lat, phone,
				smsCode }, new NetWorkTask.OnTaskDoneCallBack() {

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId,
					String taskTag) {

				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					//新用户标示
				   is_new_user=jo.optInt("is_new_user", 0);
					
					if (status == 1) {
						JSONObject json = jo.getJSONObject("resultInfos");
						handleResult(json);
					} else {
						showToast(jo.getString("desc"));
					}
				} catch (JSONException e) {
					// A missing key here or in handleResult ends up in this catch, and the login
					// silently stops with no message shown.
					e.printStackTrace();
				}

			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("登录失败");
			}
		}));

	}

	/**
	 * Copies the reply fields into the shared app.user one by one; getString and getInt throw on a
	 * missing key, which abandons the remaining fields, the preference save and the chat login.
	 */
	private void handleResult(JSONObject json) throws JSONException {
		app.user.setId(json.getString("user_id"));
		app.user.setName(json.getString("user_login_name"));
		app.user.setPhone(json.getString("user_phone"));
		app.user.setUserCode(json.getString("user_code"));
		app.user.setSex(json.getInt("sex"));
		app.user.setNickName(json.getString("user_nick"));
		app.user.setUser_name(json.getString("user_name"));
		app.user.setType(json.getString("user_type"));
		app.user.setCaibiCount(json.getString("cost"));
		app.user.setSessionId(json.getString("sessionid"));
		app.user.setHeadShow(json.getString("photo").length() == 0 ? "" : json
				.getString("photo"));
		app.user.setPwdFromServer(json.getString("user_login_pwd"));
		
		// Only the id and session are persisted; commit writes synchronously before the chat login
		// starts.
		SharedPreferences.Editor editor = app.PersonalInfo.edit();
		editor.putString("user_id", app.user.getId());
		editor.putString("session", app.user.getSessionId());
		editor.commit();
		
		loginHuanXin();

	}

/**
 * Checks connectivity and that both credentials are non-empty, then shows a cancellable progress
 * dialog and calls the chat SDK login; the success path loads groups and conversations before
 * deciding which screen to show.
 */
public void loginHuanXin() {
		
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The chat account is the user code, trimmed and lower-cased, so " AB12 " becomes "ab12";
		// the password is the server-supplied one, trimmed.
		currentUsername =app.user.getUserCode().trim().toLowerCase();
		currentPassword = app.user.getPwdFromServer().trim();

		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty,
					Toast.LENGTH_SHORT).show();
			return;
		}
		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(LoginBySMSActivity.this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();

		System.currentTimeMillis();

		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {// 回调

					@Override
					public void onSuccess() {
						if (progressShow) {

							DemoApplication.getInstance().setUserName(
									currentUsername);
							DemoApplication.getInstance().setPassword(
									currentPassword);

							// If loading groups or conversations throws, the chat session is
							// logged out again and the activity stays open, so the user can retry.
							try {
								// 加载所有本地群和会话
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance()
										.loadAllConversations();

							} catch (Exception e) {
								e.printStackTrace();

								// 加载群或会话失败，退出登录
								runOnUiThread(new Runnable() {
									public void run() {
										pd.dismiss();
										DemoHXSDKHelper.getInstance().logout(
												true, null);
										Toast.makeText(
												getApplicationContext(),
												R.string.login_failure_failed,
												Toast.LENGTH_LONG).show();
									}
								});
								return;
							}

							// 更新当前用户的nickname
							boolean updatenick = EMChatManager.getInstance()
									.updateCurrentUserNick(
											DemoApplication.currentUserNick
													.trim());
							if (!updatenick) {
								Log.e("LoginActivity",
										"update current user nick fail");
							}

							// The dialog is dismissed only while the activity is still alive and
							// the dialog is showing, which avoids dismissing against a finished
							// window.
							if (!LoginBySMSActivity.this.isFinishing()
									&& pd.isShowing()) {
								pd.dismiss();
							}

							if (App.hxSDKHelper.getUserProfileManager() != null) {
								App.hxSDKHelper.getUserProfileManager()
										.setCurrentUserInfo(app.user);// 更新当前用户的信息
							}

							//新用户走注册成功流程
							if (is_new_user==1) {
								Intent intent=new Intent(LoginBySMSActivity.this,RegistrationSuccessActivity.class);
								startActivity(intent);
								setResult(Activity.RESULT_OK);
								finish();
							}
							else {
								// 关闭登录页
								BaseActivityManager.getAppManager()
										.finishActivity(LoginActivity.class,Activity.RESULT_OK);
								
								setResult(Activity.RESULT_OK);
								finish();
							}


						}
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						if (progressShow) {
							// Replacing app.user discards everything handleResult stored, so a
							// failed chat login also leaves the app without the server user in
							// memory.
							app.user = new User();
							runOnUiThread(new Runnable() {
								public void run() {
									pd.dismiss();
									Toast.makeText(
											getApplicationContext(),
											getString(R.string.Login_failed)
													+ message,
											Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown so its thread does not keep posting updates to a destroyed
		// activity's button.
		stopCountTime();
		super.onDestroy();
	}

}
