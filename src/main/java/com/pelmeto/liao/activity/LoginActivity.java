/*
 * Logs a user in, either with a phone number and password or through QQ, WeChat or Weibo
 * authorization via ShareSDK. Both paths post to the app server; a successful reply goes through
 * handleResult into app.user and the PersonalInfo preferences. From there loginHuanXin logs into
 * the Easemob chat server, initializeContacts seeds the local contact list, and initContractList
 * fetches the friend list before the screen finishes with RESULT_OK. userStr and pwdStr are set by
 * the login click and read later by handleResult. loginType is set by a platform click and read
 * when ShareSDK reports back. A progress dialog is shown and dismissed through broadcasts around
 * the chat login.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.easemob.EMCallBack;
import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.Contract;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.fragment.MeFragment;
import com.pelmeto.liao.net.NetInterface;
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

/**
 * The activity is both the view click listener and the ShareSDK PlatformActionListener, so
 * authorize() can register this instance to receive onComplete, onError and onCancel.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		PlatformActionListener {
	EditText user;
	EditText pwd;
	Button login;
	/**
	 * These are filled only by the password-login click, and pwdStr only after the phone number
	 * passes its format check. On a third-party login that was never preceded by such a click,
	 * handleResult sees both as null.
	 */
	String userStr, pwdStr;
	SharedPreferences loginConfig;
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them. requstRegister
	 * is also reused when a third-party login is sent to VerifyPhoneActivity, so that screen's
	 * result pre-fills the fields the same way.
	 */
	static final int requstRegister = 1000;
	static final int requstRestPwd = 1001;
	// 第三方登录
	private Handler handler;

	/**
	 * Set by the QQ, WeChat or Weibo click just before authorize(), and read in onComplete to
	 * choose the server endpoint. Any other value, including the empty default, makes onComplete
	 * skip the server login.
	 */
	private String loginType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK has to be initialized here, before onClick calls ShareSDK.getPlatform for a
		// third-party button.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater
				.from(getApplicationContext()).inflate(
						R.layout.title_c_textview, null);
		title.setText("登录");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		getLayoutInflater();
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		TextView right = (TextView) layoutInflater.inflate(R.layout.title_rl_textview, null);
		right.setText("注册");
		right.setTextColor(getResources().getColor(R.color.text_brown));
		titleBar.setRightView(right);
		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);
		// Right "注册" opens registration for a result; when it returns OK, onActivityResult copies
		// the new phone and password into the input fields.
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View view) {
				Intent intent = new Intent(LoginActivity.this,
						RegistrationActivity.class);
				startActivityForResult(intent, requstRegister);

			}

			@Override
			public void onLeftClick(View view) {
				onBackPressed();

			}
		});

		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_login);
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case -1: {
					// 授权失败
					showToast("授权失败");
				}
					break;

				case 1: {
					// 授权成功
					String text = msg.obj.toString();
					// The text is split at the first comma, so a user name that itself contains
					// commas stays whole. For example, "12345,Tom" gives openId "12345" and
					// userName "Tom"; onComplete always inserts the comma, so pos is never -1.
					int pos = text.indexOf(',');
					String openId = text.substring(0, pos);
					String userName = text.substring(pos + 1);
					
					showToast("授权成功");
				}
					break;

				case 0: {
					showToast("已取消");
				}
					break;

				}
				// Returning false lets the Handler fall through to its own handleMessage, which is
				// not overridden here.
				return false;
			}
		});
		user = (EditText) findViewById(R.id.login_user);
		pwd = (EditText) findViewById(R.id.login_pwd);
		login = (Button) findViewById(R.id.login_login_btn);
		TextView forgotPwd = (TextView) findViewById(R.id.login_forgot_pwd);
		TextView loginBySMS = (TextView)findViewById(R.id.login_by_sms);
		// Both watchers call updateLoginEnabled after every edit, so the login button is enabled
		// only while both fields are non-empty.
		user.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginEnabled();
			}
		});
		pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginEnabled();
			}
		});

		login.setOnClickListener(this);
		forgotPwd.setOnClickListener(this);
		loginBySMS.setOnClickListener(this);
		LinearLayout qq = (LinearLayout)findViewById(R.id.qq);
		qq.setOnClickListener(this);
		LinearLayout wechat = (LinearLayout)findViewById(R.id.wechat);
		wechat.setOnClickListener(this);
		LinearLayout sina = (LinearLayout)findViewById(R.id.sina);
		sina.setOnClickListener(this);
	}

	private void updateLoginEnabled() {
		if (user.getText().toString().length() > 0
				&& pwd.getText().toString().length() > 0) {
			login.setEnabled(true);
		} else {
			login.setEnabled(false);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent;
			switch (view.getId()) {
			case R.id.login_login_btn:
				// The phone must be 11 characters: a 1 followed by ten digits. "13800138000"
				// passes; "23800138000" and "1380013800" are rejected. The password must be 6 to
				// 16 ASCII letters or digits: "abc123" passes, while "abc12" and "abc_123" show
				// the password toast.
				userStr = user.getText().toString();
				if(TextUtils.isEmpty(userStr)){
					showToast("请输入手机号");
					break;
				}
				if(userStr.length()==11&&userStr.matches("^1\\d{10}$")){
					//判断密码合法性
					pwdStr = pwd.getText().toString();
					if(!TextUtils.isEmpty(pwdStr)&&pwdStr.matches("[a-zA-Z0-9]{6,16}")){
						login(userStr, pwdStr);
					}else{
						showToast("请您输入的密码不正确!请输入6~16位字母或数字.");	
					}
				}else{
					showToast("请输入正确格式的手机号码");
				}
				break;
			case R.id.login_by_sms:
				intent = new Intent(this,LoginBySMSActivity.class);
				startActivity(intent);
				break;
			case R.id.login_forgot_pwd:
				intent = new Intent(this, ResetPwdActivity.class);
				startActivityForResult(intent, requstRestPwd);
				break;
			// QQ alone drops its stored account and clears cookies before authorizing, so the user
			// is always asked to authorize again. WeChat and Weibo reuse whatever authorization
			// ShareSDK already holds.
			case R.id.qq: {
				loginType="qq";
				Platform qq = ShareSDK.getPlatform(this, QQ.NAME);
				qq.removeAccount(true);
				ShareSDK.removeCookieOnAuthorize(true);
				authorize(qq);
			}break;
			case R.id.wechat: {
				loginType="wechat";
				Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
				authorize(weChat);
			}break;
			case R.id.sina: {
				loginType="weibo";
				Platform sinaweibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
				authorize(sinaweibo);
			}break;
			default:
				break;
			}
	}

	/**
	 * A null platform is ignored. showUser(null) asks for the current user's profile, which is the
	 * ACTION_USER_INFOR action that onComplete, onError and onCancel react to. The listener must
	 * be set before either request so the callbacks reach this activity.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
		plat.authorize();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> hashMap) {
		// Only the user-info action is handled; completions for any other action are ignored. The
		// platform user id read from PlatformDb is what gets sent to the server as access_key.
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb();// 获取数平台数据DB
			// 通过DB获取各种数据
			String id = platDB.getUserId();
			String name = platDB.getUserName();

			// String.valueOf turns a null id into "null", so the message text always contains the
			// comma that the handler splits on.
			Message msg = new Message();
			msg.what = 1;
			msg.obj = new StringBuilder(String.valueOf(id)).append(",")
					.append(name).toString();
			
			switch(loginType){
				case "wechat":{
					loginByWeChat(id);
				}break;
				case "qq":{
					loginByQQ(id);
				}break;
				case "weibo":{
					loginBySina(id);
				}break;
				default:
					break;
			}
			// The toast message is queued after the server request has been dispatched, so "授权成功"
			// appears while the server login is still pending.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// On a user-info failure, both cookies and the stored account are cleared so the next
		// attempt starts a fresh authorization. The stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(-1);
			ShareSDK.removeCookieOnAuthorize(true);
			platform.removeAccount();
		}
		throwable.printStackTrace();

	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(0);
			ShareSDK.removeCookieOnAuthorize(true);
			platform.removeAccount();
		}

	}

	/**
	 * The location from App.lng and App.lat is sent as jd and wd together with the credentials.
	 * Status 1 goes to handleResult; any other status shows the server's desc. A malformed reply
	 * is only logged, with no message to the user.
	 */
	private void login(String username, String password) {
		doHttpRequest(new NetWorkTask(1, "login"
				, NetInterface.host + "login_byAppOrdinaryUser.action",
				new String[] { "jd", "wd", "user_login_name", "user_login_pwd" }, new String[] { App.lng,
						App.lat, username, password }, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				JSONObject jo;
				try {
					jo = new JSONObject(rawRes);
					if (jo.getInt("status") == 1) {
						JSONObject user = jo.getJSONObject("resultInfos");
						handleResult(user);
					} else {
						showToast(jo.getString("desc"));
					}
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
	 * Same request shape as login(), with the QQ user id as access_key. Status 2 opens
	 * VerifyPhoneActivity, carrying the id and login_type "QQ"; other non-1 statuses show desc as
	 * a toast.
	 */
	private void loginByQQ(final String qqOpenId){
		doHttpRequest(new NetWorkTask(1, "login"
				, NetInterface.host + "login_byQQPlat.action",
				new String[] { "jd", "wd", "access_key" }, new String[] { App.lng,
						App.lat, qqOpenId }, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				JSONObject jo;
				try {
					jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if (status == 1) {
						JSONObject user = jo.getJSONObject("resultInfos");
						handleResult(user);
					}else if(status == 2){
						Intent intent = new Intent(LoginActivity.this,VerifyPhoneActivity.class);
						intent.putExtra("access_key", qqOpenId);
						intent.putExtra("login_type", "QQ");
						startActivityForResult(intent, requstRegister);
					} else {
						showToast(jo.getString("desc"));
					}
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
	 * Mirrors loginByQQ with login_type "WeChat", except that other non-1 statuses show desc in a
	 * tip dialog instead of a toast.
	 */
	private void loginByWeChat(final String weChatOpenId){
		doHttpRequest(new NetWorkTask(1, "login"
				, NetInterface.host + "login_byWeiXinPlat.action",
				new String[] { "jd", "wd", "access_key" }, new String[] { App.lng,
						App.lat, weChatOpenId }, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				JSONObject jo;
				try {
					jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if (status == 1) {
						JSONObject user = jo.getJSONObject("resultInfos");
						handleResult(user);
					}else if(status == 2){
						Intent intent = new Intent(LoginActivity.this,VerifyPhoneActivity.class);
						intent.putExtra("access_key", weChatOpenId);
						intent.putExtra("login_type", "WeChat");
						startActivityForResult(intent, requstRegister);
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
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
	 * Mirrors loginByWeChat for Weibo, with login_type "Sina", also using a tip dialog for other
	 * statuses.
	 */
	private void loginBySina(final String access_key){
		doHttpRequest(new NetWorkTask(1, "login"
				, NetInterface.host + "login_byWeiBoPlat.action",
				new String[] { "jd", "wd", "access_key" }, new String[] { App.lng,
						App.lat, access_key }, new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				JSONObject jo;
				try {
					jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if (status == 1) {
						JSONObject user = jo.getJSONObject("resultInfos");
						handleResult(user);
					}else if(status == 2){
						Intent intent = new Intent(LoginActivity.this,VerifyPhoneActivity.class);
						intent.putExtra("access_key", access_key);
						intent.putExtra("login_type", "Sina");
						startActivityForResult(intent, requstRegister);
					} else {
						showTipDialog(jo.getString("desc"), -1);
					}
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
	 * An existing app.user object is reused and overwritten field by field. Any missing key throws
	 * JSONException, which the calling callback catches, so preferences are not written and the
	 * chat login never starts.
	 */
	private void handleResult(JSONObject user) throws JSONException {
		if (app.user == null) {
			app.user = new User();
		}
		app.user.setId(user.getString("user_id"));
		app.user.setName(user.getString("user_login_name"));
		app.user.setPhone(user.getString("user_phone"));
		app.user.setUserCode(user.getString("user_code"));
		// For third-party logins pwdStr may be null. The chat login does not depend on it, because
		// it uses the server-supplied password set below.
		app.user.setPwd(pwdStr);
		app.user.setSex(user.getInt("sex"));
		app.user.setNickName(user.getString("user_nick"));
		app.user.setUser_name(user.getString("user_name"));
		app.user.setType(user.getString("user_type"));
		app.user.setCaibiCount(user.getString("cost"));
		app.user.setSessionId(user.getString("sessionid"));
		app.user
				.setHeadShow(user.getString("photo").length() == 0 ? ""
						: user.getString("photo"));
		app.user.setPwdFromServer(user.getString("user_login_pwd"));
		SharedPreferences.Editor e = app.PersonalInfo.edit();
		e.putString("user_id", app.user.getId());
		// The stored login name is the text typed into the phone field, not the server's
		// user_login_name, and it is null after a third-party-only login.
		e.putString("user_login_name", userStr);
		e.putString("session", app.user.getSessionId());
		if (pwdStr != null) {
			e.putString("pwd", pwdStr);
		}
		// commit writes synchronously, so the saved session is on disk before the chat login
		// starts.
		e.commit();
		App.currentUserNick = app.user.getNickName();
		loginHuanXin();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result that carries data is used. Both request codes pre-fill phone and
		// password; the user still has to press login.
		if (resultCode == RESULT_OK && data != null) {
			switch (requestCode) {
			case requstRegister:
				user.setText(data.getStringExtra("phone"));
				pwd.setText(data.getStringExtra("pwd"));
				break;
			case requstRestPwd:
				user.setText(data.getStringExtra("phone"));
				pwd.setText(data.getStringExtra("pwd"));
				break;
			default:
				break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Assigned before the asynchronous chat login so the EMCallBack can save the same values when
	 * it succeeds.
	 */
	private String currentUsername;
	private String currentPassword;

	/**
	 * 登陆环信账号，以获得聊天功能
	 */
	public void loginHuanXin() {
		if (!CommonUtils.isNetWorkConnected(this)) {
			Toast.makeText(this, R.string.network_isnot_available,
					Toast.LENGTH_SHORT).show();
			return;
		}
		// The chat account is the user code trimmed and lower-cased, for example " AbC12 " becomes
		// "abc12". The password is the server-supplied user_login_pwd, not the one typed in.
		currentUsername = app.user.getUserCode().trim().toLowerCase();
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

		// Shows the progress dialog. The failure branches below and finishLoading send the
		// matching dismiss broadcast.
		sendBroadcast(new Intent("com.pelmeto.liaoACTION_SHOW_PROGRESS_DIALOG"));

		// 调用sdk登陆方法登陆聊天服务器
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {

					@Override
					public void onSuccess() {

						// 登陆成功，保存用户名密码
						DemoApplication.getInstance().setUserName(
								currentUsername);
						DemoApplication.getInstance().setPassword(
								currentPassword);

						// Groups and conversations are loaded and contacts seeded before anything
						// else. If any of this throws, the chat session is logged out and the
						// dialog dismissed, and the return skips the nick update, the "hx_login"
						// broadcast and the friend-list request.
						try {
							// ** 第一次登录或者之前logout后，加载所有本地群和回话
							// ** manually load all local groups and
							// conversations in case we are auto login
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							initializeContacts();
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，不让进入主页面
							runOnUiThread(new Runnable() {
								public void run() {
									DemoHXSDKHelper.getInstance().logout(true,
											null);
									sendBroadcast(new Intent(
											"com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG"));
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
										DemoApplication.currentUserNick.trim());
						// A failed nick update is only logged and does not stop the login.
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}
						//保存用户信息到demo
						if (App.hxSDKHelper.getUserProfileManager() != null&&app.user!=null) {
							App.hxSDKHelper.getUserProfileManager().setCurrentUserInfo(app.user);
						}
						// 发送登陆状态更新消息
						sendBroadcast(new Intent("hx_login"));
						// The friend-list request is the last step. Its finishLoading callback is
						// what closes this screen.
						initContractList();
					}
					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, final String message) {
						// 清空本地用户信息
						app.user = new User();
						SharedPreferences.Editor e = app.PersonalInfo.edit();
						e.clear();
						e.commit();
						runOnUiThread(new Runnable() {
							public void run() {
								sendBroadcast(new Intent("com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG"));
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.Login_failed)
												+ message, Toast.LENGTH_SHORT)
										.show();
							}
						});
					}
				});
	}

	private void initContractList() {

		User cUser = app.user;
		// The request is made only when the user object exists and both its id and user code are
		// non-blank.
		if (cUser != null&&!StringUtil.isBlank(cUser.getId())&&!StringUtil.isBlank(cUser.getUserCode())) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("member_id", cUser.getId());
			params.put("easemob_code", cUser.getUserCode().toLowerCase());

			// 请求好友列表
			VolleyHttpClient client = new VolleyHttpClient(this);
			client.post(NetInterface.FRIEND_LIST_URL, params, null,
					new RequestListener() {

						@Override
						public void onRequestSuccess(
								BaseResponseEntity response) {

							Gson gson = new Gson();
							// response.getList() is parsed by Gson into Contract objects and
							// stored app-wide through App.setContractList.
							ArrayList<Contract> contractList = gson.fromJson(
									response.getList(),
									new TypeToken<ArrayList<Contract>>() {
									}.getType());
							App.getInstance().setContractList(contractList);
							finishLoading();
						}

						@Override
						public void onRequestFail(int code, String msg) {
							// 请求失败

							finishLoading();
						}

						@Override
						public void onRequestError(int code, String msg) {
							// 请求错误
							finishLoading();
						}

						@Override
						public void onPreRequest() {

						}

						// Dismisses the dialog and registers the JPush alias from the user code
						// when one is present. It then sets MeFragment.LOGIN_STATE_CHANGE so that
						// screen sees the new state, and returns RESULT_OK to the caller.
						private void finishLoading() {
							sendBroadcast(new Intent(
									"com.pelmeto.liaoACTION_DISMISS_PROGRESS_DIALOG"));
							String code = app.user
									.getUserCode();
							if (!StringUtil.isBlank(code)) {
								App.initJPushAlias(code,
										1002);
							}

							MeFragment.LOGIN_STATE_CHANGE = true;
							setResult(RESULT_OK);
							finish();
						}
					});
		}

	}

	/**
	 * 登录成功后，更新环信联系人逻辑
	 */
	private void initializeContacts() {
		// Builds only three fixed entries: new friends, groups and robots, keyed by the same
		// strings as their usernames, with nicks from string resources. No server friends are
		// added here.
		Map<String, com.easemob.chatuidemo.domain.User> userlist = new HashMap<String, com.easemob.chatuidemo.domain.User>();
		// 添加user"申请与通知"
		com.easemob.chatuidemo.domain.User newFriends = new com.easemob.chatuidemo.domain.User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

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
		((DemoHXSDKHelper) HXSDKHelper.getInstance())
				.setContactList(userlist);
		// 存入db
		UserDao dao = new UserDao(LoginActivity.this);
		List<com.easemob.chatuidemo.domain.User> users = new ArrayList<com.easemob.chatuidemo.domain.User>(userlist.values());
		dao.saveContactList(users);

	}
}
