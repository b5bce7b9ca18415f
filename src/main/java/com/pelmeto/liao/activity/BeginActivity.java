/*
 * Splash screen that loads saved settings and credentials, then either logs in automatically or
 * moves straight on to AdvertisingActivity. onCreate runs Check first, so app.user holds the
 * stored login name, password and session before anything reads them. If no location is cached it
 * waits for a location fix, otherwise it goes on at once when credentials exist and after a 700 ms
 * Timer delay when they do not. GoInto chooses between the login request and moving on; each
 * outcome of that request ends in startNextActivity, which also finishes this screen.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.MyConfig;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.PreferencesUtils;
import com.pelmeto.liao.tools.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class BeginActivity extends BaseActivity {

	App app;
	Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_begin);

		app = ((App) getApplication());
		// Must run before GoInto, which decides whether to log in from the login name and password
		// that Check copies into app.user.
		Check();
		// 检测是否已经定位
		String locationJson = PreferencesUtils.getString(this, "location");
		// With no cached location the screen waits for the location callback and then goes in
		// without delay, whether or not credentials are stored.
		if (StringUtil.isBlank(locationJson)) {
			app.getLocation(new App.LocationListner() {
				@Override
				public void getLocation(BDLocation location) {
					MyLog.i("定位成功!");
					startMainActivityTimer(false);
				}
			});
		} else {
			// 没有登陆的话，延迟一段时间后进入，否则直接进入
			String loginName = app.PersonalInfo.getString("user_login_name", null);
			String pwd = app.PersonalInfo.getString("pwd", null);
			// Both values must be non-blank; for example a stored name with a blank password gives
			// false, so entry is delayed by 700 ms.
			boolean hasLogin = !StringUtil.isBlank(loginName) && !StringUtil.isBlank(pwd);
			startMainActivityTimer(!hasLogin);
		}

	}

	/**
	 * 延迟或直接进入下一界面
	 * 
	 * @param shouldWait 是否延迟
	 */
	private void startMainActivityTimer(boolean shouldWait) {
		// The task runs on the Timer's own thread, so MyTimerTask posts GoInto back to the UI
		// thread.
		if (shouldWait) {
			// 计时器，延迟一段时间后执行网络请求后进入主界面
			timer = new Timer();
			TimerTask task = new MyTimerTask();
			// 700毫秒后执行网络请求，不然可能目前页面还没有加载出来
			timer.schedule(task, 700);
		
		} else {
			GoInto();
		}

	}

	@Override
	protected void initTitle(CustomTitleBar title) {

	}

	@Override
	protected void initView(RelativeLayout view) {

	}

	private void Check() {
		// The defaults apply when a key was never written; remember_me is the only one that
		// defaults to true.
		MyConfig.isFirst = app.Config.getBoolean("is_first", false);
		MyConfig.isRegVisitorJpush = app.Config.getBoolean("is_reg_visitor_jpush", false);
		MyConfig.isRegUserJpush = app.Config.getBoolean("is_reg_user_jpush", false);
		MyConfig.RemeberMe = app.Config.getBoolean("remember_me", true);

		app.user.setLogin_name(app.PersonalInfo.getString("user_login_name", null));
		app.user.setPwd(app.PersonalInfo.getString("pwd", null));
		app.user.setSessionId(app.PersonalInfo.getString("session", null));
	}

	private void GoInto() {
		if (app.user.getLogin_name() != null && app.user.getPwd() != null) {
			login(app.user.getLogin_name(), app.user.getPwd());
		} else {
			startNextActivity();
		}
	}

	private void startNextActivity() {
		Intent intent = new Intent(BeginActivity.this, AdvertisingActivity.class);

		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	/**
	 * 计时器任务
	 * 
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// GoInto starts activities and shows toasts, which must happen on the UI thread, not
			// on the Timer thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GoInto();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps a pending 700 ms task from calling GoInto after the activity is
		// destroyed.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onMyReceive(Context context, Intent intent) {

		// Only the show-tip and network-timeout actions have an effect; the dismiss and progress
		// actions are accepted and ignored.
		if (intent.getAction().equals("com.pelmeto.liaoACTION_SHOW_TIP_DIALOG")) {
			String msg = intent.getStringExtra("com.pelmeto.liaoTIP_DIALOG_EXTRA_MSG");
			int status = intent.getIntExtra("com.pelmeto.liaoTIP_DIALOG_EXTRA_STATUS", -1);
			showTipDialog(msg, status);
		} else if (intent.getAction().equals("com.pelmeto.liaoACTION_DISMISS_TIP_DIALOG")) {

		} else if (intent.getAction().equals("com.pelmeto.liaoACTION_SHOW_PROGRESS_DIALOG")) {

		} else if (intent.getAction().equals("com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG")) {

		} else if (intent.getAction().equals("com.pelmeto.liaoACTION_SHOW_NETWORK_TIMEOUT")) {
			showToast("网络不给力");
		}
	}

	private void login(String user_login_name, String user_pwd) {

		// Keys and values are parallel arrays, so key i is sent with value i: jd with App.lng, wd
		// with App.lat, then the stored name and password.
		doHttpRequest(new NetWorkTask(1, "login", NetInterface.host + "login_byAppOrdinaryUser.action",
				new String[] { "jd", "wd", "user_login_name", "user_login_pwd" },
				new String[] { App.lng, App.lat, user_login_name, user_pwd }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int netTaskID, String tag) {
						try {
							JSONObject jo = new JSONObject(rawRes);

							// Any status other than 1 counts as a rejected login: the server's
							// desc is shown, then the app continues unauthenticated.
							if (jo.getInt("status") == 1) {
								JSONObject resultInfos = jo.getJSONObject("resultInfos");
								handleResult(resultInfos);
							} else {
								showTipDialog(jo.getString("desc"), -1);
								Toast.makeText(getApplicationContext(), "系统自动登录失败", Toast.LENGTH_SHORT).show();
								startNextActivity();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "系统自动登录失败", Toast.LENGTH_SHORT).show();
							startNextActivity();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int netTaskID, String tag) {
						Toast.makeText(getApplicationContext(), "系统自动登录失败", Toast.LENGTH_SHORT).show();
						startNextActivity();
					}

				}));

	}

	/**
	 * A missing or mistyped key throws JSONException to the caller's catch, which reports failure
	 * and moves on; fields set before the failing key stay on app.user.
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

		String headShow = result.getString("photo");
		headShow = headShow.length() == 0 ? ""
				: result.getString("photo");

		app.user.setHeadShow(headShow);

		// 设置推送，IM等功能的信息
		if (App.hxSDKHelper.getUserProfileManager() != null) {
			// Passes the freshly filled app.user to the profile manager only when one exists.
			App.hxSDKHelper.getUserProfileManager().setCurrentUserInfo(app.user);
		}
		
		// 初始化极光推送设置
		String userCode = app.user.getUserCode();
		// The push alias is registered only when the server returned a non-blank user code.
		if (!StringUtil.isBlank(userCode)) {
			App.initJPushAlias(userCode, 1002);
		}

		startNextActivity();
	}
}
