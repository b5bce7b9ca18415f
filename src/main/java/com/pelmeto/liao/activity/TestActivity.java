/*
 * Lets the user replace the server host used by NetInterface, then wipes local login state and
 * logs out of the chat service before restarting MainActivity as a fresh task. onCreate sets the
 * layout itself, so the base class's initTitle and initView hooks are left empty.
 */
package com.pelmeto.liao.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.view.MainActivity;
import com.pelmeto.liao.db.HistoryDao;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;

public class TestActivity extends BaseActivity implements View.OnClickListener {
	private TextView infoTv;
	private EditText modHost;
	private Button submitBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);

		infoTv = (TextView) findViewById(R.id.info_tv);
		modHost = (EditText) findViewById(R.id.mod_host);
		submitBtn = (Button) findViewById(R.id.submit_btn);

		// Prefills the box with the current host so it can be edited rather than retyped.
		modHost.setText(NetInterface.host);
		submitBtn.setOnClickListener(this);

	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {}

	@Override
	protected void initView(RelativeLayout mContentView) {}

	@Override
	public void onClick(View v) {
		String host = modHost.getText().toString();
		if (TextUtils.isEmpty(host)) {
			Toast.makeText(this, "不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		// host is static, so every later request built from NetInterface.host in this process uses
		// the new value.
		NetInterface.host = host;
		// Local state is cleared before logout: the user object, the saved history and every
		// PersonalInfo preference, with commit writing synchronously.
		app.user = new User();
		HistoryDao historyDao = new HistoryDao(this);
		historyDao.DeleteAllHis();
		SharedPreferences.Editor E = app.PersonalInfo.edit();
		E.clear();
		E.commit();
		// huanxin
		final ProgressDialog pd = new ProgressDialog(this);
		String st = getResources().getString(R.string.Are_logged_out);
		pd.setMessage(st);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		// Callbacks may arrive off the main thread, so both paths do their dialog and view work
		// through runOnUiThread.
		app.logout(true, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					public void run() {
						pd.dismiss();
						Intent intent = new Intent(TestActivity.this, MainActivity.class);
						// CLEAR_TASK with NEW_TASK drops the existing back stack, so MainActivity
						// starts as the only screen.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {}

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
