/*
 * Shows two server-backed lists of JSON entries in tabs: the user's own entries, which have a
 * swipe menu for edit and delete, and the entries the user joined. The shared tab listener
 * switches which list is visible, sets isSelfFaba and fetches the chosen list. The fetch callbacks
 * parse the response into a fresh ArrayList and hand it to that list's adapter. The adapter's item
 * click reads isSelfFaba to decide whether the detail screen offers editing. The title button
 * opens the publish screen, and a successful return from it refetches the own list when that tab
 * is showing.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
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

import com.common.views.utils.AppUtil;
import com.easemob.util.DensityUtil;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.swipemenulistview.SwipeMenu;
import com.pelmeto.liao.swipemenulistview.SwipeMenuCreator;
import com.pelmeto.liao.swipemenulistview.SwipeMenuItem;
import com.pelmeto.liao.swipemenulistview.SwipeMenuListView;
import com.pelmeto.liao.tools.ConfirmDailog;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills in the title and content hooks of BaseActivity and keeps the tab views, both lists and
 * their adapters as fields.
 */
public class WoDeXuanuShangActivity extends BaseActivity {

	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so any code reached from the base class setup already
		// sees a non-null context, for example the swipe menu builder that sizes its items with
		// it.
		mContext = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		TextView titleText = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
		titleText.setText("我的悬赏");
		titleText.setTextColor(getResources().getColor(R.color.text_black));
		titleBar.setCenterView(titleText);

