/*
 * Binds a phone number to a third-party login, chosen by the "login_type" and "access_key" intent
 * extras. The user enters an 11-digit number and requests an SMS code. A successful request starts
 * a 60-second countdown thread that keeps the code button disabled. Submitting the code calls the
 * platform's bind endpoint. Its reply fills app.user, saves the user id and session to
 * PersonalInfo, and then logs into the chat server with the user code and the server password.
 * progressShow is shared between the progress dialog and the chat callbacks, so cancelling the
 * dialog drops the chat result. onDestroy stops the countdown.
 */
package com.pelmeto.liao.activity;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方登录后绑定手机号码
 * 
 */

@SuppressWarnings("deprecation")
public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {

	EditText user, login_sms_code;
	Button smsCodeBtn;
	/**
	 * phoneStr is set only when a code is requested, and login sends that value, not the current
	 * text of the phone field.
	 */
	String phoneStr, userStr, SMS_CODE;// 注册或者登录手机号码

	/**
	 * patform holds login_type. Only "QQ", "WeChat" or "Sina" select a bind endpoint.
	 */
	String patform, access_key;

	// 倒数计时标志
	boolean canCount = false;
	/**
	 * Runs the countdown. canCount is read by this thread and cleared by stopCountTime from the UI
	 * thread.
	 */
	Thread countThread;

	// 环信
	// 用户名
	private String currentUsername;
	// 密码
	private String currentPassword;
	/**
	 * True while the login dialog is up. Cancelling the dialog sets it false, and both chat
	 * callbacks then return without acting.
	 */
	private boolean progressShow;
	int is_new_user = 0;// 服务器返回参数，是否是新注册用户，1为新用户，0为老用户

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so both values are set before the base class runs its setup.
		patform = getIntent().getStringExtra("login_type");
		access_key = getIntent().getStringExtra("access_key");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview,
				null);
		title.setText("绑定手机号码");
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
				VerifyPhoneActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {

		setMyContentView(R.layout.activity_verify_phone);

		user = (EditText) findViewById(R.id.login_user);
		login_sms_code = (EditText) findViewById(R.id.login_sms_code);
		smsCodeBtn = (Button) findViewById(R.id.registration_sms_code_btn);
		Button login = (Button) findViewById(R.id.login);
		smsCodeBtn.setOnClickListener(this);
		login.setOnClickListener(this);// 登录
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registration_sms_code_btn:

			phoneStr = user.getText().toString();
			// An empty field shows a prompt. Otherwise the number must be 1 followed by ten
			// digits, so 12345678901 passes and 2345678901 fails.
			if (phoneStr == null || phoneStr.length() <= 0)
				Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
			else if (phoneStr.length() != 11 || !phoneStr.matches("^1\\d{10}$")) {
				Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
			} else
				getSMSCode(phoneStr);
			break;
		case R.id.login:

			SMS_CODE = login_sms_code.getText().toString();
			if (TextUtils.isEmpty(SMS_CODE)) {

				showToast("请填写短信验证码");
			} else {
				// There is no break after this branch, so control falls through into default,
				// which only breaks.
				login(phoneStr, SMS_CODE);
			}
		default:
			break;
		}
	}

	// 倒数计时,规定多少时间后可从disable至enable状态
	private void countTime2Enable(final long s) {
		canCount = true;
		countThread = new Thread(new Runnable() {

			long i = s;

			@Override
			public void run() {
				while (i > 0 && canCount) {
					runOnUiThread(new Runnable() {
						public void run() {
							smsCodeBtn.setEnabled(false);
							smsCodeBtn.setText("重获（" + i + "秒）");
						}
					});

					i--;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
						break;
					}
				}
				// After stopCountTime, canCount is false, so the button is left as it is rather
				// than restored.
				if (canCount) {
					runOnUiThread(new Runnable() {
						public void run() {
							smsCodeBtn.setEnabled(true);
							smsCodeBtn.setText("获取验证码");
						}
					});
					canCount = false;
				}
			}

		});
		countThread.start();
	}

	/**
	 * Clearing canCount ends the loop at its next check. The interrupt wakes the thread from sleep
	 * so it exits at once.
	 */
	private void stopCountTime() {
		canCount = false;
		if (countThread != null) {
			countThread.interrupt();
			if (countThread.isAlive())
				countThread.interrupt();

			countThread = null;
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param phone
	 */
	private void getSMSCode(String phone) {

		doHttpRequest(new NetWorkTask(0, "", NetInterface.host + "login_getCodeForLogin.action", new String[] { "phone" },
				new String[] { phone }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								// The button is locked only after the server accepts the request.
								// A refusal shows "desc", and the button stays usable.
								countTime2Enable(60);
							} else
								showToast(jo.getString("desc"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						Toast.makeText(getApplicationContext(), "获取验证码失败", Toast.LENGTH_SHORT).show();

					}
				}));

	}

	/***
	 * 第三方登录，绑定手机号码
	 */
	private void login(String name, String code) {

		// api stays empty for any platform value other than the three listed.
		String api = "";
		if (patform.equals("QQ"))
			api = NetInterface.host + "login_bindAndCreateQqToUser.action";
		else if (patform.equals("WeChat"))
			api = NetInterface.host + "login_bindAndCreateWeiXinToUser.action";
		else if (patform.equals("Sina"))
			api = NetInterface.host + "login_bindAndCreateSinaToUser.action";
		// Task id 1 with tag "login". App.lng and App.lat are sent as jd and wd, and keys pair
		// with values by position.
		doHttpRequest(new NetWorkTask(1, "login", api, new String[] { "jd", "wd", "user_phone", "check_code",
				"access_key" }, new String[] { App.lng, App.lat, name, code, access_key },new NetWorkTask.OnTaskDoneCallBack() {

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					// Read before the status check, and defaults to 0 when the key is absent,
					// which later selects the existing-user path.
					is_new_user = jo.optInt("is_new_user", 0);// 剔除潜在的不存在错误
					if (status == 1) {

						JSONObject resultInfos = jo.getJSONObject("resultInfos");
						handleResult(resultInfos);
					} else
						showToast(jo.getString("desc"));
				} catch (JSONException e) {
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
	 * Any missing key throws to login's catch, which only prints it. That stops before the
	 * preferences are saved and before the chat login.
	 */
	private void handleResult(JSONObject result) throws JSONException {

		app.user.setId(result.getString("user_id"));
		app.user.setName(result.getString("user_login_name"));
		app.user.setPhone(result.getString("user_phone"));
		app.user.setUserCode(result.getString("user_code"));
		app.user.setSex(result.getInt("sex"));
		app.user.setNickName(result.getString("user_nick"));
		app.user.setUser_name(result.getString("user_name"));
		app.user.setType(result.getString("user_type"));
		app.user.setCaibiCount(result.getString("cost"));
		app.user.setSessionId(result.getString("sessionid"));
		app.user.setHeadShow(result.getString("photo").length() == 0 ? "" : result.getString("photo"));
		app.user.setPwdFromServer(result.getString("user_login_pwd"));

		// commit writes synchronously, so user_id and session are stored before the chat login
		// starts.
		SharedPreferences.Editor e = app.PersonalInfo.edit();
		e.putString("user_id", app.user.getId());
		e.putString("session", app.user.getSessionId());
		e.commit();

		loginHuanXin();
	}

	/***
	 * 环信登录
	 */
	public void loginHuanXin() {
		// Without a network the method returns. app.user and the saved preferences already hold
		// the bound account.
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		// The chat username is the user code, trimmed and lower-cased. The password is the server
		// password, trimmed.
		currentUsername = app.user.getUserCode().trim().toLowerCase();
		currentPassword = app.user.getPwdFromServer().trim();

		if (TextUtils.isEmpty(currentUsername)) {
			Toast.makeText(this, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(currentPassword)) {
			Toast.makeText(this, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
			return;
		}
		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setCanceledOnTouchOutside(false);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				progressShow = false;
			}
		});
		pd.setMessage(getString(R.string.Is_landing));
		pd.show();

		final long start = System.currentTimeMillis();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

			@Override
			public void onSuccess() {
				// If the dialog was cancelled, a late success is ignored, and the screen stays
				// open.
				if (!progressShow) {
					return;
				}
				// 登陆成功，保存用户名密码
				DemoApplication.getInstance().setUserName(currentUsername);
				DemoApplication.getInstance().setPassword(currentPassword);
				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					// ** manually load all local groups and
					// conversations in case we are auto login
					EMGroupManager.getInstance().loadAllGroups();
					// A failure here logs out of the chat server and shows a toast, and the screen
					// stays open.
					EMChatManager.getInstance().loadAllConversations();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，不让进入主页面
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							DemoHXSDKHelper.getInstance().logout(true, null);
							Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
						}
					});
					return;
				}
				// 更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
						DemoApplication.currentUserNick.trim());
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				// The dialog is dismissed only if the activity is still alive and the dialog is
				// still showing.
				if (!isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				// 保存当前用户信息
				if (App.hxSDKHelper.getUserProfileManager() != null) {
					App.hxSDKHelper.getUserProfileManager().setCurrentUserInfo(app.user);
				}

				// 新用户进入注册成功页，老用户关闭登录页
				if (is_new_user == 1) {
					Intent intent = new Intent(VerifyPhoneActivity.this, RegistrationSuccessActivity.class);
					startActivity(intent);
					setResult(RESULT_OK);
					finish();
				} else {
					BaseActivityManager.getAppManager().finishActivity(LoginActivity.class, RESULT_OK);
					setResult(RESULT_OK);
					finish();
				}

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {
				if (!progressShow) {
					return;
				}
				// A chat failure replaces app.user with a new User, dropping the fields set in
				// handleResult. The preferences still hold the saved user id and session.
				app.user = new User();
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});

	}

	@Override
	protected void onDestroy() {
		// Stops the countdown first so its thread posts no further updates to the button after the
		// activity is gone.
		stopCountTime();
		super.onDestroy();
	}

}
