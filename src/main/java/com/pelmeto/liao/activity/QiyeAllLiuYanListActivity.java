/*
 * Lists every message left for one company and lets the user report a single message. The company
 * id comes from the launching Intent. initView fetches the messages with that id and the session
 * id and loads the rows into LiuYanAdapter. Each row's report area checks the row's is_report flag
 * and, if the row is not yet reported, calls JuBaoLiuYan, which posts the message id with the user
 * id and session id.
 */
package com.pelmeto.liao.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ImgLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业所有留言列表页
 */
public class QiyeAllLiuYanListActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView sends company_id in its request, so it is read from the Intent before
		// super.onCreate.
		company_id = getIntent().getStringExtra("company_id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext()).inflate(R.layout.title_c_textview,
				null);
		title.setText("留言列表");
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

	ListView liu_yan_lv;
	LiuYanAdapter liuyanAdapter;
	String company_id;

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_qiye_all_liu_yan_list);
		liu_yan_lv = (ListView) findViewById(R.id.liu_yan_lv);
		liuyanAdapter = new LiuYanAdapter();
		liu_yan_lv.setAdapter(liuyanAdapter);
		liu_yan_lv.setOnItemClickListener(liuyanAdapter);
		// The list request; a status other than 1 shows the server's desc in a dialog.
		doHttpRequest(new NetWorkTask(0,
				"",
				NetInterface.host
						+ "appCompanyMessage_getListForCompanyByApp.action",
				new String[] { "company_id", "sessionid", },
				new String[] { company_id , app.user.getSessionId()},
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								// An empty rows array keeps the adapter's current data rather than
								// replacing it.
								if (rows.length() != 0) {
									ArrayList<JSONObject> data = new ArrayList<JSONObject>();
									for (int i = 0; i < rows.length(); i++) {
										data.add(rows.getJSONObject(i));
									}
									liuyanAdapter.setData(data);
									liuyanAdapter.notifyDataSetChanged();
								}
							} else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// A network failure gives the user no feedback and leaves the list as it was.
					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
					}
				}));
	}
	/**
	 * Holds one JSON object per message. It is also set as the list's item click listener, but its
	 * onItemClick does nothing, so only the report area reacts to taps.
	 */
	class LiuYanAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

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
			// A new row is inflated on each call, and convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.liu_yan_lv_item, null);
			ImageView head_show = (ImageView) view.findViewById(R.id.head_show);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			TextView time = (TextView) view.findViewById(R.id.time);
			LinearLayout ju_bao = (LinearLayout) view.findViewById(R.id.ju_bao);
			// Declared final so the report click handler can read this row's is_report and id.
			final JSONObject item = (JSONObject) getItem(position);
			try {
				// A new ImgLoader is made for each row; R.mipmap.ic_launcher is passed as the
				// fallback image for the photo URL.
				new ImgLoader(QiyeAllLiuYanListActivity.this).showPic(item.getString("photo"), head_show, R.mipmap.ic_launcher);
				name.setText(item.getString("user_nick"));
				desc.setText(item.getString("msg_content"));
				// Shows only the first 16 characters of create_date, so the value must be at least
				// that long.
				time.setText(item.getString("create_date").substring(0, 16));
				ju_bao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// The flag comes from the list reply; a report sent from this screen
							// does not update the row, so the check reflects only the last list
							// load.
							if(item.getInt("is_report")==1)
							{
								showToast("已经被举报");
								return;
							}
							JuBaoLiuYan(item.getString("id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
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

	/**
	 * Reports the message with this id; success shows a toast, any other status shows the server's
	 * desc in a dialog, and a network failure shows nothing.
	 */
	private void JuBaoLiuYan(String id) {
		doHttpRequest(new NetWorkTask(0,
				"",
				NetInterface.host
						+ "appCompanyMessage_toReportByApp.action",
				new String[] { "id",  "user_id" ,"sessionid"},
				new String[] { id , app.user.getId(), app.user.getSessionId()},
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if(jo.getInt("status") == 1)
							{
								showToast("举报成功");
							}else {
								showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						
					}
				}));
	}
}
