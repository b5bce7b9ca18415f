/*
 * Runs phone-number sign-up. The user enters a mobile number, requests an SMS code, then enters
 * the code and a password and accepts the agreement. The register button is enabled only after all
 * of these are done. Requesting a code posts the number and device id, and on success starts a
 * 60-second background countdown on the code button. Registering posts number, password and code.
 * On status 1 the returned profile goes into app.user and the PersonalInfo preferences, and is
 * used to log into the chat server. Only after that login and local contact setup succeed does it
 * open RegistrationSuccessActivity and finish.
 */
package com.pelmeto.liao.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.DevicesUtil;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {
	EditText phone;// 手机号输入框
	EditText code;// 验证码输入框
	EditText pwd;// 密码输入框
	Button smsCodeBtn;// 获取验证码的按钮
	Button register;// 注册
	CheckBox registration_protocol_cb;// 注册协议
	TextView registration_protocol;// 注册协议
	/**
	 * Background countdown thread started by countTime2Enable and interrupted by stopCountTime;
	 * null when no countdown is running.
	 */
	Thread countThread;// 倒计时
	/**
	 * phoneStr, codeStr and pwd1 are captured at click time and read later by the network
	 * callbacks and register, rather than re-reading the input fields.
	 */
	String phoneStr;// 手机号码
	String codeStr;// 验证码
	String pwd1;// 密码
	/**
	 * Flag shared by the UI thread and the countdown thread. It is set when a countdown starts and
	 * cleared when the countdown finishes or stopCountTime cancels it.
	 */
	boolean canCount = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("注册");
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View view) {

			}

			@Override
			public void onLeftClick(View view) {
				// Calls BaseActivity's back handling directly, so the title-bar back arrow behaves
				// like the system back key.
				RegistrationActivity.super.onBackPressed();
			}
		});

		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);

	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		// The layout must be set before the findViewById calls below, since every view is looked
		// up in it.
		setMyContentView(R.layout.activity_registration);
		phone = (EditText) findViewById(R.id.registration_phone_num);
		code = (EditText) findViewById(R.id.registration_sms_code);
		pwd = (EditText) findViewById(R.id.registration_pwd);
		smsCodeBtn = (Button) findViewById(R.id.registration_sms_code_btn);
		register = (Button) findViewById(R.id.registration_register);
		smsCodeBtn.setOnClickListener(this);
		register.setOnClickListener(this);
		registration_protocol_cb = (CheckBox) findViewById(R.id.registration_protocol_cb);
		registration_protocol = (TextView) findViewById(R.id.registration_protocol);
		registration_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		registration_protocol.setOnClickListener(this);
		// The three text watchers and the checkbox listener all call updateRegisterButton, so the
		// button state is recomputed after every edit or toggle.
		code.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRegisterButton();
			}
		});
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRegisterButton();
			}
		});
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRegisterButton();
			}
		});

		registration_protocol_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateRegisterButton();
			}
		});
	}

	/**
	 * 判断注册按钮是否可点击
	 */
	private void updateRegisterButton() {
		// Checks only that the fields are non-empty and the box is ticked. Format rules are
		// applied in onClick, so a phone of "123" enables the button and the click then shows the
		// format toast.
		if (phone.getText().toString().length() > 0 && pwd.getText().toString().length() > 0
				&& code.getText().toString().length() > 0 && registration_protocol_cb.isChecked()) {
			register.setEnabled(true);
		} else {
			register.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.registration_sms_code_btn:// 获取短信验证码
			phoneStr = phone.getText().toString();
			// A blank number asks the user to fill it in, and a malformed one asks for a correct
			// format. Only a valid number sends the SMS request.
			if (!StringUtil.isBlank(phoneStr)) {
				// Accepts exactly 11 digits starting with 1: "13800138000" passes, while
				// "23800138000" and the 10-digit "1380013800" fail.
				if (phoneStr.length() == 11 && phoneStr.matches("^1\\d{10}$")) {
					getSMSCode(phoneStr);
				} else {
					Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
			}
			break;
		// Checks run in order: phone present, phone format, code present, password pattern,
		// agreement ticked. The first failure shows a toast and nothing is sent.
		case R.id.registration_register:
			phoneStr = phone.getText().toString();
			if (TextUtils.isEmpty(phoneStr)) {
				Toast.makeText(getApplicationContext(), "请填写手机号码", Toast.LENGTH_SHORT).show();
				break;
			} else if (phoneStr.length() == 11 && phoneStr.matches("^1\\d{10}$")) {
				codeStr = code.getText().toString();
				if (TextUtils.isEmpty(codeStr)) {
					Toast.makeText(getApplicationContext(), "请输入手机验证码", Toast.LENGTH_SHORT).show();
					break;
				} else if (StringUtil.isBlank(codeStr)) {
					Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
					break;
				} else {
					pwd1 = pwd.getText().toString();
					// matches needs the whole string to fit, so the password must be 6 to 16 ASCII
					// letters or digits. "abc123" passes, while "abc12" (too short) and "abc_123"
					// (underscore) fail.
					if (TextUtils.isEmpty(pwd1) || !pwd1.matches("[a-zA-Z0-9]{6,16}")) {
						Toast.makeText(getApplicationContext(), "请您输入的密码不正确!请输入6~16位字母或数字.", Toast.LENGTH_SHORT).show();
					} else {
						if (TextUtils.isEmpty(pwd1)) {
							Toast.makeText(getApplicationContext(), "请您输入的确认密码不正确!请輸入6~16位字母或数字.", Toast.LENGTH_SHORT)
									.show();
						} else if (!registration_protocol_cb.isChecked()) {
							Toast.makeText(getApplicationContext(), "请您同意用户协议.", Toast.LENGTH_SHORT).show();
						} else {
							// Only the phone and password are passed; register reads the
							// verification code from the codeStr field set above.
							register(phoneStr, pwd1);
						}
					}
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入正确格式的手机号码", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
		case R.id.registration_protocol:// 注册协议
			Intent intent = new Intent(this, ProtocolActivity.class);
			startActivity(intent);
			break;
		default:

			break;
		}
	}

	/**
	 * Each loop pass posts a UI update showing the remaining seconds, then decrements and sleeps
	 * one second. With s = 60 this takes about a minute. When it ends without being cancelled, the
	 * button label and enabled state are restored and the flag is cleared.
	 */
	private void countTime2Enable(final long s) {
		canCount = true;

		countThread = new Thread(new Runnable() {
			long i = s;

			@Override
			public void run() {
				// The loop ends when the count reaches zero or when stopCountTime clears canCount.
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
				// After a cancel canCount is already false, so the button is not touched on an
				// activity that is being destroyed.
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
	 * The flag is cleared before interrupting, so the woken thread sees it is cancelled and skips
	 * the button restore. The reference is then dropped.
	 */
	private void stopCountTime() {
		canCount = false;
		if (countThread != null) {
			countThread.interrupt();
			if (countThread.isAlive()) {
				countThread.interrupt();
			}
			countThread = null;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getSMSCode(String phone) {
		// If the device info cannot be parsed or has no device_id, the JSONException is caught and
		// idStr keeps its initial value, so the request is still sent.
		String idStr = "";
		try {
			JSONObject jObject = new JSONObject(DevicesUtil.getDeviceInfo(this));
			idStr = jObject.getString("device_id");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_login_name", phone);
		params.put("type", "1");
		params.put("token", idStr);
		String url = NetInterface.host + "login_getPhoneCheckCodeByOrdinaryUserNew.action";
		VolleyHttpClient client = new VolleyHttpClient(this);
		// On success the countdown starts. A business failure from the server is shown in a
		// dialog, and a transport error in a toast.
		client.post(url, params, "正在提交中", new RequestListener() {

			@Override
			public void onRequestSuccess(BaseResponseEntity entity) {
				entity.getCode();
				// The countdown starts only after the server accepts the request, so a failed
				// request leaves the button enabled for a retry.
				countTime2Enable(60);
			}

			@Override
			public void onRequestFail(int code, String message) {// 业务逻辑处理失败
				showTipDialog(message, -1);
			}

			@Override
			public void onRequestError(int code, String message) {
				showToast(message);
			}

			@Override
			public void onPreRequest() {

			}
		});
	}

	private String currentUsername;
	private String currentPassword;
	private boolean progressShow;

	/**
	 * 注册
	 */
	private void register(String phone, String pwd) {
		// names and params are index-aligned: the name at position i is sent with the value at
		// position i.
		String[] names = new String[] { "user_login_name", "user_login_pwd", "check_code" };
		String[] params = new String[] { phone, pwd, codeStr };
		String url = NetInterface.host + "login_register2OrdinaryUser.action";
		NetWorkTask task = new NetWorkTask(1, "", url, names, params, new NetWorkTask.OnTaskDoneCallBack() {

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					// Only status 1 counts as success; any other status shows the server's desc
					// text. A malformed response is caught below and shows nothing to the user.
					if (jo.getInt("status") == 1) {
						Toast.makeText(getApplicationContext(), "成功注册", Toast.LENGTH_SHORT).show();
						Intent data = new Intent();
						app.user.setLogin_name(phoneStr);
						app.user.setPwd(pwd1);
						JSONObject resultInfos = jo.getJSONObject("resultInfos");
						app.user.setId(resultInfos.getString("user_id"));
						app.user.setSessionId(resultInfos.getString("sessionid"));
						data.putExtra("phone", phoneStr);
						data.putExtra("pwd", pwd1);
						// The result is set now, so the caller gets phone and pwd whenever this
						// activity finishes, whether after the success screen opens or on a later
						// back press.
						setResult(RESULT_OK, data);

						// handleResult throws JSONException if any profile field is missing. The
						// catch below then swallows it, and the chat login is never attempted.
						handleResult(resultInfos);
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {

			}
		});

		doHttpRequest(task);
	}

	/**
	 * Overwrites the in-memory user with the server profile, then saves id, login name, password
	 * and session to PersonalInfo before starting the chat login.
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
		// The server-supplied password is kept apart from the password the user typed, because
		// loginHuanXin uses it as the chat password.
		app.user.setPwdFromServer(result.getString("user_login_pwd"));
		SharedPreferences.Editor e = app.PersonalInfo.edit();
		e.putString("user_id", app.user.getId());
		e.putString("user_login_name", app.user.getLogin_name());
		// The guard avoids putString with null, which would remove the stored pwd key instead of
		// writing a value.
		if (app.user.getPwd() != null) {
			e.putString("pwd", app.user.getPwd());
		}
		e.putString("session", app.user.getSessionId());

		// commit writes synchronously; its boolean result is ignored.
		e.commit();

		// 登录环信前设置当前用户昵称
		App.currentUserNick = app.user.getNickName();

		loginHuanXin();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its thread does not keep posting button updates after the
		// activity is gone.
		stopCountTime();
		super.onDestroy();
	}

	// 登录环信
	public void loginHuanXin() {
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
			return;
		}
		// The chat username is the user code trimmed and lowercased, so " AbC12 " becomes "abc12".
		// The chat password is the server password, trimmed.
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

		// Cancelling the dialog clears progressShow. The SDK login keeps running, but both
		// callbacks then return early and discard the result.
		progressShow = true;
		final ProgressDialog pd = new ProgressDialog(this);
		// Touching outside does not dismiss the dialog, but the back key still cancels it.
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
				// When the user has cancelled, a successful login leaves the activity open and
				// does not navigate.
				if (!progressShow) {
					return;
				}
				// 登陆成功，保存用户名密码
				DemoApplication.getInstance().setUserName(currentUsername);
				DemoApplication.getInstance().setPassword(currentPassword);

				try {
					// ** 第一次登录或者之前logout后再登录，加载所有本地群和会话
					// ** manually load all local groups and conversations
					EMGroupManager.getInstance().loadAllGroups();
					EMChatManager.getInstance().loadAllConversations();

					// 初始化联系人列表
					initializeContacts();
				} catch (Exception e) {
					e.printStackTrace();
					// 取好友或者群聊失败，不让进入主页面
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							DemoHXSDKHelper.getInstance().logout(true, null);
							Toast.makeText(getApplicationContext(), R.string.login_failure_failed, Toast.LENGTH_LONG)
									.show();
						}
					});
					return;
				}
				// 更新当前用户的nickname
				boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
						DemoApplication.currentUserNick.trim());
				// A failed nickname update is only logged and does not block navigation.
				if (!updatenick) {
					Log.e("LoginActivity", "update current user nick fail");
				}
				// The dialog is dismissed only while it is still showing and the activity is not
				// already finishing.
				if (!RegistrationActivity.this.isFinishing() && pd.isShowing()) {
					pd.dismiss();
				}
				// 进入注册成功页面
				Intent intent = new Intent(RegistrationActivity.this, RegistrationSuccessActivity.class);
				startActivity(intent);
				// finish delivers the RESULT_OK set during registration to the caller.
				finish();
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(final int code, final String message) {
				if (!progressShow) {
					return;
				}
				// The in-memory profile is reset to a blank User. The values already committed to
				// PersonalInfo in handleResult remain.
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

	/**
	 * Builds three fixed placeholder entries, for applications and notifications, group chat and
	 * robots, keyed by fixed usernames with localized nicknames. It passes them to the helper's
	 * in-memory contact list and saves them through UserDao.
	 */
	private void initializeContacts() {
		Map<String, com.easemob.chatuidemo.domain.User> userlist = new HashMap<String, com.easemob.chatuidemo.domain.User>();
		// 添加user"申请与通知"
		com.easemob.chatuidemo.domain.User newFriends = new com.easemob.chatuidemo.domain.User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(R.string.Application_and_notify);
		newFriends.setNick(strChat);

		// Each map key equals the entry's username, so lookups by username find the matching
		// placeholder.
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		com.easemob.chatuidemo.domain.User groupUser = new com.easemob.chatuidemo.domain.User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		com.easemob.chatuidemo.domain.User robotUser = new com.easemob.chatuidemo.domain.User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// 存入内存
		((DemoHXSDKHelper) HXSDKHelper.getInstance()).setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(this);
		// The map values are copied into a list because saveContactList takes a List.
		List<com.easemob.chatuidemo.domain.User> users = new ArrayList<com.easemob.chatuidemo.domain.User>(userlist.values());
		dao.saveContactList(users);
	}

}
