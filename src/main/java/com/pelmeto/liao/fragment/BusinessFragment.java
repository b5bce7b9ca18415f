package com.pelmeto.liao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.DemoApplication;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.util.DensityUtil;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.BaseFragment;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.ZoomImagePageActivity;
import com.pelmeto.liao.R;
import com.pelmeto.liao.activity.XuQiuDetailAcitvity;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows three tabbed lists (xu_qiu_lv, jie_shou_lv, fa_bu_lv). Only the selected list is visible,
 * and selecting a tab always fetches that tab's rows again from the server.
 */
public class BusinessFragment extends BaseFragment {

	private App app;
	private BaseActivity activity;

	public static final String TAG = "BusinessFragment";
	/**
	 * Static, so other screens can request a refresh without holding this fragment.
	 * onHiddenChanged reads it and then clears it.
	 */
	public static boolean reloadDataFlag = false;
	RelativeLayout top_tab_rl1,top_tab_rl2,top_tab_rl3;
	TextView top_tab_tv1,top_tab_tv2,top_tab_tv3;
	ImageView tab_tip1,tab_tip2,tab_tip3;
	ListView xu_qiu_lv,jie_shou_lv,fa_bu_lv;
	XuQiuAdapter xuQiuAdapter;
	JieShouAdapter jieShouAdapter;
	WoFaBuAdapter woFaBuAdapter;


