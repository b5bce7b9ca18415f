/*
 * Shows the current user's sign status and sign history. initView sends two requests with the
 * user's id and session id: appUser_toSign.action and appUser_getSignListByApp.action. A
 * successful sign shows a popup with the awarded cost and the new total, and hands that total back
 * to the calling screen through the activity result. A shared Timer hides the popup after 2000 ms.
 * Tapping the popup or destroying the activity cancels that timer. The history reply fills
 * QianDaoAdapter with one JSON object per row.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到页面
 */
public class QianDaoActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.title_c_textview,
				null);
		title.setText("签到");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View btn) {
			}

			@Override
			public void onLeftClick(View btn) {
				onBackPressed();
			}
		});

		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	TextView all_qian_dao_cai_bi_tv;
	ListView qian_dao_his_lv;
	QianDaoAdapter qianDaoAdapter;
	RelativeLayout qian_dao_sucess_rl;
	TextView qian_dao_sucess_cai_bi;
	/**
	 * Each screen gets one timer and one task, both made in initView; only a status-1 sign reply
	 * schedules the task, and a TimerTask can be scheduled just once.
	 */
	Timer timer;
	TimerTask task;
	private boolean isSigned = false;

	@Override
	protected void initView(RelativeLayout mContentView) {

		setMyContentView(R.layout.activity_qian_dao);
		all_qian_dao_cai_bi_tv = (TextView) findViewById(R.id.all_qian_dao_cai_bi_tv);

		qian_dao_his_lv = (ListView) findViewById(R.id.qian_dao_his_lv);
		qianDaoAdapter = new QianDaoAdapter();
		qian_dao_his_lv.setAdapter(qianDaoAdapter);

		qian_dao_sucess_rl = (RelativeLayout) findViewById(R.id.qian_dao_sucess_rl);
		qian_dao_sucess_cai_bi = (TextView) findViewById(R.id.qian_dao_sucess_cai_bi);

		// Tapping the popup hides it at once and cancels the timer, which drops the pending 2000
		// ms hide task; a cancelled Timer accepts no further schedules.
		qian_dao_sucess_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				qian_dao_sucess_rl.setVisibility(View.GONE);
				timer.purge();
				timer.cancel();
			}
		});
		// Created before the requests are sent because the sign callback schedules task on this
		// timer.
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's own background thread, so the visibility change is
				// posted to the UI thread.
				runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						qian_dao_sucess_rl.setVisibility(View.GONE);
					}
				});
			}
		};
		// Asks the server to record a sign for the current user; the status in the reply picks the
		// branch below.
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host
				+ "appUser_toSign.action", new String[] { "user_id", "sessionid" },
				new String[] { app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							// Status 1 is a new sign: for cost 5 the popup reads "+5" followed by
							// the unit text, the popup hides itself after 2000 ms, and total_cost
							// goes back to the caller as extra "data" with RESULT_OK.
							if (status == 1) {
								qian_dao_sucess_cai_bi.setText("+"
										+ jo.getString("cost") + "财宝");
								qian_dao_sucess_rl.setVisibility(View.VISIBLE);
								all_qian_dao_cai_bi_tv.setText(jo
										.getString("total_cost"));
								timer.schedule(task, 2000);
								isSigned = true;
								Intent data = new Intent();
								data.putExtra("data", jo.getString("total_cost"));
								setResult(RESULT_OK, data);
							} else if (status == 0) {
								showToast("今天已签到");
								all_qian_dao_cai_bi_tv.setText(jo
										.getString("total_cost"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));

		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "appUser_getSignListByApp.action", new String[] {
						"user_id", "sessionid" }, new String[] {
						app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								// setData swaps in this list by reference; notifyDataSetChanged
								// makes the ListView ask for getCount and getView again.
								qianDaoAdapter.setData(data);
								qianDaoAdapter.notifyDataSetChanged();
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						showToast("失败");
					}
				}));
	}

	/**
	 * Backs the history list with the raw JSON rows; the list starts empty, so getCount is 0 until
	 * the history reply arrives.
	 */
	class QianDaoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		public ArrayList<JSONObject> getData() {
			return data;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call; convertView is not reused.
			View view = getLayoutInflater().inflate(
					R.layout.item_qian_dao_his, null, false);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView add_cai_bi = (TextView) view.findViewById(R.id.add_cai_bi);
			TextView time = (TextView) view.findViewById(R.id.time);
			JSONObject item = (JSONObject) getItem(position);
			Log.i("json", "json item=" + item.toString());
			try {
				// A missing key throws JSONException, which is caught, so the fields after it stay
				// blank.
				name.setText(item.getString("title").trim());
				add_cai_bi.setText("+" + item.getString("cost") + "财宝");
				// Keeps the first 16 characters of create_date, so that value must be at least 16
				// characters long.
				time.setText(item.getString("create_date").substring(0, 16));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

	}

	@Override
	protected void onDestroy() {
		// Stops any pending hide task from running after the activity is gone; calling cancel
		// again after the popup click has already cancelled the timer has no further effect.
		timer.cancel();
		timer.purge();
		super.onDestroy();
	};
}
