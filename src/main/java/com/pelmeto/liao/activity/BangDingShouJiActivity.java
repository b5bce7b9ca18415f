/*
 * Lets a user sign in or bind by phone: request an SMS code, then submit the number and code to
 * the server, optionally with a third-party login key passed in the intent. A successful server
 * reply is copied into app.user, and the user id and session are persisted; the same credentials
 * then log into the chat SDK. Only when that also succeeds are LoginActivity and this screen
 * finished with RESULT_OK. Requesting a code starts a background countdown that keeps the code
 * button disabled, and onDestroy stops it.
 */
package com.pelmeto.liao.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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

public class BangDingShouJiActivity extends BaseActivity implements View.OnClickListener{
	/** 手机号码 */
	EditText user;
	/** 验证码 */
	EditText login_sms_code;
	/** 获取验证码 */
	Button smsCodeBtn;
	/** 验证码*/
	String SMS_CODE;
	/** 手机号码 */
	String userStr;
	/**
	 * Number captured when the code was requested; login sends this value rather than re-reading
	 * the field, so editing the field after requesting a code does not change what is submitted.
	 */
	String phoneStr;
	/**
	 * True while the chat login dialog is up; cancelling the dialog clears it, and both chat
	 * callbacks then do nothing, so a cancelled login never finishes the activity.
	 */
	private boolean progressShow;
	/**
	 * Both come from the intent; when either this or login_type is empty, login uses plain phone
	 * login, otherwise login_type picks which parameter carries access_key.
	 */
	String access_key = "";	//第三方key
	String login_type = "";	//登录方式
	private String currentUsername;
	private String currentPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so they are already set before anything the base
		// class runs during creation.
		access_key = getIntent().getStringExtra("access_key");
		login_type = getIntent().getStringExtra("login_type");
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		title.setText("绑定手机号");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back =	LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
				
			}

			@Override
			public void onLeftClick(View v) {
				BangDingShouJiActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_bang_ding_shou_ji);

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
			// A "1" followed by ten digits passes both the length check and the pattern; ten
			// digits, or eleven starting with another digit, gets the format toast and no request
			// is sent.
			if (null != phoneStr && 0 < phoneStr.length()) {
				if (11 == phoneStr.length()
						&& phoneStr.matches("^1\\d{10}$")) {
					getSMSCode(phoneStr);
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请填写手机号码",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.login:
			// Only emptiness of the code is checked here; the phone comes from the last code
			// request, not the current field text.
			SMS_CODE = login_sms_code.getText().toString();
			if (TextUtils.isEmpty(SMS_CODE)) {
				showToast("请填写短信验证码");
			} else {
				login(phoneStr, SMS_CODE);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared between the UI thread and the countdown thread: set true when counting starts, and
	 * cleared either when the count ends or by stopCountTime, which also stops the finished thread
	 * from re-enabling the button.
	 */
	boolean canCount = false;
	Thread countThread;
	/**
	 * 倒计时结束后才能重新获取验证码
	 */
	private void countTime2Enable(final long s) {
		canCount = true;
		countThread = new Thread(new Runnable() {
			
			long i = s;
			@Override
			public void run() {
				// Each pass posts a label update to the UI thread, then decrements and sleeps one
				// second, so countTime2Enable(60) keeps the button disabled for roughly 60
				// seconds; an interrupt ends the loop early.
				while (i > 0 && canCount) {
					runOnUiThread(new Runnable() {
						
						@Override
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
				// Skipped when stopCountTime already cleared the flag, so after onDestroy the
				// button is not touched.
				if (canCount) {
					runOnUiThread(new Runnable() {
						
						@Override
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
	 * 停止获取验证码计时
	 */
	private void stopCountTime() {
		// Clearing the flag first means the interrupted thread leaves its loop and skips the
		// re-enable branch; the reference is dropped so a second call does nothing.
		canCount = false;
		if (null != countThread) {
			countThread.interrupt();
			if (countThread.isAlive()) {
				countThread.interrupt();
			}
			countThread = null;
		}
	}

	private void getSMSCode(String phone) {
		// Task id 0. On status 1 the 60-second countdown starts, any other status shows the
		// server's desc in a dialog, and an unparseable reply is only logged.
		NetWorkTask task = new NetWorkTask(0, "",
				NetInterface.host + "login_getCodeForLogin.action",
				new String[] { "phone" }, new String[] { phone },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskid,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);

							if (jo.getInt("status") == 1) {
								countTime2Enable(60l);
							}else{
								showTipDialog(jo.getString("desc"), -1);
							}


						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskid,
							String taskTag) {
						Toast.makeText(getApplicationContext(), "获取验证码失败",
								Toast.LENGTH_SHORT).show();
					}
				});
		doHttpRequest(task);
	}

	private void login(String name,String code) {
		String[] keys = new String[0];
		String[] values = new String[0];
		// Without a third-party type and key, the request carries longitude, latitude, phone and
		// code. For "QQ", "WeChat" or "Sina" it carries the phone as login name, an empty
		// password, the code, and access_key under qq_key, weixin_key or weibo_key respectively;
		// any other type leaves both arrays empty.
		if (TextUtils.isEmpty(login_type) || TextUtils.isEmpty(access_key)) {
			keys = new String[] { "jd", "wd", "phone", "code" };
			values = new String[] { App.lng, App.lat, name, code };
		} else {// 第三方快捷登录
			if(login_type.equals("QQ")){
				keys = new String[] {"user_login_name","user_login_pwd","check_code","qq_key"};
				values = new String[] {name,"",SMS_CODE,access_key};
			} else if (login_type.equals("WeChat")) {
				keys = new String[] {"user_login_name","user_login_pwd","check_code","weixin_key"};
				values = new String[] {name,"",SMS_CODE,access_key};
			} else if (login_type.equals("Sina")) {
				keys = new String[] {"user_login_name","user_login_pwd","check_code","weibo_key"};
				values = new String[] {name,"",SMS_CODE,access_key};
			}
		}

		NetWorkTask task = new NetWorkTask(1,
				"login",
				NetInterface.host+"login_byAppFromPhoneCode.action", keys, values, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskid,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// Only status 1 proceeds to handleResult; a JSONException there,
							// including one from a missing field, lands in the catch below and the
							// user stays on this screen.
							if(jo.getInt("status") == 1) {
								JSONObject resultInfos = jo.getJSONObject("resultInfos");
								handleResult(resultInfos);
							} else 
								showTipDialog(jo.getString("desc"), -1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskid,
							String taskTag) {
						showToast("登录失败");
					} 
				});

		doHttpRequest(task);
	}
	/**
	 * 保存登录后的用户信息
	 */
	private void handleResult(JSONObject result) throws JSONException {
		// Every field is read with getString or getInt, which throw on a missing key, so a partial
		// reply stops before preferences are written or the chat login starts.
		app.user.setId(result.getString("user_id"));
		app.user.setName( result.getString("user_login_name"));
		app.user.setPhone(result.getString("user_phone"));
		app.user.setUserCode(result.getString("user_code"));
		app.user.setSex(result.getInt("sex"));
		app.user.setNickName(result.getString("user_nick"));				// 用户昵称
		app.user.setUser_name(result.getString("user_name"));				// 用户真实姓名
		app.user.setType(result.getString("user_type"));					// 用户类型
		app.user.setCaibiCount(result.getString("cost"));					// 彩币数
		app.user.setSessionId(result.getString("sessionid"));				// session id
		app.user.setHeadShow(result.getString("photo").length()==0?"":result.getString("photo"));				// 头像
		app.user.setPwdFromServer(result.getString("user_login_pwd"));
		// Only user id and session id are persisted here; the other fields live only in app.user.
		SharedPreferences.Editor e =app.PersonalInfo.edit();
		e.putString("user_id", app.user.getId());
		e.putString("session", app.user.getSessionId());
		e.commit();
		
		loginHuanXin();
	}

	public void loginHuanXin() {

		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		// The chat account name is the user code, trimmed and lower-cased, and the password is the
		// one returned by the server; either being empty ends the method with a toast before the
		// dialog is shown.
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
		System.currentTimeMillis();
		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(currentUsername, currentPassword, new EMCallBack() {

			@Override
			public void onSuccess() {
				

					if (progressShow) {
						// 登陆成功，保存用户名密码
						DemoApplication.getInstance().setUserName(currentUsername);
						DemoApplication.getInstance().setPassword(currentPassword);

						try {
							// 加载所有本地群和会话
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，不让进入主页面
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									pd.dismiss();
									DemoHXSDKHelper.getInstance().logout(true,null);
									Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG).show();
								}
							});
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(DemoApplication.currentUserNick.trim());
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}

						// The dialog is dismissed only while the activity is not finishing and the
						// dialog still shows.
						if (!BangDingShouJiActivity.this.isFinishing() && pd.isShowing()) {
							pd.dismiss();
						}
						
						//设置环信用户信息
						if (App.hxSDKHelper.getUserProfileManager() != null) {
							App.hxSDKHelper.getUserProfileManager().setCurrentUserInfo(app.user);
						}
						
						// Finishes the LoginActivity with RESULT_OK as well as this screen, so the
						// user leaves both.
						BaseActivityManager.getAppManager().finishActivity(LoginActivity.class, RESULT_OK);
						setResult(RESULT_OK);
						finish();
					}
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(final int code, final String message) {
				if (progressShow) {
					// A failed chat login discards the server data by replacing app.user with a
					// fresh User; the dismissal and toast are posted to the UI thread.
					app.user = new User();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
										Toast.LENGTH_SHORT).show();
							}
						});
				}
			}
		});
	
	
	}
	
	@Override
	protected void onDestroy() {
		// Stops the countdown thread so it no longer posts updates to this activity's button.
		stopCountTime();
		super.onDestroy();
	}
	
}