		View leftView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
		titleBar.setLeftView(leftView);
		titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				WoDeXuanuShangActivity.super.onBackPressed();
			}
		});

		TextView createPartyTv = new TextView(this);
		createPartyTv.setText("发布");
		createPartyTv.setTextColor(0xff79231f);
		createPartyTv.setTextSize(15f);
		createPartyTv.setGravity(Gravity.CENTER);
		// The button is 36dp wide, fills the bar's height and keeps 12dp of space to its right,
		// with both dp values converted to pixels for this screen.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPxInt(this, 36), ViewGroup.LayoutParams.MATCH_PARENT);
		lp.setMargins(0, 0, ScreenUtils.dpToPxInt(this, 12), 0);
		createPartyTv.setLayoutParams(lp);
		titleBar.setRightView(createPartyTv);
		createPartyTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty treats both null and "" as having no user id, so either case
				// sends the user to the login screen instead of the publish screen.
				if (TextUtils.isEmpty(app.user.getId())) {
					showToast("您未登录,请先登录");
					Intent intent = new Intent(WoDeXuanuShangActivity.this, LoginActivity.class);
					startActivityForResult(intent, 9996);
				} else {// 发布悬赏
					Intent intent = new Intent(WoDeXuanuShangActivity.this, XuanShangFaBuActivity.class);
					// Of the request codes this class starts, only PUBLISH_REQUESTCODE gets its
					// own handling in onActivityResult; the results for 9996 and 100 only reach
					// super.onActivityResult.
					startActivityForResult(intent, PUBLISH_REQUESTCODE);
				}
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	RelativeLayout top_tab_rl1, top_tab_rl2, top_tab_rl3;
	TextView top_tab_tv1, top_tab_tv2, top_tab_tv3;
	ImageView tab_tip1, tab_tip2, tab_tip3;
	@Override
	protected void initView(RelativeLayout mContentView) {
		// Sets the content layout first, because every findViewById below looks up views in this
		// layout.
		setMyContentView(R.layout.activity_wo_de_xuanu_shang);

		top_tab_rl1 = (RelativeLayout) findViewById(R.id.top_tab_rl1);
		top_tab_rl2 = (RelativeLayout) findViewById(R.id.top_tab_rl2);
		top_tab_tv1 = (TextView) findViewById(R.id.top_tab_tv1);
		top_tab_tv2 = (TextView) findViewById(R.id.top_tab_tv2);
		tab_tip1 = (ImageView) findViewById(R.id.tab_tip1);
		tab_tip2 = (ImageView) findViewById(R.id.tab_tip2);
		// Both tabs share one listener, which tells them apart by view id.
		top_tab_rl1.setOnClickListener(yewuTadOnclick);
		top_tab_rl2.setOnClickListener(yewuTadOnclick);

		my_xuan_shang_lv = (SwipeMenuListView) findViewById(R.id.my_xuan_shang_lv);
		// Each list gets its own adapter instance, so the two lists hold separate data. Each
		// adapter also serves as its list's item click listener.
		xuangShangAdapter = new XuangShangAdapter();
		my_xuan_shang_lv.setAdapter(xuangShangAdapter);
		my_xuan_shang_lv.setOnItemClickListener(xuangShangAdapter);
		join_xuan_shang_lv = (ListView) findViewById(R.id.join_xuan_shang_lv);
		xuangShangAdapter2 = new XuangShangAdapter();
		join_xuan_shang_lv.setAdapter(xuangShangAdapter2);
		join_xuan_shang_lv.setOnItemClickListener(xuangShangAdapter2);

		// A simulated click on the first tab sets the starting colors and visibility and loads the
		// own list. It must come after every view and adapter above is assigned, because the
		// listener reads all of them.
		yewuTadOnclick.onClick(top_tab_rl1);
		// Only the own list, a SwipeMenuListView, gets the swipe menu; the joined list is a plain
		// ListView.
		setSildeMenu();
	}
	
	public void setSildeMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "edit" and "delete" items
				createMenu1(menu);
			}

			// Adds two items per row. Their add order sets the index passed to onMenuItemClick:
			// the first item is index 0 (edit) and the second is index 1 (delete).
			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem bianJiItem = new SwipeMenuItem(
						getApplicationContext());
				bianJiItem.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1,
						0xF5)));
				// Each item is 90dp wide, converted to pixels with the activity context.
				bianJiItem.setWidth(AppUtil.dp2px(mContext, 90));
				bianJiItem.setTitle("编辑");
				bianJiItem.setTitleColor(getResources().getColor(R.color.white));
				bianJiItem.setTitleSize(16);
				menu.addMenuItem(bianJiItem);

				SwipeMenuItem deleItem = new SwipeMenuItem(
						getApplicationContext());
				deleItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0)));
				deleItem.setWidth(AppUtil.dp2px(mContext, 90));
				deleItem.setTitle("删除");
				deleItem.setTitleColor(getResources().getColor(R.color.white));
				deleItem.setTitleSize(16);
				menu.addMenuItem(deleItem);

			}
		};

		my_xuan_shang_lv.setMenuCreator(creator);
		my_xuan_shang_lv
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						switch (index) {
						case 0:
							Intent intent = new Intent(mContext,
									XuanShangFaBuActivity.class);
							// The edit screen gets the flag and the row's whole JSON object as a
							// string, so it can prefill from it without another request.
							intent.putExtra("isEdit", true);
							intent.putExtra("xuanShangJson",  xuangShangAdapter.getItem(position)
									.toString());
							startActivityForResult(intent, 100);
							break;
						case 1:
							// The dialog is built once and reused. The listener is replaced on
							// every open, so okExecute always reads the position of the row swiped
							// this time.
							if (confirmDialog == null)
								confirmDialog = new ConfirmDailog(mContext,
										"删除之后不可恢复, 确定要删除?", null);
							confirmDialog
									.setBtnListener(new ConfirmDailog.BtnListener() {
										@Override
										public void okExecute() {
											try {
												// The row's JSON is parsed again from its string
												// form to read reward_id. If the key is missing,
												// getString throws, the exception is only printed
												// and no delete request is sent.
												JSONObject json = new JSONObject(xuangShangAdapter.getItem(position).toString());
												MyLog.i("1111111111111  ----   " + json.getString("reward_id"));
												deleteXuanShangById(json.getString("reward_id"));
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}

										@Override
										public void cancelExecute() {
											confirmDialog.dismiss();
										}
									});
							confirmDialog.show();
							break;
						}
						return false;
					}

				});
	}

	protected ConfirmDailog confirmDialog;
	private void deleteXuanShangById(final String reward_id) {
		// Posts a delete request with task id 1 and an empty tag. The parameter names and values
		// are passed as two arrays in the same order, with force sent as an empty string.
		doHttpRequest(new NetWorkTask(
				1,
				"",
				NetInterface.host + "aReward_deleteByApp.action",
				new String[] { "reward_id", "self_user_id", "force", "sessionid" },
				new String[] { reward_id, app.user.getId(), "", app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						JSONObject jo;
						try {
							jo = new JSONObject(rawRes);
							// Status 1 means deleted. Status 0 and status 2 each show their own
							// fixed refusal message, and any other status shows the server's desc.
							// A missing status field throws and is only printed.
							int status = jo.getInt("status");
							if (status == 0) {
								showTipDialog("该悬赏不是自身发布,不能删除",
										1);
							} else if (status == 1) {
								// On success the own tab is clicked again, which reloads the list
								// from the server, and the entry is also removed from the adapter
								// at once. The row disappears before the reload returns, and the
								// reload's setData then replaces the whole list.
								yewuTadOnclick.onClick(top_tab_rl1);
								// 刷新页面
								MyLog.i(reward_id + "   ccccccccccccccccc");
								xuangShangAdapter.deleteXuanShang(reward_id);
							} else if (status == 2) {
								showTipDialog("已有人回复,不能删除", 1);
							} else {
								showTipDialog(jo.getString("desc"), STATUS_CUOWU);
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
	 * True while the own tab is selected. onItemClick reads it to set isShowEdit, so rows from the
	 * joined list open without editing.
	 */
	boolean isSelfFaba = true;
	private static final int STATUS_CUOWU = -1;

	private final int PUBLISH_REQUESTCODE = 7;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Refetches only when the first tab's indicator is visible, meaning the own list is on
		// screen. If the joined tab is showing, the own list reloads anyway the next time its tab
		// is clicked, because every tab click fetches.
		if (resultCode == RESULT_OK && requestCode == PUBLISH_REQUESTCODE) {
			if (tab_tip1.getVisibility() == View.VISIBLE) {
				getWoXuanShangList();
			}
		}
	}
	
	/**
	 * Loads the user's own entries. On status 1 each element of rows is copied into a new list
	 * that replaces the adapter data. An empty rows array leaves the list with no rows, and a
	 * missing rows key throws and keeps the old data.
	 */
	public void getWoXuanShangList() {
		doHttpRequest(new NetWorkTask(
				1,
				"",
				NetInterface.host + "aReward_getOwnerListByApp.action",
				new String[] { "user_id", "sessionid" },
				new String[] { app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						JSONObject jo;
						try {
							jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								 ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								xuangShangAdapter.setData(data);
								xuangShangAdapter.notifyDataSetChanged();
							} else {
								showTipDialog(jo.getString("desc"),
										STATUS_CUOWU);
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
	 * Same flow as getWoXuanShangList but against the joined-entries endpoint, filling
	 * xuangShangAdapter2.
	 */
	private void getJionXuanShangList() {
		doHttpRequest(new NetWorkTask(
				1,
				"",
				NetInterface.host + "aReward_getOwnerJoinListByApp.action",
				new String[] { "user_id", "sessionid" },
				new String[] { app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						JSONObject jo;
						try {
							jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								 ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								xuangShangAdapter2.setData(data);
								xuangShangAdapter2.notifyDataSetChanged();
							} else {
								showTipDialog(jo.getString("desc"),
										STATUS_CUOWU);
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
	 * Every click fetches again, even on the tab that is already selected. A view whose id matches
	 * neither tab changes nothing.
	 */
	private View.OnClickListener yewuTadOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			int btId = view.getId();
			if (btId == top_tab_rl1.getId()) {
				top_tab_tv1.setTextColor(getResources().getColor(
						R.color.text_brown));
				top_tab_tv2.setTextColor(getResources().getColor(
						R.color.text_gray));

				tab_tip1.setVisibility(View.VISIBLE);
				tab_tip2.setVisibility(View.INVISIBLE);

				my_xuan_shang_lv.setVisibility(View.VISIBLE);
				join_xuan_shang_lv.setVisibility(View.GONE);
				isSelfFaba = true;
				getWoXuanShangList();
			} else if (btId == top_tab_rl2.getId()) {
				top_tab_tv1.setTextColor(getResources().getColor(
						R.color.text_gray));
				top_tab_tv2.setTextColor(getResources().getColor(
						R.color.text_brown));
				
				tab_tip1.setVisibility(View.INVISIBLE);
				tab_tip2.setVisibility(View.VISIBLE);

				my_xuan_shang_lv.setVisibility(View.GONE);
				join_xuan_shang_lv.setVisibility(View.VISIBLE);
				isSelfFaba = false;
				getJionXuanShangList();
			} 
		}
	};
	
	SwipeMenuListView my_xuan_shang_lv;
	ListView join_xuan_shang_lv;

	XuangShangAdapter xuangShangAdapter;
	XuangShangAdapter xuangShangAdapter2;

	/**
	 * Serves rows from a list of JSON objects. getItemId returns the position itself, so ids are
	 * not stable across data changes.
	 */
	class XuangShangAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		public void setData(ArrayList<JSONObject> data) {
			// Keeps the caller's list itself and does not notify. Callers must call
			// notifyDataSetChanged afterwards, as both fetch callbacks do.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row view is inflated on every call and convertView is not used. Changes such
			// as hiding item_img_ll apply only to this fresh view and never carry over to another
			// row.
			View itemView = getLayoutInflater().inflate(
					R.layout.item_my_xuan_shang_lv, null, false);

			TextView name = (TextView) itemView.findViewById(R.id.name);
			TextView xuan_shang_count = (TextView) itemView
					.findViewById(R.id.xuan_shang_count);
			TextView desc = (TextView) itemView.findViewById(R.id.desc);
			TextView time = (TextView) itemView.findViewById(R.id.time);
			TextView answer_count = (TextView) itemView
					.findViewById(R.id.answer_count);

			LinearLayout item_img_ll = (LinearLayout) itemView
					.findViewById(R.id.item_img_ll);

			ImageView item_img1 = (ImageView) itemView
					.findViewById(R.id.item_img1);
			final ImageView item_img2 = (ImageView) itemView
					.findViewById(R.id.item_img2);
			final ImageView item_img3 = (ImageView) itemView
					.findViewById(R.id.item_img3);

			final ArrayList<ImageView> ivs = new ArrayList<ImageView>();
			ivs.add(item_img1);
			ivs.add(item_img2);
			ivs.add(item_img3);
			
			Display display = getWindowManager().getDefaultDisplay();
			int screenWidth = display.getWidth();
			// Each image side is the screen width minus 40dp, split three ways. For example, on a
			// 1080 px wide screen where 40dp converts to 120 px, the result is (1080 - 120) / 3 =
			// 320 px, which here becomes the height of the third image only.
			int wid = (screenWidth - DensityUtil.dip2px(WoDeXuanuShangActivity.this, 40)) / 3;
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) item_img3
					.getLayoutParams();
			lp.height = wid;
			item_img3.setLayoutParams(lp);
			
			final JSONObject item = data.get(position);
			try {
				// Each getString throws if its key is missing. The catch then leaves the remaining
				// fields unset, and the row is still returned.
				xuan_shang_count.setText("赏" + item.getString("cost"));
				// Keeps the first 16 characters of the date string. A shorter value throws
				// StringIndexOutOfBoundsException, which this JSONException catch does not handle.
				time.setText(item.getString("last_update_date").substring(0, 16));
				answer_count.setText("已有" + item.getString("answer_count")
						+ "人回答");

				name.setText(item.getString("reward_title"));
				desc.setText(item.getString("reward_desc"));
				String imageurls = item.getString("desc_pics");
				if (!TextUtils.isEmpty(imageurls)) {
					// desc_pics is a comma-separated list of image URLs. The viewer gets the full
					// list, so it can page through every picture, including those past the three
					// thumbnails.
					final String[] pics = imageurls.split(",");
					final ArrayList<String> picsList = new ArrayList<String>();
					for (int i = 0; i < pics.length; i++) {
						picsList.add(pics[i]);
					}
					// only as many pictures as there are image views are shown
					for (int i = 0; i < pics.length && i < ivs.size(); i++) {
						// j is a final copy of i for the anonymous listener. Because indices in
						// pics and picsList match, the viewer opens on the picture that was
						// tapped.
						final int j = i;
						ivs.get(i).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(WoDeXuanuShangActivity.this, ZoomImagePageActivity.class);
								intent.putExtra("imageUrls", picsList);
								intent.putExtra("position", j);
								startActivity(intent);
							}
						});
						ivs.get(i).setVisibility(View.VISIBLE);
						app.IMAGE_LOADER.displayImage(pics[i], ivs.get(i));
					}
				} else {
					item_img_ll.setVisibility(View.GONE);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				LLog.i("test", e.toString());
			}

			return itemView;
		}
		
		/**
		 * Matches reward_id ignoring case. optString gives "" for an entry without the key, so
		 * such entries never match a non-empty id. If no entry matches, nothing changes.
		 */
		public void deleteXuanShang(String reward_id){
			MyLog.i(reward_id + "   dddddddddd");
			for (JSONObject xuanShang : data) {
				String xuanShangId = xuanShang.optString("reward_id");
				if (xuanShangId.equalsIgnoreCase(reward_id)){
					// Only the first match is removed. The break is needed because the for-each
					// iterator would throw ConcurrentModificationException if it advanced after
					// the list was changed.
					data.remove(xuanShang);
					notifyDataSetChanged();
					break;
				}
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The whole entry goes to the detail screen as a JSON string. Both adapters share this
			// handler, and isSelfFaba tells their rows apart.
			JSONObject item = (JSONObject) getItem(position);
			Intent intent = new Intent(WoDeXuanuShangActivity.this,
					XuanShangDetailActivity.class);
			intent.putExtra("xuanshang", item.toString());
			if (isSelfFaba) {
				intent.putExtra("isShowEdit", true);
			} else {
				intent.putExtra("isShowEdit", false);
			}
			startActivity(intent);
		}

	}
}
