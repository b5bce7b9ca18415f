/*
 * Lists the sales users of one company, given by the "company_id" extra, so the user can open a
 * chat with one of them. initView sends the user's longitude, latitude, company id and session id,
 * then loads the returned rows into SaleAdapter, which both draws each row and handles taps.
 * Tapping anyone other than the current user registers the conversation with the server through
 * signUpAsk and opens ChatActivity straight away, without waiting for that reply.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ImgLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业咨询列表
 *
 */
public class QiYeZiXunListActivity extends BaseActivity {
	String company_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate so the id is already set when initView builds the list
		// request that sends it.
		company_id=getIntent().getStringExtra("company_id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView title = (TextView) LayoutInflater.from(
				getApplicationContext())
				.inflate(R.layout.title_c_textview, null);
		title.setText("咨询");
		title.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(title);
		View back = LayoutInflater.from(getApplicationContext()).inflate( R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
				// 右边的操作
			}

			@Override
			public void onLeftClick(View v) {
				QiYeZiXunListActivity.super.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}
	SaleAdapter saleAdapter;
	ListView saler_lv;

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_qi_ye_zi_xun_list);
		saler_lv=(ListView)findViewById(R.id.saler_lv);
		saleAdapter=new SaleAdapter();
		saler_lv.setAdapter(saleAdapter);
		// The adapter doubles as the click listener, so a tapped position maps straight to its
		// JSON row.
		saler_lv.setOnItemClickListener(saleAdapter);
		// Keys jd and wd carry App.lng and App.lat in that order; a successful reply's rows are
		// copied into the adapter.
		NetWorkTask nw=new NetWorkTask(0, "", 
				NetInterface.host+"appUser_getCompanySaleUserListByApp.action", 
				new String[]{"jd","wd","company_id","sessionid"}, 
				new String[]{App.lng,App.lat,company_id,app.user.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							if(jo.getInt("status")==1){
								JSONArray rows=jo.getJSONArray("rows");
								// An empty rows array leaves the adapter with its initial empty
								// list, so nothing is shown.
								if(rows.length()!=0){
									ArrayList<JSONObject> data=new ArrayList<JSONObject>();
									for(int i=0;i<rows.length();i++){
										data.add(rows.getJSONObject(i));
									}
									saleAdapter.setData(data);
									saleAdapter.notifyDataSetChanged();
								}
								
							}else{
								// A status other than 1 shows desc in a tip dialog; JSON errors
								// are only logged.
								showTipDialog(jo.getString("desc"),-1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						
					}
				});
		doHttpRequest(nw);
	}
	
	class SaleAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Builds a User from the row; if any of the four keys is missing, the JSONException
			// skips both the toast and the chat.
			JSONObject item=(JSONObject)getItem(position);
			User saler=new User();
			try {
				saler.setId(item.getString("user_id"));
				saler.setNickName(item.getString("user_name"));
				saler.setUserCode(item.getString("user_code"));
				saler.setHeadShow(item.getString("photo"));
				//不能向自己咨询
				if(QiYeZiXunListActivity.this.app.user.getId().equals(saler.getId())){
					showToast("别自言自语啦~");
				}else{
					// Registration runs in the background and the chat opens right after, whatever
					// its outcome.
					signUpAsk(saler.getId());
					Intent intent = new Intent(QiYeZiXunListActivity.this, ChatActivity.class);
					intent.putExtra("chatType", 1);
					// The chat is addressed by user_code rather than by id, and both User objects
					// travel along as extras.
					intent.putExtra("userId", saler.getUserCode());
					intent.putExtra("from_user", app.user);
					intent.putExtra("to_user", saler);
					startActivity(intent);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Replaced whole by setData; callers must then call notifyDataSetChanged, as initView
		 * does.
		 */
		ArrayList<JSONObject> data=new ArrayList<JSONObject>();
		public void setData(ArrayList<JSONObject> data){
			this.data=data;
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
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call and fills it from the JSON object at this
			// position.
			View view =getLayoutInflater().inflate(R.layout.tj_xiao_shou_ll_item, null);
			ImageView head_show;
			TextView name;
			ImageView ren_zheng;
			ImageView tui_jian;
			TextView zhi_wei;
			TextView company;
			TextView desc;
			TextView distance;
			
			head_show = (ImageView) view.findViewById(R.id.head_show);
			name = (TextView) view.findViewById(R.id.name);
			ren_zheng = (ImageView) view.findViewById(R.id.ren_zheng);
			tui_jian = (ImageView) view.findViewById(R.id.tui_jian);
			zhi_wei = (TextView) view.findViewById(R.id.zhi_wei);
			company = (TextView) view.findViewById(R.id.company);
			desc = (TextView) view.findViewById(R.id.desc);
			distance = (TextView) view.findViewById(R.id.distance);
			
			JSONObject item=(JSONObject)getItem(position);
			// A missing key stops filling at that field, so the views after it keep their layout
			// defaults.
			try {
				new ImgLoader(QiYeZiXunListActivity.this).showPic(item.getString("photo"),head_show,R.mipmap.ic_launcher);
				name.setText(item.getString("user_name"));
				zhi_wei.setText(item.getString("company_position"));
				company.setText(item.getString("company_name"));
				desc.setText("主营产品: "+item.getString("product_names"));
				distance.setText(item.getString("distance"));
				// is_recommend equal to 1 shows tui_jian and company_relate_status equal to 2
				// shows ren_zheng; any other value hides them.
				if(item.getInt("is_recommend")==1){
					tui_jian.setVisibility(View.VISIBLE);
				}else{
					tui_jian.setVisibility(View.GONE);
				}
				
				if(item.getInt("company_relate_status")==2){
					ren_zheng.setVisibility(View.VISIBLE);
				}else{
					ren_zheng.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return view;
		}
		
	}
	
	/**
	 * Sends the target user id with the current user's id and session id; the reply is parsed but
	 * its status changes nothing on screen.
	 */
	private void signUpAsk(String user_id) {
		NetWorkTask nw=new NetWorkTask(0, "", 
				NetInterface.host+"appUser_signConVersation.action",
				new String[]{"aim_user_id","self_user_id","sessionid"},
				new String[]{user_id,app.user.getId(),app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {
					
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {

						try {
							JSONObject jo=new JSONObject(rawRes);
							jo.getInt("status");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						
					}
				});
		doHttpRequest(nw);
	}
}