	/**
	 * One listener serves all three tabs. It tells them apart by view id, recolours the labels,
	 * moves the tip marker and swaps the visible list. It refetches even if the tab was already
	 * selected.
	 */
	private OnClickListener yewuTadOnclick =new OnClickListener() {

		@Override
		public void onClick(View v) {
			int viewId=v.getId();
			if (viewId==top_tab_rl1.getId()) {
				top_tab_tv1.setTextColor(getResources().getColor(R.color.text_brown));
				top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
				tab_tip1.setVisibility(View.VISIBLE);
				tab_tip2.setVisibility(View.INVISIBLE);
				tab_tip3.setVisibility(View.INVISIBLE);
				xu_qiu_lv.setVisibility(View.VISIBLE);
				jie_shou_lv.setVisibility(View.GONE);
				fa_bu_lv.setVisibility(View.GONE);
				getXuQiuList();
			}else if (viewId==top_tab_rl2.getId()) {
				top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv2.setTextColor(getResources().getColor(R.color.text_brown));
				top_tab_tv3.setTextColor(getResources().getColor(R.color.text_gray));
				tab_tip1.setVisibility(View.INVISIBLE);
				tab_tip2.setVisibility(View.VISIBLE);
				tab_tip3.setVisibility(View.INVISIBLE);
				xu_qiu_lv.setVisibility(View.GONE);
				jie_shou_lv.setVisibility(View.VISIBLE);
				fa_bu_lv.setVisibility(View.GONE);
				getJieShouList();
			} else if (viewId==top_tab_rl3.getId()) {
				top_tab_tv1.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv2.setTextColor(getResources().getColor(R.color.text_gray));
				top_tab_tv3.setTextColor(getResources().getColor(R.color.text_brown));
				tab_tip1.setVisibility(View.INVISIBLE);
				tab_tip2.setVisibility(View.INVISIBLE);
				tab_tip3.setVisibility(View.VISIBLE);
				xu_qiu_lv.setVisibility(View.GONE);
				jie_shou_lv.setVisibility(View.GONE);
				fa_bu_lv.setVisibility(View.VISIBLE);
				getWoFaBuList();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_business, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// activity and app must be assigned before initView, because initView starts a request
		// that reads app.user.
		activity=(BaseActivity) getActivity();
		app=(App) getActivity().getApplication();
		View fragmentView=getView();
		initView(fragmentView);
	}



	private void initView(View fragmentView) {

		top_tab_rl1=(RelativeLayout) fragmentView. findViewById(R.id.top_tab_rl1);
		top_tab_rl2=(RelativeLayout) fragmentView. findViewById(R.id.top_tab_rl2);
		top_tab_rl3=(RelativeLayout) fragmentView. findViewById(R.id.top_tab_rl3);
		top_tab_tv1=(TextView) fragmentView. findViewById(R.id.top_tab_tv1);
		top_tab_tv2=(TextView) fragmentView. findViewById(R.id.top_tab_tv2);
		top_tab_tv3=(TextView) fragmentView. findViewById(R.id.top_tab_tv3);
		tab_tip1=(ImageView) fragmentView. findViewById(R.id.tab_tip1);
		tab_tip2=(ImageView) fragmentView. findViewById(R.id.tab_tip2);
		tab_tip3=(ImageView) fragmentView. findViewById(R.id.tab_tip3);
		top_tab_rl1.setOnClickListener(yewuTadOnclick);
		top_tab_rl2.setOnClickListener(yewuTadOnclick);
		top_tab_rl3.setOnClickListener(yewuTadOnclick);

		xu_qiu_lv=(ListView) fragmentView.findViewById(R.id.xu_qiu_lv);

		xuQiuAdapter=new XuQiuAdapter();
		xu_qiu_lv.setAdapter(xuQiuAdapter);

		jie_shou_lv=(ListView) fragmentView.findViewById(R.id.jie_shou_lv);
		jieShouAdapter=new JieShouAdapter();
		jie_shou_lv.setAdapter( jieShouAdapter);

		fa_bu_lv=(ListView) fragmentView.findViewById(R.id.fa_bu_lv);
		woFaBuAdapter=new WoFaBuAdapter();
		fa_bu_lv.setAdapter( woFaBuAdapter);
		// Only this list registers an item click listener. On the other two lists, taps on a row
		// do nothing; only the row's buttons and images respond.
		fa_bu_lv.setOnItemClickListener(woFaBuAdapter);

		// With the "jump_my" argument set to true, the third tab opens first; otherwise the first
		// tab does. This call both styles the tab and starts its fetch, so it has to come after
		// all three lists have their adapters.
		Bundle arguments = getArguments();  
		if (arguments != null&&arguments.getBoolean("jump_my")) {
			yewuTadOnclick.onClick(top_tab_rl3);
		}else {
			yewuTadOnclick.onClick(top_tab_rl1);
		}
	}

	private void getJieShouList() {
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host+"aDemand_getHasAcessListByApp.action",
				new String[] { "user_id","sessionid" },
				new String[] {app.user.getId(),app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							// Status 1 means success. The rows are copied into a new list that
							// replaces the adapter's data wholesale. Any other status shows the
							// server's "desc" text. A JSONException leaves the previous rows on
							// screen.
							if (jo.getInt("status")==1) {
								JSONArray rows=jo.getJSONArray("rows");

								ArrayList<JSONObject> data=new ArrayList<JSONObject>();

								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}

								// setData only swaps the reference, so notifyDataSetChanged is
								// what makes the ListView redraw.
								jieShouAdapter.setData(data);
								jieShouAdapter.notifyDataSetChanged();
							}else {
								Toast.makeText(getActivity().getApplicationContext(),
										   jo.getString("desc"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						Toast.makeText(getActivity().getApplicationContext(),
								  "网络不好，请重试", Toast.LENGTH_SHORT).show();
					}


				}));
	}

	private void getXuQiuList() {
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host+"aDemand_getListByApp.action",
				new String[] { "user_id","sessionid" },
				new String[] {app.user.getId(),app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							if (jo.getInt("status")==1) {
								JSONArray rows=jo.getJSONArray("rows");
								
								ArrayList<JSONObject> data=new ArrayList<JSONObject>();
								
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								
								xuQiuAdapter.setData(data);
								xuQiuAdapter.notifyDataSetChanged();
								
							}else {
								Toast.makeText(getActivity().getApplicationContext(),
										   jo.getString("desc"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						Toast.makeText(getActivity().getApplicationContext(),
								  "网络不好，请重试", Toast.LENGTH_SHORT).show();
					}


				}));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A refresh happens only when the flag is set and the fragment becomes visible. It reloads
		// just the first tab's list, then clears the flag so it runs once per request.
		if (reloadDataFlag&&!hidden) {
			reloadData();
			reloadDataFlag=false;
		}
	}

	public void reloadData(){
		getXuQiuList();
	}

	private void getWoFaBuList() {
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host+"aDemand_getOwnerListByApp.action",
				new String[] { "user_id","sessionid" },
				new String[] {app.user.getId(),app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							if (jo.getInt("status")==1) {
								JSONArray rows=jo.getJSONArray("rows");

								ArrayList<JSONObject> data=new ArrayList<JSONObject>();

								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}

								woFaBuAdapter.setData(data);
								woFaBuAdapter.notifyDataSetChanged();

							}else {
								Toast.makeText(getActivity().getApplicationContext(),
										   jo.getString("desc"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						Toast.makeText(getActivity().getApplicationContext(),
								  "网络不好，请重试", Toast.LENGTH_SHORT).show();
					}


				}));
	}


