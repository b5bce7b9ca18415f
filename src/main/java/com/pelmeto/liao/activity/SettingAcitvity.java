/*
 * Builds the settings screen and routes taps on its rows to other screens, dialogs or local
 * clean-up. onClick dispatches by view id. Rows that need an account go through checkLogin, which
 * may start login with request code 9996. onActivityResult answers a successful login by showing
 * the logout row and reporting login_state to this screen's caller. Logout clears the in-memory
 * user, history and personal preferences, then waits on app.logout before finishing.
 */
package com.pelmeto.liao.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.DataCleanManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.db.HistoryDao;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.tools.AppUpdateUtils;
import com.pelmeto.liao.tools.AppUtils;
import com.pelmeto.liao.tools.PreferencesUtils;
import com.pelmeto.liao.tools.StringUtil;

import java.io.File;

/**
 * 设置界面
 */
public class SettingAcitvity extends BaseActivity implements View.OnClickListener {
	/**
	 * Each row is registered with this listener in initView and matched in onClick by comparing
	 * view ids, so a new row needs both steps.
	 */
	RelativeLayout xiu_gai_mi_ma, she_jiao_zhang_hao, check_update_rl, yi_jian_fan_kui, ke_fu_dian_hua, yao_qing_hao_you, qing_chu_huan_chun, guang_yu_wo_men;
	TextView tui_chu_deng_lu, cache_tv, service_phone_tv;
	Context context = this;
	/**
	 * Static and public, so it outlives this screen; it is only ever set to true here, after the
	 * user confirms clearing the cache.
	 */
	public static boolean HAS_CLEAR_CACHE = false;
	/**
	 * Stays null until the update row is tapped; each tap replaces it with a new checker, and
	 * onDestroy reaches only the latest one.
	 */
	private AppUpdateUtils mUpdateUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView mTextView = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		mTextView.setText("设置");
		mTextView.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(mTextView);

		View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(v);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {

			}

			@Override
			public void onLeftClick(View v) {
				SettingAcitvity.super.onBackPressed();

			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	@Override
	protected void initView(RelativeLayout contentView) {
		setMyContentView(R.layout.activity_setting_acitvity);
		xiu_gai_mi_ma = (RelativeLayout) findViewById(R.id.xiu_gai_mi_ma);
		she_jiao_zhang_hao = (RelativeLayout) findViewById(R.id.she_jiao_zhang_hao);
		qing_chu_huan_chun = (RelativeLayout) findViewById(R.id.qing_chu_huan_chun);
		guang_yu_wo_men = (RelativeLayout) findViewById(R.id.guang_yu_wo_men);
		yi_jian_fan_kui = (RelativeLayout) findViewById(R.id.yi_jian_fan_kui);
		ke_fu_dian_hua = (RelativeLayout) findViewById(R.id.ke_fu_dian_hua);
		yao_qing_hao_you = (RelativeLayout) findViewById(R.id.yao_qing_hao_you);
		check_update_rl = (RelativeLayout) findViewById(R.id.check_update_rl);

		tui_chu_deng_lu = (TextView) findViewById(R.id.tui_chu_deng_lu);
		xiu_gai_mi_ma.setOnClickListener(this);
		she_jiao_zhang_hao.setOnClickListener(this);
		qing_chu_huan_chun.setOnClickListener(this);
		guang_yu_wo_men.setOnClickListener(this);
		yi_jian_fan_kui.setOnClickListener(this);
		ke_fu_dian_hua.setOnClickListener(this);
		yao_qing_hao_you.setOnClickListener(this);
		tui_chu_deng_lu.setOnClickListener(this);
		check_update_rl.setOnClickListener(this);
		cache_tv = (TextView) findViewById(R.id.cache_tv);
		service_phone_tv = (TextView) findViewById(R.id.service_phone_tv);
		
		// Passing false only tests the login state without redirecting; the logout row is made
		// visible here or after a successful login result.
		if (checkLogin(false)){
			tui_chu_deng_lu.setVisibility(View.VISIBLE);
		}
		// If measuring the cache folder throws, the error is printed and cache_tv keeps its layout
		// text.
		try {
			cache_tv.setText(DataCleanManager.getFormatSize(DataCleanManager.getFolderSize(new File(app.getCacheFolder()))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		String versionName = AppUtils.getVersionName(this);
		TextView versionTv = ((TextView) findViewById(R.id.setting_version_tv));
		versionTv.setText("当前版本：" + versionName);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Password change, social binding and feedback are gated by checkLogin(true); the about,
		// phone, invite, cache and update rows work without an account.
		if (id == xiu_gai_mi_ma.getId()) {// 修改密码
			if (checkLogin(true)) {
				Intent intent1 = new Intent(this, ModPwdActivity.class);
				startActivity(intent1);
			}
		} else if (id == she_jiao_zhang_hao.getId()) {// 社交账号绑定
			if(checkLogin(true)){
				Intent intent2 = new Intent(this, SheJiaoBangDingActivity.class);
				startActivity(intent2);
			}
		} else if (id == qing_chu_huan_chun.getId()) {// 清除缓存
			ShowClearCacheDialog();
		} else if (id == guang_yu_wo_men.getId()) {// 关于我们
			Intent intent2 = new Intent(context, AboutUsActivity.class);
			startActivity(intent2);
		} else if (id == yi_jian_fan_kui.getId()) {// 意见反馈
			if(checkLogin(true)){
				Intent intent3 = new Intent(this, YiJianFanKuiActivity.class);
				startActivity(intent3);
			}
		} else if (id == ke_fu_dian_hua.getId()) {// 客服电话
			showConnectUsDialog(service_phone_tv.getText().toString());
		} else if (id == yao_qing_hao_you.getId()) {// 邀请好友
			Intent intent2 = new Intent(this, YaoQingHaoYOuAcitivty.class);
			startActivity(intent2);
		} else if(id == check_update_rl.getId()){
			mUpdateUtil = new AppUpdateUtils(this);
			mUpdateUtil.checkUpdate(true);
		}else if (id == tui_chu_deng_lu.getId()) {
			// Local state is reset before app.logout is called, so the user, history and
			// PersonalInfo stay cleared even when onError fires and the screen stays open.
			app.user = new User();
			HistoryDao historyDao = new HistoryDao(this);
			historyDao.DeleteAllHis();

			SharedPreferences.Editor e = app.PersonalInfo.edit();
			e.clear();
			e.commit();
			final ProgressDialog pd = new ProgressDialog(this);
			String st = getResources().getString(R.string.Are_logged_out);
			pd.setMessage(st);
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			app.logout(true,new EMCallBack() {
				
				@Override
				public void onSuccess() {
					
					// The logout callbacks are posted to the UI thread because they dismiss a
					// dialog and finish the activity.
					runOnUiThread(new Runnable() {
						public void run() {
							App.initJPushAlias("",1007);
							pd.dismiss();
							// Logout returns RESULT_OK with no extras, while the login path adds
							// login_state true.
							setResult(RESULT_OK);
							finish();
						}
					});
				}
				
				@Override
				public void onProgress(int progress, String status) {
					
				}
				
				@Override
				public void onError(int code, String message) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(getApplicationContext(), "unbind devicetokens failed", Toast.LENGTH_SHORT).show();
						}
					});
				}
			});
		}
	}

