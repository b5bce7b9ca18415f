/*
 * Shows the signed-in user's own profile page, built from three server requests made in initView:
 * profile info, the user's product list and their evaluations. Two sets of tab headers,
 * zhu_ye/chan_pin and zhu_ye2/chan_pin2, are kept in the same state by tabClick, which switches
 * between the saler_zhu_ye_sv panel and the self_product_ll panel. Products appear twice: the
 * first two as previews in can_ping_ll, and all of them in a swipe-menu list whose edit and delete
 * actions open CreateProductActivity or call the delete endpoint. Each edit screen is started for
 * a result, and onActivityResult matches its request code to decide which request to repeat.
 */
package com.pelmeto.liao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ConfirmDailog;
import com.pelmeto.liao.ui.draglistview.SwipeMenu;
import com.pelmeto.liao.ui.draglistview.SwipeMenuCreator;
import com.pelmeto.liao.ui.draglistview.SwipeMenuItem;
import com.pelmeto.liao.ui.draglistview.SwipeMenuListView;
import com.pelmeto.liao.views.MyScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerHomeActivity extends BaseActivity{

	/**
	 * Holds this activity, set in onCreate; the swipe-menu listener and the confirm dialog use it
	 * as their Context.
	 */
	protected  Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are assigned before super.onCreate, so any override the base class calls
		// from its own onCreate already sees them; initView reads jump_product to pick the
		// starting tab.
		mContext = this;
		jump_product = getIntent().getBooleanExtra("jump_product", false);
		super.onCreate(savedInstanceState);
	}

	CircleImageView head_show;
	TextView name; //名称
	ImageView ren_zheng; //认证
	ImageView tui_jian; //推荐
	TextView company_offer; //公司+职位
	TextView product_txt; //产品
	TextView zi_xun_txt; //咨询量
	TextView hao_ping_txt; //好评
	RelativeLayout zhu_ye; //主页
	TextView zhu_ye_txt; 
	ImageView zhu_ye_tip;
	RelativeLayout chan_pin; //产品
	TextView chan_pin_txt;
	ImageView chan_pin_tip;


	RelativeLayout zhu_ye2; //主页
	TextView zhu_ye_txt2; 
	ImageView zhu_ye_tip2;
	RelativeLayout chan_pin2; //产品
	TextView chan_pin_txt2;
	ImageView chan_pin_tip2;

	LinearLayout self_product_ll; 
	LinearLayout add_product_ll; 

	SwipeMenuListView saler_chan_ping_lv; //产品列表
	LinearLayout saler_zhu_ye_sv; //主页终端，记得隐藏显示
	TextView see_count; //几个人看过
	TextView addr;
	TextView you_shi;
	TextView ren_zheng_tv;
	TextView phone_call;
	LinearLayout yi_jian_bo_da_rl;
	LinearLayout can_ping_ll;
	LinearLayout all_product_ll;
	LinearLayout ping_jia_ll;
	LinearLayout edit_ll;
	LinearLayout all_commit_ll;
	/**
	 * Filled from the "jump_product" intent extra, defaulting to false; true makes initView open
	 * on the chan_pin tab instead of zhu_ye.
	 */
	boolean jump_product = false;

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The base title bar is hidden because the layout's own mod_title_bar, wired up in
		// initView, takes its place.
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * These views are handed to scrollview_1 through listenerFlowViewScrollState; tv_title also
	 * receives the user's nickname once the profile loads.
	 */
	private View layout_title;
	private View layout_top;
	private View layout_item_top;
	private MyScrollView scrollview_1;
	private TextView tv_title;
	@Override
	protected void initView(RelativeLayout mContentView) {
		// Every lookup below assumes activity_server_home defines these ids; a missing id yields
		// null and a crash at the first call on it.
		setMyContentView(R.layout.activity_server_home);
		RelativeLayout mod_title_bar=(RelativeLayout)findViewById(R.id.mod_title_bar);
		RelativeLayout left_area=(RelativeLayout)mod_title_bar.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		ImageView share_btn=(ImageView)mod_title_bar.findViewById(R.id.share_btn);
		share_btn.setVisibility(View.GONE);
		layout_title = findViewById(R.id.mod_title_bar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		scrollview_1 = (MyScrollView) findViewById(R.id.scrollview_1);
		layout_item_top = findViewById(R.id.layout_item_top);
		layout_top = findViewById(R.id.layout_top);

		scrollview_1.listenerFlowViewScrollState(layout_top,layout_item_top,layout_title,tv_title);
		ImageView like_btn=(ImageView)mod_title_bar.findViewById(R.id.like_btn);
		like_btn.setVisibility(View.GONE);

		head_show = (CircleImageView)findViewById(R.id.head_show);
		name = (TextView) findViewById(R.id.name);
		ren_zheng = (ImageView)findViewById(R.id.ren_zheng);
		tui_jian = (ImageView)findViewById(R.id.tui_jian);
		company_offer = (TextView)findViewById(R.id.company_offer);
		product_txt = (TextView)findViewById(R.id.product_txt);
		zi_xun_txt = (TextView)findViewById(R.id.zi_xun_txt);
		hao_ping_txt = (TextView)findViewById(R.id.hao_ping_txt);
		zhu_ye = (RelativeLayout)findViewById(R.id.zhu_ye);
		zhu_ye_txt = (TextView)findViewById(R.id.zhu_ye_txt);
		zhu_ye_tip = (ImageView)findViewById(R.id.zhu_ye_tip);
		// All four tab headers share tabClick, which switches on the clicked view's id.
		zhu_ye.setOnClickListener(tabClick);
		chan_pin = (RelativeLayout)findViewById(R.id.chan_pin);
		chan_pin_txt = (TextView)findViewById(R.id.chan_pin_txt);
		chan_pin_tip = (ImageView)findViewById(R.id.chan_pin_tip);
		chan_pin.setOnClickListener(tabClick);

		zhu_ye2 = (RelativeLayout)findViewById(R.id.zhu_ye2);
		zhu_ye_txt2 = (TextView)findViewById(R.id.zhu_ye_txt2);
		zhu_ye_tip2 = (ImageView)findViewById(R.id.zhu_ye_tip2);
		zhu_ye2.setOnClickListener(tabClick);
		chan_pin2 = (RelativeLayout)findViewById(R.id.chan_pin2);
		chan_pin_txt2 = (TextView)findViewById(R.id.chan_pin_txt2);
		chan_pin_tip2 = (ImageView)findViewById(R.id.chan_pin_tip2);
		chan_pin2.setOnClickListener(tabClick);

		self_product_ll = (LinearLayout)findViewById(R.id.self_product_ll);
		add_product_ll = (LinearLayout)findViewById(R.id.add_product_ll);
		add_product_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServerHomeActivity.this,CreateProductActivity.class);
				intent.putExtra("isEdit", false);
				// Request code 8889 is matched in onActivityResult, where a RESULT_OK reply
				// reloads the product list.
				startActivityForResult(intent, 8889);
			}
		});
		saler_chan_ping_lv = (SwipeMenuListView)findViewById(R.id.saler_chan_ping_lv);
		productAdapter = new ProductAdapter();
		saler_chan_ping_lv.setAdapter(productAdapter);
		saler_chan_ping_lv.setOnItemClickListener(productAdapter);
		saler_zhu_ye_sv = (LinearLayout)findViewById(R.id.saler_zhu_ye_sv);
		see_count = (TextView) findViewById(R.id.see_count);
		addr = (TextView) findViewById(R.id.addr);
		you_shi = (TextView) findViewById(R.id.you_shi);
		ren_zheng_tv = (TextView) findViewById(R.id.ren_zheng_tv);
		phone_call = (TextView) findViewById(R.id.phone_call);
		edit_ll = (LinearLayout) findViewById(R.id.edit_ll);
		edit_ll.setVisibility(View.VISIBLE);
		edit_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServerHomeActivity.this,WriteServerInfoActivity.class);
				// infos stays null until getUserInfo succeeds, so a tap before then, or after a
				// failed load, opens nothing; when set, the whole profile JSON is passed on as a
				// string.
				if (infos == null) {
					return;
				}
				intent.putExtra("user_info", infos.toString());
				// Request code 9998 makes onActivityResult reload the profile when the editor
				// returns RESULT_OK.
				startActivityForResult(intent,9998);
			}
		});

		yi_jian_bo_da_rl = (LinearLayout)findViewById(R.id.yi_jian_bo_da_rl);
		yi_jian_bo_da_rl.setVisibility(View.VISIBLE);
		can_ping_ll = (LinearLayout)findViewById(R.id.can_ping_ll);
		all_product_ll = (LinearLayout)findViewById(R.id.all_product_ll);
		all_product_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passing chan_pin is enough, because that branch of tabClick updates both header
				// sets.
				tabClick.onClick(chan_pin);
			}
		});
		ping_jia_ll = (LinearLayout) findViewById(R.id.ping_jia_ll);
		all_commit_ll = (LinearLayout)findViewById(R.id.all_commit_ll);
		all_commit_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ServerHomeActivity.this,SalerAllCommitListActivity.class);
				// The id comes from app.user, the same user whose evaluations getUserPingJia
				// previews.
				intent.putExtra("saler_id", app.user.getId());
				startActivity(intent);
			}
		});
		// Each branch of tabClick sets both header sets identically, so the second call in each
		// pair leaves the same state as the first.
		if(jump_product){
			tabClick.onClick(chan_pin);
			tabClick.onClick(chan_pin2);
		}else {
			tabClick.onClick(zhu_ye);
			tabClick.onClick(zhu_ye2);
		}

		// The menu creator is attached before the product request is sent, so rows the adapter
		// receives later already get their swipe menus.
		setSildeMenu();
		getUserInfo();
		getUserProduct();
		getUserPingJia();
	}


	/**
	 * Last profile JSON from a successful getUserInfo; it stays null until then and is reused by
	 * the edit_ll click.
	 */
	JSONObject infos;
	/**
	 * Sends user_id and sessionid and fills the header and the zhu_ye panel from the "infos"
	 * object; only status 1 counts as success, and any other status shows the server's "desc"
	 * text.
	 */
	private void getUserInfo() {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host+"appUser_getInfosByApp.action", 
				new String[]{"user_id","sessionid"}, 
				new String[]{app.user.getId(),app.user.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if(status==1){
						infos = jo.getJSONObject("infos");
						// An empty "photo" is replaced by a fixed drawable URI, so the stored head
						// image is never an empty string.
						app.user.setHeadShow(infos.getString("photo").length()==0?"drawable://2130837672":infos.getString("photo"));
						app.IMAGE_LOADER.displayImage(app.user.getHeadShow(), head_show);
						// The listener reads app.user's head image when tapped, so a later reload
						// that changes the photo is picked up without re-registering.
						head_show.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(ServerHomeActivity.this,LargeImageActivity.class);
								intent.putExtra("image", app.user.getHeadShow());
								startActivity(intent);
							}
						});
						// The name comes from app.user, not from infos, so it shows whatever
						// nickname the app already holds.
						name.setText(app.user.getNickName());
						tv_title.setText(app.user.getNickName());
						{
							String company_name = infos.getString("company_name");
							// Company names longer than 8 characters are cut to their first 8; for
							// example "ABCDEFGHIJ" with position "Manager" shows as "ABCDEFGH
							// Manager".
							if(company_name.length()>8){
								company_offer.setText(infos.getString("company_name").substring(0, 8)+"  "+infos.getString("company_position"));
							}else {
								company_offer.setText(infos.getString("company_name")+"  "+infos.getString("company_position"));	
							}
						}
						// Collects the labels for ren_zheng_tv while the two badge icons are
						// toggled: company_relate_status 2 adds the first label followed by a
						// comma, and is_recommend 1 adds the second.
						String renzheng = "";
						if(infos.getInt("company_relate_status")==2){
							ren_zheng.setVisibility(View.VISIBLE);
							renzheng = renzheng+"身份认证,";
						}else {
							ren_zheng.setVisibility(View.GONE);
						}
						if(infos.getInt("is_recommend")==1){
							tui_jian.setVisibility(View.VISIBLE);
							renzheng = renzheng+"推荐商户";
						}else {
							if(renzheng.length()>0){
								renzheng.substring(0, renzheng.length()-1);
							}
							tui_jian.setVisibility(View.GONE);
						}
						// Each counter is read with getString, so the server's value is shown as
						// it arrives inside the label.
						product_txt.setText("产品("+infos.getString("product_counts")+")");
						zi_xun_txt.setText("咨询量("+infos.getString("conversation_counts")+")");
						hao_ping_txt.setText("好评率("+infos.getString("good_comments")+")");
						see_count.setText(infos.getString("invent_num")+"人看过");
						addr.setText( infos.getString("contact_address")+infos.getString("address_detail"));
						you_shi.setText(infos.getString("company_position"));
						// Strips the trailing comma left when only the first label applies; for
						// example "身份认证," becomes "身份认证", while "身份认证,推荐商户" is left unchanged.
						if(renzheng.endsWith(",")){
							renzheng = renzheng.substring(0, renzheng.length()-1);
						}
						ren_zheng_tv.setText(renzheng);
						phone_call.setText(infos.getString("user_phone"));
					}else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e1) {
					// Any missing key throws here, and the views after it keep their previous
					// content.
					e1.printStackTrace();
				}		
			}
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				// A transport failure only shows a toast; infos keeps its old value.
				showToast("失败");
			}
		}));
	}

	/**
	 * Fetches all of the user's products. The full list goes to productAdapter for the swipe list,
	 * and up to two rows are inflated into can_ping_ll as previews.
	 */
	private void getUserProduct() {
		// Clearing before the request means the previews disappear while a reload is in progress,
		// for example after a delete.
		can_ping_ll.removeAllViews();
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host+"appProduct_getOwnerListByApp.action", 
				new String[]{"user_id","sessionid"}, 
				new String[]{app.user.getId(),app.user.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if(status==1){
						JSONArray rows = jo.getJSONArray("rows");
						// An empty result still replaces the adapter's data, so a deleted last
						// product disappears from the list; the preview panel stays empty from the
						// clear above.
						if(rows.length()==0){
							productAdapter.setData(new ArrayList<JSONObject>());
							productAdapter.notifyDataSetChanged();
						}else {
							ArrayList<JSONObject> data = new ArrayList<JSONObject>();
							for(int i=0;i<rows.length();i++){
								data.add(rows.getJSONObject(i));
							}
							productAdapter.setData(data);
							productAdapter.notifyDataSetChanged();
							// At most two previews are built; 5 rows give 2 previews and 1 row
							// gives 1.
							int count = Math.min(2, rows.length());
							// Clearing again when the response arrives stops previews from
							// stacking if two requests were started before either one returned.
							can_ping_ll.removeAllViews();
							for(int i=0;i<count;i++){
								final JSONObject item = rows.getJSONObject(i);
								View child = LayoutInflater.from(ServerHomeActivity.this).inflate(R.layout.saler_detial_can_ping_ll_item,null);
								ImageView head_show = (ImageView)child.findViewById(R.id.head_show);
								TextView name = (TextView)child.findViewById(R.id.name);
								TextView desc = (TextView)child.findViewById(R.id.desc);
								TextView company = (TextView)child.findViewById(R.id.company);
								TextView price = (TextView)child.findViewById(R.id.price);
								price.setText("¥ "+item.getString("price")+"/"+item.getString("unit_name"));
								final String product_id = item.getString("product_id");
								child.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(ServerHomeActivity.this,ProductDetailActivity.class);
										intent.putExtra("product_id", product_id);
										startActivity(intent);
									}
								});
								// product_pics is a comma-separated list and only its first entry
								// is shown; for example "a.jpg,b.jpg" loads "a.jpg". A blank value
								// after trimming leaves the image view unchanged.
								String logo = item.getString("product_pics").trim();
								if(!TextUtils.isEmpty(logo)){
									String[] imgs = logo.split(",");
									app.IMAGE_LOADER.displayImage(imgs[0], head_show);
								}
								name.setText(item.getString("product_name"));
								desc.setText(item.getString("product_intro"));
								company.setText(item.getString("company_name"));
								can_ping_ll.addView(child);
							}
						}
					}else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}		
			}
			// Failures here are silent; the list and previews keep whatever state they had.
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
			}
		}));
	}

	/**
	 * Fetches evaluations of this user and inflates up to two of them into ping_jia_ll, using the
	 * same clear, request and clear-again order as getUserProduct.
	 */
	private void getUserPingJia() {
		ping_jia_ll.removeAllViews();
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host+"appEvaluation_getListForSaleByApp.action", 
				new String[]{"user_id","sessionid"}, 
				new String[]{app.user.getId(),app.user.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if(status==1){
						JSONArray rows = jo.getJSONArray("rows");
						// No rows means nothing is added, so the panel stays empty from the clear
						// before the request.
						if(rows.length()==0){

						}else {
							int count = Math.min(2, rows.length());

							ping_jia_ll.removeAllViews();
							for(int i=0;i<count;i++){
								JSONObject item = rows.getJSONObject(i);
								View child = LayoutInflater.from(ServerHomeActivity.this).inflate(R.layout.saler_detial_commit_ll_item,null);
								ImageView head_show = (ImageView)child.findViewById(R.id.head_show);
								TextView name = (TextView)child.findViewById(R.id.name);
								app.IMAGE_LOADER.displayImage(item.getString("photo"), head_show);
								String user_nick = item.getString("user_nick");
								// Only the nickname's first character is shown, followed by "**";
								// for example "Alice" becomes "A**", and an empty nickname becomes
								// just "**".
								name.setText((user_nick.length()>0?user_nick.substring(0, 1):"")+"**");

								LinearLayout commit_stars_ll = (LinearLayout)child.findViewById(R.id.commit_stars_ll);
								int startcount = item.getInt("eval_star");
								// Star icons are the children of commit_stars_ll, and those whose
								// index is below eval_star are shown; with 5 icons and eval_star
								// 3, indexes 0 to 2 are visible and 3 to 4 are gone.
								for(int j=0;j<commit_stars_ll.getChildCount();j++){
									ImageView iv = (ImageView)(commit_stars_ll.getChildAt(j));
									if(j<startcount){
										iv.setVisibility(View.VISIBLE);
									}else {
										iv.setVisibility(View.GONE);
									}
								}
								TextView commit = (TextView)child.findViewById(R.id.desc);
								TextView time = (TextView)child.findViewById(R.id.time);
								commit.setText(item.getString("eval_msg"));
								time.setText(item.getString("last_update_date"));
								ping_jia_ll.addView(child);
							}
						}
					}else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}		
			}
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
			}
		}));
	}


	/**
	 * Selecting either copy of a tab gives the same result: both header sets are recolored, brown
	 * for the chosen tab and gray for the other, the matching panel is shown, and the scroll view
	 * returns to the top.
	 */
	private View.OnClickListener tabClick=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id=v.getId();
			if(id==R.id.zhu_ye){
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip.setVisibility(View.VISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
				// INVISIBLE rather than GONE keeps the unselected indicator's space in the layout,
				// so the headers do not shift when switching.
				chan_pin_tip.setVisibility(View.INVISIBLE); 
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip2.setVisibility(View.VISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				chan_pin_tip2.setVisibility(View.INVISIBLE); 
				saler_zhu_ye_sv.setVisibility(View.VISIBLE);
				self_product_ll.setVisibility(View.GONE);
				// Resetting the scroll keeps the newly shown panel from opening part way down.
				scrollview_1.scrollTo(0, 0);
			}else if(id==R.id.chan_pin){
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip.setVisibility(View.INVISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip.setVisibility(View.VISIBLE); 
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip2.setVisibility(View.INVISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip2.setVisibility(View.VISIBLE); 
				saler_zhu_ye_sv.setVisibility(View.GONE);
				self_product_ll.setVisibility(View.VISIBLE);
				scrollview_1.scrollTo(0, 0);
			}
			// 另外两个 btn
			else if(id==R.id.zhu_ye2){
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip.setVisibility(View.VISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
				chan_pin_tip.setVisibility(View.INVISIBLE); 
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip2.setVisibility(View.VISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				chan_pin_tip2.setVisibility(View.INVISIBLE); 
				saler_zhu_ye_sv.setVisibility(View.VISIBLE);
				self_product_ll.setVisibility(View.GONE);
				scrollview_1.scrollTo(0, 0);
			}else if(id==R.id.chan_pin2){
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip.setVisibility(View.INVISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip.setVisibility(View.VISIBLE); 
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip2.setVisibility(View.INVISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip2.setVisibility(View.VISIBLE); 
				saler_zhu_ye_sv.setVisibility(View.GONE);
				self_product_ll.setVisibility(View.VISIBLE);
				scrollview_1.scrollTo(0, 0);
			}
		}
	};


	/**
	 * Created on the first delete swipe and reused for every later one.
	 */
	protected ConfirmDailog confirmDialog;
	/**
	 * Row index from the latest delete swipe; the reused dialog reads it when confirmed, so it
	 * always targets the most recently chosen row.
	 */
	private int deletePosition;
	ProductAdapter productAdapter;
	/**
	 * Builds the same two swipe actions, an edit item at index 0 and a delete item at index 1, for
	 * view types 0, 1 and 2, then routes taps on them by that index.
	 */
	public void setSildeMenu() {
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// A view type other than 0, 1 or 2 matches no case and gets an empty menu.
				switch (menu.getViewType()) {
				case 0:
					createMenu1(menu);
					break;
				case 1:
					createMenu2(menu);
					break;
				case 2:
					createMenu3(menu);
					break;
				}
			}

			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(
						getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1,
						0xF5)));
				// Widths are given in dp and converted by dp2px, so each button keeps the same
				// physical size across screen densities.
				item1.setWidth(dp2px(90));
				item1.setTitle("编辑");
				item1.setTitleColor(getResources().getColor(R.color.white));
				item1.setTitleSize(16);
				menu.addMenuItem(item1);
				SwipeMenuItem item2 = new SwipeMenuItem(
						getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));
				item2.setWidth(dp2px(90));
				item2.setTitle("删除");
				item2.setTitleColor(getResources().getColor(R.color.white));
				item2.setTitleSize(16);
				menu.addMenuItem(item2);
			}

			private void createMenu2(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(
						getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1,
						0xF5)));
				item1.setWidth(dp2px(90));
				item1.setTitle("编辑");
				item1.setTitleColor(getResources().getColor(R.color.white));
				item1.setTitleSize(16);
				menu.addMenuItem(item1);
				SwipeMenuItem item2 = new SwipeMenuItem(
						getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));
				item2.setWidth(dp2px(90));
				item2.setTitle("删除");
				item2.setTitleColor(getResources().getColor(R.color.white));
				item2.setTitleSize(16);
				menu.addMenuItem(item2);
			}

			private void createMenu3(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(
						getApplicationContext());
				item1.setBackground(new ColorDrawable(Color.rgb(0x30, 0xB1,
						0xF5)));
				item1.setWidth(dp2px(90));
				item1.setTitle("编辑");
				item1.setTitleColor(getResources().getColor(R.color.white));
				item1.setTitleSize(16);
				menu.addMenuItem(item1);
				SwipeMenuItem item2 = new SwipeMenuItem(
						getApplicationContext());
				item2.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x00,
						0x00)));
				item2.setWidth(dp2px(90));
				item2.setTitle("删除");
				item2.setTitleColor(getResources().getColor(R.color.white));
				item2.setTitleSize(16);
				menu.addMenuItem(item2);
			}
		};

		saler_chan_ping_lv.setMenuCreator(creator);
		// The index here is the item's position in the menu, matching the order of addMenuItem
		// calls above: 0 for edit and 1 for delete.
		saler_chan_ping_lv
		.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,
					int index) {
				switch (index) {
				case 0:
					Intent intent = new Intent(mContext,CreateProductActivity.class);
					intent.putExtra("isEdit", true);
					// The row's full JSON goes to the editor, and request code 100 makes
					// onActivityResult reload the list when the editor returns 101.
					intent.putExtra("productJson", productAdapter.getItem(position).toString());
					startActivityForResult(intent, 100);
					break;
				case 1:
					deletePosition = position;
					if (confirmDialog == null) {

						confirmDialog = new ConfirmDailog(
								mContext, "删除之后不可恢复, 确定要删除?",
								new ConfirmDailog.BtnListener() {

									@Override
									public void okExecute() {
										// The product id is read when the user confirms, not when
										// the dialog is built, because the dialog instance is
										// reused across swipes.
										String product_id = ""; 
										try {
											JSONObject json = new JSONObject(productAdapter.getItem(deletePosition).toString());
											product_id = json.getString("product_id");
										} catch (JSONException e) {
											e.printStackTrace();
										}
										deleteProductById(product_id);
									}

									@Override
									public void cancelExecute() {
										confirmDialog.dismiss();
									}
								});
					}
					confirmDialog.show();
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
	}

	/**
	 * Posts product_id and sessionid with task id 1; only status 1 counts as success, and any
	 * other status shows the server's "desc".
	 */
	private void deleteProductById(final String product_id) {
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host+"appProduct_deleteById.action", 
				new String[]{"product_id","sessionid"}, 
				new String[]{product_id,app.user.getSessionId()}, 
				new NetWorkTask.OnTaskDoneCallBack() {
			@Override
			public void onTaskDoneSucess(String rawRes, int taskId, String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					int status = jo.getInt("status");
					if(status==1){
						// On success this switches to the product tab and requests the list
						// again.
						tabClick.onClick(chan_pin);
						getUserProduct();
					}else {
						showTipDialog(jo.getString("desc"), -1);
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}		
			}
			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				// A transport failure leaves the list untouched and only shows a toast.
				showToast("失败");
			}
		}));

	}

	/**
	 * Backs the swipe list with the parsed product rows and builds each row from the same preview
	 * layout used in can_ping_ll.
	 */
	class ProductAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		public void setData(ArrayList<JSONObject> data) {
			// Replaces the list reference; callers must call notifyDataSetChanged afterwards, as
			// getUserProduct does.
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
			// Returns the stored JSONObject; an index outside the list throws
			// IndexOutOfBoundsException.
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids are not stable when the list is reloaded.
			return position;
		}

		@Override
		public View getView(final int index, View convertView, ViewGroup parent) {
			// A new row view is inflated on each call, and its fields and click listener are set
			// from the row's JSON.
			View view = getLayoutInflater().inflate(R.layout.saler_detial_can_ping_ll_item, null);
			ImageView head_show = (ImageView)view.findViewById(R.id.head_show);
			TextView name = (TextView)view.findViewById(R.id.name);
			TextView desc = (TextView)view.findViewById(R.id.desc);
			TextView company = (TextView)view.findViewById(R.id.company);
			TextView price = (TextView)view.findViewById(R.id.price);
			JSONObject item= (JSONObject)getItem(index);
			try {
				String logo = item.getString("product_pics").trim();
				if(!TextUtils.isEmpty(logo)){
					String[] imgs = logo.split(",");
					// Shows only the first picture from the comma-separated product_pics, as in
					// the previews.
					app.IMAGE_LOADER.displayImage(imgs[0], head_show);
				}
				name.setText(item.getString("product_name"));
				desc.setText(item.getString("product_intro"));
				company.setText(item.getString("company_name"));
				price.setText("¥ "+item.getString("price")+"/"+item.getString("unit_name"));
				final String product_id = item.getString("product_id");
				// Tapping a row opens its detail screen with isEdit true and request code 100, so
				// a reply of 101 reloads the list in onActivityResult.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ServerHomeActivity.this,ProductDetailActivity.class);
						intent.putExtra("isEdit", true);
						intent.putExtra("product_id", product_id);
						startActivityForResult(intent, 100);
					}
				});
			} catch (JSONException e) {
				// A missing key stops filling at that point, leaving the remaining fields of this
				// row blank.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The profile editor and the add-product screen report with RESULT_OK, while request 100,
		// from the swipe edit and from row taps, reports with 101; other code pairs are ignored.
		if(resultCode==RESULT_OK){
			if(requestCode==9998){
				getUserInfo();
			}else if(requestCode==8889){
				getUserProduct();
			}
		}

		if(resultCode==101){
			if(requestCode==100){
				getUserProduct();
			}
		}
	}

	/**
	 * Converts dp to pixels using the screen density and drops the fraction in the cast; for
	 * example 90 dp at density 2.0 gives 180 px, and at 1.5 gives 135 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