	/**
	 * Rows of the first tab. Each row has accept and refuse buttons that report the row's
	 * "recom_id" to the server.
	 */
	class XuQiuAdapter extends BaseAdapter implements OnItemClickListener ,OnClickListener{

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		ArrayList<JSONObject> data=new ArrayList<JSONObject>();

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
			// A fresh row is inflated on every call, so visibility and listeners set for an
			// earlier row never carry over.
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_xu_qiu_lv,null,false);
			TextView name=(TextView)view.findViewById(R.id.name);
			TextView desc=(TextView)view.findViewById(R.id.desc);
			Button accept=(Button) view.findViewById(R.id.accept_btn);
			Button refuse=(Button) view.findViewById(R.id.refuse_btn);
			// The row position is stored as the tag so the shared onClick can look the item up
			// again. onClick casts it back to Integer.
			accept.setTag(position);
			refuse.setTag(position);
			accept.setOnClickListener(this);
			refuse.setOnClickListener(this);

			LinearLayout item_img_ll=(LinearLayout) view.findViewById(R.id.item_img_ll);
			final ImageView item_img1=(ImageView) view.findViewById(R.id.item_img1);
			final ImageView item_img2=(ImageView) view.findViewById(R.id.item_img2);
			final ImageView item_img3=(ImageView) view.findViewById(R.id.item_img3);
			final ArrayList<ImageView> ivs=new ArrayList<ImageView>();
			ivs.add(item_img1);
			ivs.add(item_img2);
			ivs.add(item_img3);
			Display display = getActivity().getWindowManager().getDefaultDisplay();
			// The thumbnail side is a third of the screen width after a 40dp allowance. For
			// example, 1080px wide at density 3 gives (1080 - 120) / 3 = 320px. Only the third
			// image gets this height here.
			int width=(display.getWidth()-DensityUtil.dip2px(getActivity().getApplicationContext(), 40))/3;
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) item_img3.getLayoutParams();
			lp.height=width;
			item_img3.setLayoutParams(lp);

			JSONObject item=(JSONObject) getItem(position);

			try {
				name.setText(item.getString("demand_title"));
				desc.setText(item.getString("demand_desc"));
				// getString throws if "desc_pics" is absent, which skips the rest of this row's
				// binding. An empty value hides the whole image row instead.
				String imageurls=item.getString("desc_pics");
				if(!TextUtils.isEmpty(imageurls)){
					String[] pics=imageurls.split(",");
					// Every URL goes to the zoom page, including those beyond the three
					// thumbnails. With "a,b,c,d", four URLs are passed but only three are shown.
					final ArrayList<String> images=new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					// only as many thumbnails as there are image views
					for (int i = 0; i < pics.length && i < ivs.size(); i++) {
						ivs.get(i).setVisibility(View.VISIBLE);
						app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
						// finalI fixes the loop index for the listener, so the zoom page opens at
						// the picture that was tapped.
						final int finalI = i;
						ivs.get(i).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(getActivity(),ZoomImagePageActivity.class);
								intent.putExtra("imageUrls", images);
								intent.putExtra("position", finalI);
								startActivity(intent);
							}
						});
					}
				}else {
					item_img_ll.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		}

		@Override
		public void onClick(View v) {
			int id=v.getId();
			// The tag was set in getView. getItem(pos) reads the adapter's current list, so it
			// matches the row as long as the data has not been replaced since.
			int pos=(Integer) v.getTag();
			JSONObject item=(JSONObject) getItem(pos);
			if (id==R.id.accept_btn) {
				try {
					JieShouJuJueQinQiu(item.getString("recom_id"), true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(id==R.id.refuse_btn){
				try {
					JieShouJuJueQinQiu(item.getString("recom_id"), false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private String access_status="";
	/**
	 * access_status is "1" for accept and "2" for refuse. It is a field, but each call sets it
	 * before building the request.
	 */
	private void JieShouJuJueQinQiu(String id,final Boolean accept) {
		if (accept) {
			access_status="1";
		}else {
			access_status="2";
		}
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host+"aDemandRecomCompany_accessOrDenyByApp.action",
				new String[] { "recom_id","access_status","sessionid" },
				new String[] {id,access_status,app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
						try {
							JSONObject jo=new JSONObject(rawRes);
							if (jo.getInt("status")==1) {
								// Both outcomes reload the first tab's list, so the handled
								// request leaves or changes in the list.
								if (accept) {
									activity.showToast("已接受");
									getXuQiuList();
								}else {
									activity.showToast("已拒绝");
									getXuQiuList();
								}
							}else {
								// A rejected request shows the server's "desc" in a dialog rather
								// than a toast.
								activity.showTipDialog(jo.getString("desc"), -1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
						activity.showToast("失败");
					}


				}));
	}

	/**
	 * Rows of the second tab. These show how many have taken the order, and an ask button opens a
	 * chat with the row's "user_code".
	 */
	class JieShouAdapter extends BaseAdapter implements OnItemClickListener ,OnClickListener{

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}

		ArrayList<JSONObject> data=new ArrayList<JSONObject>();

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
			View view = activity.getLayoutInflater().inflate(R.layout.item_jie_shou_lv,null,false);
			TextView name=(TextView)view.findViewById(R.id.name);
			TextView jie_dan_count_tv=(TextView)view.findViewById(R.id.jie_dan_count_tv);
			TextView desc=(TextView)view.findViewById(R.id.desc);
			Button ask=(Button) view.findViewById(R.id.ask_btn);
			ask.setTag(position);
			ask.setOnClickListener(this);

			LinearLayout item_img_ll=(LinearLayout) view.findViewById(R.id.item_img_ll);
			final ImageView item_img1=(ImageView) view.findViewById(R.id.item_img1);
			final ImageView item_img2=(ImageView) view.findViewById(R.id.item_img2);
			final ImageView item_img3=(ImageView) view.findViewById(R.id.item_img3);
			final ArrayList<ImageView> ivs=new ArrayList<ImageView>();
			ivs.add(item_img1);
			ivs.add(item_img2);
			ivs.add(item_img3);
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width=(display.getWidth()-DensityUtil.dip2px(activity.getApplicationContext(), 40))/3;
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) item_img3.getLayoutParams();
			lp.height=width;
			item_img3.setLayoutParams(lp);

			JSONObject item=(JSONObject) getItem(position);

			try {
				name.setText(item.getString("demand_title"));
				// "access_num" is shown as text inside the count sentence without being parsed as
				// a number.
				jie_dan_count_tv.setText("有" +item.getString("access_num") + "人接单");
				desc.setText(item.getString("demand_desc"));

				String imageurls=item.getString("desc_pics");
				if(!TextUtils.isEmpty(imageurls)){
					String[] pics=imageurls.split(",");
					final ArrayList<String> images=new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					// only as many thumbnails as there are image views
					for (int i = 0; i < pics.length && i < ivs.size(); i++) {
						ivs.get(i).setVisibility(View.VISIBLE);
						app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
						final int finalI = i;
						ivs.get(i).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(activity,ZoomImagePageActivity.class);
								intent.putExtra("imageUrls", images);
								intent.putExtra("position", finalI);
								startActivity(intent);
							}
						});
					}
				}else {
					item_img_ll.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
		}

		@Override
		public void onClick(View v) {
			int id=v.getId();
			// The position comes from the tag set in getView. The item is logged before the button
			// id is checked.
			int pos=(Integer) v.getTag();
			JSONObject item=(JSONObject) getItem(pos);
			MyLog.i(item.toString()+"   ----------");
			if (id==R.id.ask_btn) {
				String cantChatMsg=getResources().getString(R.string.Cant_chat_with_yourself);
				try {
					String username=item.getString("user_code");
					// "user_code" is compared with the chat login name. Chatting with yourself is
					// blocked with a toast, and no chat page is opened.
					if(username.equals(DemoApplication.getInstance().getUserName())){
						Toast.makeText(activity.getApplicationContext(), cantChatMsg, Toast.LENGTH_SHORT).show();
					}else{
						// 进入聊天页面
						Intent intent = new Intent(activity, ChatActivity.class);
						intent.putExtra("userId", username);
						intent.putExtra("chatType", 1);
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rows of the third tab. It has no buttons; tapping a row opens the detail page.
	 */
	class WoFaBuAdapter extends BaseAdapter implements OnItemClickListener {

		public void setData(ArrayList<JSONObject> data) {
			this.data = data;
		}
		
		ArrayList<JSONObject> data=new ArrayList<JSONObject>();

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
			View view = activity.getLayoutInflater().inflate(R.layout.item_wo_fa_bu_lv,null,false);
			TextView name=(TextView)view.findViewById(R.id.name);
			TextView jie_dan_count_tv=(TextView)view.findViewById(R.id.jie_dan_count_tv);
			TextView desc=(TextView)view.findViewById(R.id.desc);
			
			LinearLayout item_img_ll=(LinearLayout) view.findViewById(R.id.item_img_ll);
			final ImageView item_img1=(ImageView) view.findViewById(R.id.item_img1);
			final ImageView item_img2=(ImageView) view.findViewById(R.id.item_img2);
			final ImageView item_img3=(ImageView) view.findViewById(R.id.item_img3);
			final ArrayList<ImageView> ivs=new ArrayList<ImageView>();
			ivs.add(item_img1);
			ivs.add(item_img2);
			ivs.add(item_img3);
			Display display = activity.getWindowManager().getDefaultDisplay();
			int width=(display.getWidth()-DensityUtil.dip2px(activity.getApplicationContext(), 40))/3;
			LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams) item_img3.getLayoutParams();
			lp.height=width;
			item_img3.setLayoutParams(lp);
			
			JSONObject item=(JSONObject) getItem(position);
			
			try {
				name.setText(item.getString("demand_title"));
				jie_dan_count_tv.setText("有" +item.getString("access_num") + "人接单");
				desc.setText(item.getString("demand_desc"));
				
				String imageurls=item.getString("desc_pics");
				if(!TextUtils.isEmpty(imageurls)){
					String[] pics=imageurls.split(",");
					final ArrayList<String> images=new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						images.add(pics[i]);
					}
					// only as many thumbnails as there are image views
					for (int i = 0; i < pics.length && i < ivs.size(); i++) {
						ivs.get(i).setVisibility(View.VISIBLE);
						app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
						final int finalI = i;
						ivs.get(i).setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(activity,ZoomImagePageActivity.class);
								intent.putExtra("imageUrls", images);
								intent.putExtra("position", finalI);
								startActivity(intent);
							}
						});
					}
				}else {
					item_img_ll.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The whole row is passed as a JSON string, and "isEdit" is true only from this tab.
			JSONObject item=(JSONObject) getItem(position);
			Intent intent=new Intent(activity,XuQiuDetailAcitvity.class);
			intent.putExtra("xuqiu", item.toString());
			intent.putExtra("isEdit", true);
			startActivity(intent);
		}


	}


}