	/**
	 * Logged in means a non-null user whose id and session id are both non-blank. With startLogin
	 * true, a failed check also shows a toast and starts LoginActivity for result 9996. It still
	 * returns false, so the caller's action is skipped until the user taps again.
	 */
	private boolean checkLogin(boolean startLogin) {
		boolean isLogin = true;
		User user = app.user;
		if (user == null || StringUtil.isBlank(user.getId())
				|| StringUtil.isBlank(user.getSessionId())) {
			isLogin = false;
			if (startLogin) {
				showToast("您未登录,请先登录");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivityForResult(intent, 9996);
			}
		}
		return isLogin;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the login request started by checkLogin is handled; cancelled
		// logins and other codes change nothing.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			// 登录
			case 9996:
				tui_chu_deng_lu.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				intent.putExtra("login_state", true);
				// Setting the result here means that when this screen closes, its caller receives
				// login_state true even if nothing else was done.
				setResult(RESULT_OK, intent);
				break;
			}
		}
	}

	/**
	 * 拨号
	 * 
	 */
	private void showConnectUsDialog(final String phone) {
		// An empty number, such as a blank service_phone_tv, shows a toast and never reaches the
		// call intent.
		if (TextUtils.isEmpty(phone)) {
			showToast("暂无电话");
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定拨打电话:" + phone + "?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL places the call directly, so this confirmation is the only step
					// before dialing.
					Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					startActivity(it);
					dialog.dismiss();
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			AlertDialog dialog = builder.create();
			// requestWindowFeature has to come before show, which is why the dialog is created
			// first and shown last.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
		}
	}

	/**
	 * 清楚缓存提示
	 */
	private void ShowClearCacheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定清除缓存?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Confirming sets the static flag, empties the cache folder and shows 0MB without
				// measuring again. It also deletes history and clears preferences through
				// PreferencesUtils.
				HAS_CLEAR_CACHE = true;
				DataCleanManager.deleteFolderFile(app.getCacheFolder(), false);
				cache_tv.setText("0MB");
				HistoryDao historyDao = new HistoryDao(SettingAcitvity.this);
				historyDao.DeleteAllHis();
				PreferencesUtils.clearPreferences(SettingAcitvity.this);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();
	}
	
	@Override
	protected void onDestroy() {
		// mUpdateUtil is null if the update row was never tapped; otherwise the checker is marked
		// finished before the activity is torn down.
		if(mUpdateUtil != null){
			mUpdateUtil.setFinished(true);
		}
		super.onDestroy();
	}
}
