/*
 * Shows a list of evaluations fetched from the server for the signed-in user. initTitle builds a
 * title bar with a back button. initView inflates the layout, attaches CommitAdapter to the list
 * and sends one request with the user's id and session id. On status 1 the response's rows are
 * copied into the adapter and the list is redrawn; any other status shows the server's desc text
 * as a toast.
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品评价列表
 */
public class SalerAllProductListActivity extends BaseActivity {

	/**
	 * List that displays commitAdapter's rows; assigned in initView.
	 */
	ListView ping_jia_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("评价列表");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);

		View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(back);

		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {
			@Override
			public void onLeftClick(View v) {
				// The qualified super call is needed here because a plain super inside the
				// anonymous listener would refer to the listener's own superclass, not the
				// activity's.
				SalerAllProductListActivity.super.onBackPressed();
			}

			@Override
			public void onRightClick(View v) {
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);// 设置背景
	}

	/**
	 * Created in initView and shared with the request callback, which replaces its data once the
	 * response arrives.
	 */
	CommitAdapter commitAdapter;

	@Override
	protected void initView(RelativeLayout mContentView) {

		setMyContentView(R.layout.activity_saler_all_product_list);

		ping_jia_lv = (ListView) findViewById(R.id.ping_jia_lv);
		commitAdapter = new CommitAdapter();
		ping_jia_lv.setAdapter(commitAdapter);
		// The same adapter object also serves as the item click listener.
		ping_jia_lv.setOnItemClickListener(commitAdapter);
		doHttpRequest(new NetWorkTask(0, "",
				NetInterface.host + "message_getListByApp.action",
				new String[] { "user_id", "sessionid" },
				new String[] { app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(
							String rawContent, int taskId, String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawContent);
							int status = jo.getInt("status");
							// Only status 1 counts as success; every other value is treated as an
							// error and shows desc.
							if (status == 1) {
								JSONArray ja = jo.getJSONArray("rows");
								// An empty rows array returns before setData, so the list keeps
								// its current, initially empty, data.
								if (ja.length() == 0) {
									return;
								}
								ArrayList<JSONObject> list = new ArrayList<JSONObject>();
								for (int i = 0; i < ja.length(); i++) {
									list.add(ja.getJSONObject(i));
								}
								// setData swaps the list reference, and notifyDataSetChanged is
								// what makes the ListView redraw with the new rows.
								commitAdapter.setData(list);
								commitAdapter.notifyDataSetChanged();
							} else {
								showToast(jo.getString("desc"));
							}
						} catch (JSONException e) {
							// Malformed JSON or a missing key ends here with only a stack trace;
							// the user sees nothing.
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawContent, int taskId,
							String taskTag) {

					}
				}));

	}

	/**
	 * Holds the rows as JSONObjects; each row's position doubles as its item id.
	 */
	class CommitAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		/**
		 * Starts empty, so getCount returns 0 before the response arrives.
		 */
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
			// A new row view is inflated on every call; convertView is not reused.
			View view = getLayoutInflater().inflate(R.layout.saler_detial_can_ping_ll_item, null);
			ImageView headImage = (ImageView) view.findViewById(R.id.head_show);
			TextView nameText = (TextView) view.findViewById(R.id.name);
			LinearLayout commit_stars_ll = (LinearLayout) view.findViewById(R.id.commit_stars_ll);
			// Children with an index below startcount are shown and the rest are gone; with 4,
			// star images 0 to 3 are visible and any from index 4 on are hidden.
			int startcount = 4;
			for (int i = 0; i < commit_stars_ll.getChildCount(); i++) {
				ImageView iv = (ImageView) commit_stars_ll.getChildAt(i);
				if (i < startcount) {
					iv.setVisibility(View.VISIBLE);
				} else {
					iv.setVisibility(View.GONE);
				}
			}
			TextView descText = (TextView) view.findViewById(R.id.desc);
			TextView timeText = (TextView) view.findViewById(R.id.time);
			JSONObject jo = (JSONObject) getItem(position);
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

		}

	}

}
