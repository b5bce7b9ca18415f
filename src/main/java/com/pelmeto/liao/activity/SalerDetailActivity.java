/*
 * Shows one seller's profile page. initView binds the views and click handlers, then starts four
 * requests for the profile, products, reviews and a view record, and each request's callback fills
 * its own section. The saler User built by getUserInfo is shared state: the review, consult,
 * follow and share actions check it for null, and most also compare its id with the logged-in
 * user's before acting. Two copies of the home/products tab row are kept in step by tabClick,
 * which switches between the home section and the full product list. Logged-out users are sent to
 * LoginActivity before account actions, and a successful return from the review screen reloads the
 * profile and reviews.
 */
package com.pelmeto.liao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyDataConfig;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.ui.ShareDialog;
import com.pelmeto.liao.views.ListViewForScrollView;
import com.pelmeto.liao.views.MyScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalerDetailActivity extends BaseActivity {

	/**
	 * Reads the seller id from the "id" extra, then hands off to the base class.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// user_id is set before super.onCreate, so it is already in place if the base class's
		// setup leads into initView, whose requests send it; a missing extra makes it null.
		user_id = getIntent().getStringExtra("id");
		MyLog.i(user_id + "   -----------------");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// The base title bar is hidden because the page uses its own mod_title_bar from
		// activity_saler_detail.
		titleBar.setVisibility(View.GONE);
	}

	/**
	 * View fields are filled in initView; those ending in 2 belong to the second tab row, which
	 * mirrors the first.
	 */
	RelativeLayout chan_pin;
	CircleImageView head_show;
	TextView name;
	ImageView ren_zheng;
	ImageView tui_jian;
	TextView company_offer;
	TextView product_txt;
	TextView zi_xun_txt;
	TextView hao_ping_txt;
	RelativeLayout zhu_ye;
	ImageView zhu_ye_tip;
	TextView zhu_ye_txt;
	RelativeLayout chan_pin2;
	ImageView chan_pin_tip2;
	TextView chan_pin_txt2;

	RelativeLayout zhu_ye2;
	ImageView zhu_ye_tip2;
	TextView zhu_ye_txt2;

	ImageView chan_pin_tip;
	TextView chan_pin_txt;
	ListViewForScrollView saler_chan_ping_lv;
	LinearLayout saler_zhu_ye_sv;
	TextView see_count;
	TextView addr;
	TextView you_shi;
	TextView ren_zheng_tv;
	TextView phone_call;
	LinearLayout yi_jian_bo_da_rl;
	LinearLayout can_ping_ll;
	LinearLayout all_product_ll;
	LinearLayout ping_jia_ll;
	LinearLayout all_commit_ll;
	RelativeLayout ping_jia_btn;
	RelativeLayout zi_xun_btn;
	RelativeLayout guan_zhu_btn;
	TextView guan_zhu_txt;

	/**
	 * Inflates the page, wires every handler, selects the home tab and starts the data requests,
	 * in that order. Handlers that read saler work only once getUserInfo has filled it.
	 */
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_saler_detail);
		RelativeLayout mod_title_bar = (RelativeLayout) findViewById(R.id.mod_title_bar);
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The share button opens the platform chooser; the link itself is fetched per platform in
		// getShareUrl.
		ImageView share_btn = (ImageView) mod_title_bar
				.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享
				showShareDialog();
			}
		});
		layout_title = findViewById(R.id.mod_title_bar);
		tv_title = (TextView) findViewById(R.id.tv_title);
		scrollview_1 = (MyScrollView) findViewById(R.id.scrollview_1);
		layout_item_top = findViewById(R.id.layout_item_top);
		layout_top = findViewById(R.id.layout_top);
		// Registers the top block, its inner item, the title bar and the title text with the
		// custom scroll view, so all four must be looked up before this call.
		scrollview_1.listenerFlowViewScrollState(layout_top, layout_item_top,
				layout_title, tv_title);
		like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);
		like_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null id on app.user is treated as logged out throughout this class. Otherwise
				// like_btn's selected state chooses the action: selected means already collected,
				// so tapping removes it. That state is set from col_id in getUserInfo and after
				// each successful collectSaler.
				if (app.user.getId() == null) {
					// 没有用户登陆,跳转到登陆页面
					Intent intent = new Intent(SalerDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// 收藏/取消收藏
					if (v.isSelected()) {
						collectSaler(false);
					} else {
						collectSaler(true);
					}
				}
			}
		});
		head_show = (CircleImageView) findViewById(R.id.head_show);
		name = (TextView) findViewById(R.id.name);
		ren_zheng = (ImageView) findViewById(R.id.ren_zheng);
		tui_jian = (ImageView) findViewById(R.id.tui_jian);
		company_offer = (TextView) findViewById(R.id.company_offer);
		product_txt = (TextView) findViewById(R.id.product_txt);
		zi_xun_txt = (TextView) findViewById(R.id.zi_xun_txt);
		hao_ping_txt = (TextView) findViewById(R.id.hao_ping_txt);
		zhu_ye = (RelativeLayout) findViewById(R.id.zhu_ye);
		zhu_ye_txt = (TextView) findViewById(R.id.zhu_ye_txt);
		zhu_ye_tip = (ImageView) findViewById(R.id.zhu_ye_tip);
		// Both tab rows share tabClick, which picks the branch by view id.
		zhu_ye.setOnClickListener(tabClick);

		zhu_ye2 = (RelativeLayout) findViewById(R.id.zhu_ye2);
		zhu_ye_txt2 = (TextView) findViewById(R.id.zhu_ye_txt2);
		zhu_ye_tip2 = (ImageView) findViewById(R.id.zhu_ye_tip2);
		zhu_ye2.setOnClickListener(tabClick);

		chan_pin = (RelativeLayout) findViewById(R.id.chan_pin);
		chan_pin_txt = (TextView) findViewById(R.id.chan_pin_txt);
		chan_pin_tip = (ImageView) findViewById(R.id.chan_pin_tip);
		chan_pin.setOnClickListener(tabClick);
		
		chan_pin2 = (RelativeLayout) findViewById(R.id.chan_pin2);
		chan_pin_txt2 = (TextView) findViewById(R.id.chan_pin_txt2);
		chan_pin_tip2 = (ImageView) findViewById(R.id.chan_pin_tip2);
		chan_pin2.setOnClickListener(tabClick);

		// The same adapter serves as the list's data source and its item-click listener.
		saler_chan_ping_lv = (ListViewForScrollView) findViewById(R.id.saler_chan_ping_lv);
		productAdapter = new ProductAdapter();
		saler_chan_ping_lv.setAdapter(productAdapter);
		saler_chan_ping_lv.setOnItemClickListener(productAdapter);

		saler_zhu_ye_sv = (LinearLayout) findViewById(R.id.saler_zhu_ye_sv);

		see_count = (TextView) findViewById(R.id.see_count);
		addr = (TextView) findViewById(R.id.addr);
		you_shi = (TextView) findViewById(R.id.you_shi);
		ren_zheng_tv = (TextView) findViewById(R.id.ren_zheng_tv);
		phone_call = (TextView) findViewById(R.id.phone_call);
		yi_jian_bo_da_rl = (LinearLayout) findViewById(R.id.yi_jian_bo_da_rl);
		// The number comes from phone_call's text, which getUserInfo fills from user_phone; an
		// empty text only shows a toast in showPhoneCallDialog.
		yi_jian_bo_da_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = phone_call.getText().toString();
				showPhoneCallDialog(phone);
			}
		});
		can_ping_ll = (LinearLayout) findViewById(R.id.can_ping_ll);
		all_product_ll = (LinearLayout) findViewById(R.id.all_product_ll);
		// Applies the same tab styling and section swap as the chan_pin branch of tabClick, but
		// does not reset the scroll position.
		all_product_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zhu_ye_txt.setTextColor(getResources().getColor(
						R.color.text_gray));
				zhu_ye_tip.setVisibility(View.INVISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(
						R.color.text_brown));
				chan_pin_tip.setVisibility(View.VISIBLE);
				
				zhu_ye_txt2.setTextColor(getResources().getColor(
						R.color.text_gray));
				zhu_ye_tip2.setVisibility(View.INVISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(
						R.color.text_brown));
				chan_pin_tip2.setVisibility(View.VISIBLE);

				saler_zhu_ye_sv.setVisibility(View.GONE);
				saler_chan_ping_lv.setVisibility(View.VISIBLE);
			}
		});
		ping_jia_ll = (LinearLayout) findViewById(R.id.ping_jia_ll);
		all_commit_ll = (LinearLayout) findViewById(R.id.all_commit_ll);
		// Opens the full review list, passing the seller id under "saler_id".
		all_commit_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalerDetailActivity.this,
						SalerAllCommitListActivity.class);
				intent.putExtra("saler_id", user_id);
				startActivity(intent);
			}
		});
		// 评价的话
		ping_jia_btn = (RelativeLayout) findViewById(R.id.ping_jia_btn);
		// Logged-out users go to login with request code 9996; onActivityResult acts only on 9989,
		// so nothing reloads when they come back. With a loaded seller who is not the user,
		// doPingJia asks the server whether a review is allowed.
		ping_jia_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.user.getId() == null) {
					// 没有用户登陆,跳转到登陆页面
					Intent intent = new Intent(SalerDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 9996);
				} else {
					if (saler != null) {

						// Ids are compared as strings, so the current user cannot review their own
						// profile.
						if (app.user.getId().equals(saler.getId())) {
							showToast("评价这种事,还是让别人来吧~");
						} else {
							doPingJia();
						}
					} else {
						showToast("获取不到销售信息");
					}
				}
			}
		});
		zi_xun_btn = (RelativeLayout) findViewById(R.id.zi_xun_btn);
		zi_xun_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.user.getId() == null) {
					// 没有用户登陆,跳转到登陆页面
					Intent intent = new Intent(SalerDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 9996);
				} else {
					if (saler != null) {
						if (app.user.getId().equals(saler.getId())) {
							showToast("别自言自语啦~");
						} else {

							// The conversation is recorded on the server and the chat screen opens
							// at once, without waiting for that request. ChatActivity gets the
							// seller's user code as its chat id, plus both User objects.
							signUpAsk(saler.getId());
							Intent intent = new Intent(SalerDetailActivity.this,
									ChatActivity.class);
							intent.putExtra("chatType", 1);
							intent.putExtra("userId", saler.getUserCode());
							intent.putExtra("from_user", app.user);
							intent.putExtra("to_user", saler);
							startActivity(intent);
						}
					} else {
						showToast("获取不到销售信息");
					}
				}
			}
		});

		guan_zhu_btn = (RelativeLayout) findViewById(R.id.guan_zhu_btn);
		guan_zhu_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (app.user.getId() == null) {
					// 没有用户登陆,跳转到登陆页面
					Intent intent = new Intent(SalerDetailActivity.this,
							LoginActivity.class);
					startActivityForResult(intent, 9996);
				} else {
					if (saler != null) {
						if (app.user.getId().equals(saler.getId())) {
							showToast("不能自己关注自己~");
						} else {
							// guan_zhu_btn's selected state comes from follow_id in getUserInfo
							// and from each successful guanzhu call, so it reflects the last known
							// follow status.
							if (guan_zhu_btn.isSelected()) {
								// 已关注,取消关注
								guanzhu(saler,false);
							} else {
								// 通知服务器
								guanzhu(saler,true);
							}
						}
					} else {
						showToast("获取不到销售信息");
					}
				}
			}
		});
		guan_zhu_txt = (TextView) findViewById(R.id.guan_zhu_txt);
		
		// tabClick is called directly to start both rows on the home tab; the second call repeats
		// the same styling for zhu_ye2. The four requests after it do not depend on each other.
		tabClick.onClick(zhu_ye);
		tabClick.onClick(zhu_ye2);
		getUserInfo();
		getUserProduct();
		getUserPingJia();
		updateSeeCount();
		// The share SDK is initialized before ShareUtils is built; getShareUrl relies on share
		// being set here.
		ShareSDK.initSDK(this);
		share = new ShareUtils(this);
	}

	/**
	 * Sends a follow or unfollow for the given seller and, on status 1, flips the button and its
	 * label. A successful follow also sends the seller an introductory chat message from the
	 * current user. Any other status shows desc in a tip dialog; a failed request changes nothing.
	 */
	private void guanzhu(final User saler,final boolean guanzhu) {
		// type: 1 关注, 2 取消关注
		String type = "";
		if(guanzhu){
			type ="1";
		}else{
			type ="2";
		}
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "commonCollection_followUser.action",
				new String[] { "aim_id", "self_user_id", "type","sessionid" },
				new String[] { saler.getId(),app.user.getId(),type,app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if(status == 1){
								if(guanzhu){
									showToast("关注成功");
									guan_zhu_txt.setText("已关注");
									guan_zhu_btn.setSelected(true);
									
									// The seller's user code is lower-cased for both the
									// conversation lookup and the receipt, so the message is
									// stored in the same conversation it is addressed to.
									final EMConversation conversation = EMChatManager
											.getInstance().getConversationByType(
													saler.getUserCode().toLowerCase(),
													EMConversation.EMConversationType.Chat);
									EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
									String content = "我是" + app.user.getNickName();
									TextMessageBody txtBody = new TextMessageBody(content);
									message.addBody(txtBody);
									message.setReceipt(saler.getUserCode().toLowerCase());
									// The message is added to the local conversation before
									// sending, and the conversation is marked read whether sending
									// succeeds or fails.
									conversation.addMessage(message);
									EMChatManager.getInstance().sendMessage(message,
											new EMCallBack() {

												@Override
												public void onSuccess() {
													conversation.markAllMessagesAsRead();
												}

												@Override
												public void onProgress(int progress, String status) {

												}

												@Override
												public void onError(int code, String message) {
													conversation.markAllMessagesAsRead();
												}
											});
								}else{
									showToast("取消关注成功");
									guan_zhu_txt.setText("关注");
									guan_zhu_btn.setSelected(false);
								}
							}else{
								showTipDialog(jo.getString("desc"),-1);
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
	
	/**
	 * Records a consultation between the current user and the given id. On status 1 it reloads the
	 * profile, so the consultation count shown in zi_xun_txt can change.
	 */
	private void signUpAsk(String id) {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appUser_signConVersation.action",
				new String[] { "aim_user_id", "self_user_id", "sessionid" },
				new String[] { id, app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						// Failed requests and non-1 statuses are ignored; only unparseable JSON
						// prints a trace.
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								getUserInfo();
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

	/**
	 * Records that the current user viewed this seller; it runs once per initView. When logged
	 * out, self_user_id is whatever app.user.getId() returns, which the click handlers treat as
	 * null.
	 */
	private void updateSeeCount() {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appUser_signInvent.action",
				new String[] { "aim_user_id", "self_user_id", "sessionid" },
				new String[] { user_id, app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// The status value is discarded; this call only throws when status is
							// missing or not an int.
							jo.getInt("status");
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
	/**
	 * Posts to the same conversation endpoint as signUpAsk, but with user_id as the target and
	 * without reloading the profile afterwards.
	 */
	private void updateAskCount() {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appUser_signConVersation.action",
				new String[] { "aim_user_id", "self_user_id", "sessionid" },
				new String[] { user_id, app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							jo.getInt("status");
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

	/**
	 * Asks the server whether the current user may review this seller. On status 1 it records a
	 * consultation and opens the review form with request code 9989, which onActivityResult
	 * handles. Otherwise it shows the server's desc.
	 */
	private void doPingJia() {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appEvaluation_isCanEval.action",
				new String[] { "aim_user_id", "self_user_id", "sessionid" },
				new String[] { user_id, app.user.getId(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								updateAskCount();
								Intent intent = new Intent(
										SalerDetailActivity.this,
										SalerCommitSubmitActivity.class);
								intent.putExtra("saler_id", user_id);
								startActivityForResult(intent, 9989);
							} else {
								showToast(jo.getString("desc"));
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

	/**
	 * Collects (type "1") or uncollects (type "2") the seller and, on status 1, sets like_btn to
	 * match. A failed request leaves the button as it was.
	 */
	private void collectSaler(final boolean collect) {
		String type = "";
		if(collect){
			type ="1";
		}else{
			type ="2";
		}
		// Names and values are paired by position; the trailing commas in these array initializers
		// are legal Java and add no element.
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "aCollectUser_collectOrNo.action",
				new String[] { "aim_user_id", "type", "self_user_id","sessionid", },
				new String[] { user_id,type,app.user.getId(),app.user.getSessionId(),},
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								if(collect){
									like_btn.setSelected(true);
									showToast("收藏成功");
								}else{
									like_btn.setSelected(false);
									showToast("取消收藏成功");
								}
							} else {
								showToast(jo.getString("desc"));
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

	/**
	 * Loads the seller's profile, builds saler, and fills the header, the metrics and the home
	 * section. The callback is also rerun after signUpAsk succeeds and after a review is
	 * submitted.
	 */
	private void getUserInfo() {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appUser_getInfosByApp.action",
				new String[] { "user_id","sessionid" }, new String[] { user_id,app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								// Each getString or getInt throws when its key is missing, which
								// stops filling at that point. Because saler is assigned first, it
								// can then hold only some of its fields.
								JSONObject infos = jo.getJSONObject("infos");
								saler = new User();
								saler.setId(infos.getString("user_id"));
								saler.setPhone(infos.getString("user_phone"));
								saler.setUserCode(infos.getString("user_code"));
								saler.setSex(infos.getInt("sex"));
								saler.setNickName(infos.getString("user_nick"));
								tv_title.setText(infos.getString("user_nick"));
								saler.setUser_name(infos.getString("user_name"));
								saler.setHeadShow(infos.getString("photo"));
								saler.setOffice(infos.getString("company_position"));
								saler.setCompany(infos.getString("company_name"));
								// 顶部
								app.IMAGE_LOADER.displayImage(
										infos.getString("photo"), head_show);
								// The photo URL is copied into a final local so the avatar click
								// listener can open it full size.
								final String avator_img = infos
										.getString("photo");
								head_show.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												SalerDetailActivity.this,
												LargeImageActivity.class);
										intent.putExtra("image", avator_img);
										startActivity(intent);
									}
								});
								name.setText(infos.getString("user_name"));
								String company_name = infos
										.getString("company_name");
								// Company names longer than 8 characters are cut to their first 8.
								// For example, "ABCDEFGHIJ" with position "Sales" shows "ABCDEFGH
								// Sales".
								if (company_name.length() > 8) {
									company_offer.setText(infos
											.getString("company_name")
											.substring(0, 8)
											+ "  "
											+ infos.getString("company_position"));
								} else {
									company_offer.setText(infos
											.getString("company_name")
											+ "  "
											+ infos.getString("company_position"));
								}
								// has() is checked first, so a missing col_id or follow_id counts
								// as not collected or not followed instead of throwing; any value
								// above 0 counts as set.
								if (infos.has("col_id") && infos.getInt("col_id") > 0) {
									like_btn.setSelected(true);
								} else {
									like_btn.setSelected(false);
								}

								if (infos.has("follow_id") && infos.getInt("follow_id") > 0) {
									guan_zhu_btn.setSelected(true);
									guan_zhu_txt.setText("已关注");
								} else {
									guan_zhu_btn.setSelected(false);
									guan_zhu_txt.setText("关注");
								}
								// Builds the certification text. Status 2 adds "身份认证" and
								// is_recommend 1 appends ",推荐商户": both give "身份认证,推荐商户", neither
								// gives an empty string.
								String renzheng = "";
								if (infos.getInt("company_relate_status") == 2) {
									ren_zheng.setVisibility(View.VISIBLE);
									renzheng += "身份认证";
								} else {
									ren_zheng.setVisibility(View.GONE);
								}
								if (infos.getInt("is_recommend") == 1) {
									tui_jian.setVisibility(View.VISIBLE);
									renzheng += ",推荐商户";
								} else {
									tui_jian.setVisibility(View.GONE);
								}
								// 指标
								product_txt.setText("产品("
										+ infos.getString("product_counts")
										+ ")");
								zi_xun_txt
										.setText("咨询量("
												+ infos.getString("conversation_counts")
												+ ")");
								hao_ping_txt.setText("好评率("
										+ infos.getString("good_comments")
										+ ")");

								// 主页
								see_count
										.setText(infos.getString("invent_num")
												+ "人看过");
								addr.setText(infos.getString("contact_address"));
								you_shi.setText(infos
										.getString("company_position"));
								ren_zheng_tv.setText(renzheng);
								phone_call
										.setText(infos.getString("user_phone"));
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
						// Only a failed request shows this toast; a non-1 status goes to the tip
						// dialog above.
						showToast("失败");
					}
				}));
	}

	/**
	 * Loads the seller's products into the full list adapter and draws at most two of them in the
	 * home section. The home rows are cleared before the request is sent, so old rows do not
	 * linger while it loads.
	 */
	private void getUserProduct() {
		can_ping_ll.removeAllViews();
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appProduct_getOwnerListByApp.action",
				new String[] { "user_id","sessionid" }, new String[] { user_id,app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								// An empty list returns early, leaving the adapter's earlier data
								// and the already cleared home rows as they are.
								if (rows.length() == 0) {
									return;
								}

								ArrayList<JSONObject> data = new ArrayList<JSONObject>();
								for (int i = 0; i < rows.length(); i++) {
									data.add(rows.getJSONObject(i));
								}
								productAdapter.setData(data);
								productAdapter.notifyDataSetChanged();
								
								// 主页只展示前两个产品
								int count = Math.min(2, rows.length());
								// Cleared again here so rows are never added on top of anything
								// placed since the request was sent.
								can_ping_ll.removeAllViews();
								for (int i = 0; i < count; i++) {
									if (i > 0) {
										View child2 = LayoutInflater.from(SalerDetailActivity.this).inflate(R.layout.view_gap_line, null);
										can_ping_ll.addView(child2);
									}
									
									// Declared final so the row's click listener can read
									// product_id when tapped.
									final JSONObject item = rows.getJSONObject(i);
									View child = LayoutInflater.from(SalerDetailActivity.this).inflate(R.layout.tj_can_ping_ll_item, null);
									ImageView head_show = (ImageView) child.findViewById(R.id.head_show);
									TextView name = (TextView) child.findViewById(R.id.name);
									TextView desc = (TextView) child.findViewById(R.id.desc);
									TextView company = (TextView) child.findViewById(R.id.company);
									TextView price = (TextView) child.findViewById(R.id.tv_price);
									child.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											try {
												Intent intent = new Intent(SalerDetailActivity.this, ProductDetailActivity.class);
												intent.putExtra("product_id",item.getString("product_id"));
												startActivity(intent);
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});

									// product_pics is a comma-separated list and only the first
									// entry is shown; an empty value keeps the layout's default
									// image.
									String pics = item.getString("product_pics");
									if (!TextUtils.isEmpty(pics)) {
										String[] imgs = pics.split(",");
										app.IMAGE_LOADER.displayImage(imgs[0], head_show);
									}
									name.setText(item.getString("product_name"));
									desc.setText(item.getString("product_intro"));
									company.setText(item.getString("company_name"));
									price.setText("¥ "+ item.getString("price")+ "/"+ item.getString("unit_name"));
									can_ping_ll.addView(child);
								}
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
					}
				}));
	}

	/**
	 * Shows at most the first two reviews in the home section, using the same clear, early-return
	 * and gap-line pattern as getUserProduct.
	 */
	private void getUserPingJia() {
		ping_jia_ll.removeAllViews();
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appEvaluation_getListForSaleByApp.action",
				new String[] { "user_id", "sessionid"}, new String[] { user_id ,app.user.getSessionId()}, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								if (rows.length() == 0) {
									return;
								}
								int count = Math.min(2, rows.length());
								ping_jia_ll.removeAllViews();
								for (int i = 0; i < count; i++) {

									if (i > 0) {
										View child2 = LayoutInflater.from(SalerDetailActivity.this).inflate(R.layout.view_gap_line, null);
										ping_jia_ll.addView(child2);
									}

									JSONObject item = rows.getJSONObject(i);
									View child = LayoutInflater.from(SalerDetailActivity.this).inflate(R.layout.saler_detial_commit_ll_item, null);
									ImageView head_show = (ImageView) child.findViewById(R.id.head_show);
									TextView name = (TextView) child.findViewById(R.id.name);
									app.IMAGE_LOADER.displayImage(item.getString("photo"), head_show);
									// 评价人昵称只显示首字
									name.setText(item.getString("user_nick").substring(0, Math.min(1, item.getString("user_nick").length()))+ "**");
									LinearLayout commit_stars_ll = (LinearLayout) child.findViewById(R.id.commit_stars_ll);
									// Star icons are shown by index: with eval_star 3 and five
									// icons, indices 0 to 2 are visible and 3 and 4 are gone. A
									// count above the number of icons shows them all.
									int startcount = item.getInt("eval_star");
									for (int j = 0; j < commit_stars_ll.getChildCount(); j++) {
										ImageView iv = (ImageView) commit_stars_ll.getChildAt(j);
										if (j < startcount) {
											iv.setVisibility(View.VISIBLE);
										} else {
											iv.setVisibility(View.GONE);
										}
									}
									TextView commit = (TextView) child.findViewById(R.id.desc);
									TextView time = (TextView) child.findViewById(R.id.time);
									commit.setText(item.getString("eval_msg"));
									time.setText(item.getString("last_update_date"));
									ping_jia_ll.addView(child);
								}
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
					}
				}));
	}

	/**
	 * An empty number only shows a toast. Otherwise a confirm dialog opens, and ACTION_CALL places
	 * the call straight away, which on Android needs the CALL_PHONE permission.
	 */
	private void showPhoneCallDialog(final String phone) {
		if (TextUtils.isEmpty(phone)) {
			showToast("暂无电话");
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("拨打电话?");
			builder.setMessage("是否拨打" + phone + "?");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
					startActivity(intent);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	/**
	 * Created in initView and filled by getUserProduct.
	 */
	ProductAdapter productAdapter;

	/**
	 * Backs the full product list with the raw JSON rows from getUserProduct and opens a product's
	 * detail page when its row is tapped.
	 */
	class ProductAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();

		/**
		 * Keeps the caller's list itself rather than a copy; notifyDataSetChanged must follow for
		 * the list to redraw.
		 */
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
			// The position doubles as the item id; the JSON carries no numeric id that is used
			// here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not reused; it uses the same
			// layout as the home product rows.
			View view = getLayoutInflater().inflate(R.layout.tj_can_ping_ll_item, null);

			ImageView product_pic = (ImageView) view.findViewById(R.id.head_show);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView desc = (TextView) view.findViewById(R.id.desc);
			TextView company = (TextView) view.findViewById(R.id.company);
			TextView price = (TextView) view.findViewById(R.id.tv_price);
			JSONObject item = (JSONObject) getItem(position);
			try {
				String pics = item.getString("product_pics");
				if (!TextUtils.isEmpty(pics)) {
					String[] imgs = pics.split(",");
					app.IMAGE_LOADER.displayImage(imgs[0], product_pic);
				}
				name.setText(item.getString("product_name"));
				desc.setText(item.getString("product_intro"));
				company.setText(item.getString("company_name"));
				price.setText("¥ "+ item.getString("price")+ "/"+ item.getString("unit_name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return view;
		}

		/**
		 * The tapped position indexes data directly, and its product_id is passed to
		 * ProductDetailActivity.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			JSONObject item = (JSONObject) getItem(position);
			try {
				Intent intent = new Intent(SalerDetailActivity.this,
						ProductDetailActivity.class);
				intent.putExtra("product_id", item.getString("product_id"));
				startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The zhu_ye and zhu_ye2 branches are identical, as are chan_pin and chan_pin2. Each one
	 * restyles both rows, swaps which section is visible and scrolls back to the top; any other id
	 * does nothing.
	 */
	private View.OnClickListener tabClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.zhu_ye) {
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip.setVisibility(View.VISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
				chan_pin_tip.setVisibility(View.INVISIBLE);
				
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip2.setVisibility(View.VISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				chan_pin_tip2.setVisibility(View.INVISIBLE);
				
				saler_zhu_ye_sv.setVisibility(View.VISIBLE);
				saler_chan_ping_lv.setVisibility(View.GONE);
				scrollview_1.scrollTo(0, 0);
			} else if (id == R.id.chan_pin) {
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip.setVisibility(View.INVISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip.setVisibility(View.VISIBLE);
				
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip2.setVisibility(View.INVISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip2.setVisibility(View.VISIBLE);
				
				
				saler_zhu_ye_sv.setVisibility(View.GONE);
				saler_chan_ping_lv.setVisibility(View.VISIBLE);
				scrollview_1.scrollTo(0, 0);
			} else if (id == R.id.zhu_ye2) {
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip.setVisibility(View.VISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_gray));
				chan_pin_tip.setVisibility(View.INVISIBLE);
				
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				zhu_ye_tip2.setVisibility(View.VISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				chan_pin_tip2.setVisibility(View.INVISIBLE);
				
				saler_zhu_ye_sv.setVisibility(View.VISIBLE);
				saler_chan_ping_lv.setVisibility(View.GONE);
				scrollview_1.scrollTo(0, 0);
			} else if (id == R.id.chan_pin2) {
				zhu_ye_txt.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip.setVisibility(View.INVISIBLE);
				chan_pin_txt.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip.setVisibility(View.VISIBLE);
				
				zhu_ye_txt2.setTextColor(getResources().getColor(R.color.text_gray));
				zhu_ye_tip2.setVisibility(View.INVISIBLE);
				chan_pin_txt2.setTextColor(getResources().getColor(R.color.text_brown));
				chan_pin_tip2.setVisibility(View.VISIBLE);
				
				
				saler_zhu_ye_sv.setVisibility(View.GONE);
				saler_chan_ping_lv.setVisibility(View.VISIBLE);
				scrollview_1.scrollTo(0, 0);
			}
		}
	};


	/**
	 * 分享
	 */
	private ShareUtils share; // 分享控制器
	/**
	 * These defaults are replaced by the server's values in getShareUrl before any share starts,
	 * since sharing happens only on that path.
	 */
	private String taegetUrl = "http://www.baidu.com";
	private String imageUrl = MyDataConfig.DEFAULT_PIC_URL;
	private String text = "我在寻材问料发现了一位好销售，来自获取失败，小伙伴们快来围观吧！ ";
	private String title = "给你推荐一个销售";

	/**
	 * 显示分享对话框
	 */
	private void showShareDialog() {
		// Each platform option fetches a fresh share link for its platform name; nothing is shared
		// until that request succeeds.
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {

			@Override
			public void onClickWechatCricle() {
				getShareUrl("WechatMoments");
			}

			@Override
			public void onClickWechat() {
				getShareUrl("Wechat");
			}

			@Override
			public void onClickSina() {
				getShareUrl("SinaWeibo");
			}

			@Override
			public void onClickQQ() {
				getShareUrl("QQ");
			}
		});
		shareDialog.show();
	}

	/**
	 * Requests a share link for this seller and starts sharing on the given platform. When logged
	 * out, uid and sessionid stay empty, so sharing still works without an account.
	 */
	private void getShareUrl(final String platform) {
		String uid = "";
		String sessionid = "";
		if (app.user.getId() != null) {
			uid = app.user.getId();
			sessionid = app.user.getSessionId();
		}
		/**
		 * 获取分享连接
		 */
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "aShare_toShareUser.action",
				new String[] { "self_user_id", "sessionid", "aim_user_id" },
				new String[] { uid, sessionid, user_id },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								taegetUrl = jo.getString("share_link");
								// Even with a link in hand, nothing is shared until saler has
								// loaded; only a toast is shown.
								if (saler != null) {
									text = jo.getString("zhaiyao");
									title = jo.getString("title");
									imageUrl = jo.getString("img_url");
									share.setPlatform(platform);
									if(platform.equals(WechatMoments.NAME)){
										share.initShare(text,text, imageUrl,taegetUrl, null); //当为朋友圈的时候，传的内容应该是text，而不是title
									}else{
										share.initShare(title,text, imageUrl,taegetUrl, null);
									}
									share.startShare();
								} else {
									showToast("无销售信息");
								}
							} else {
								showToast(jo.getString("desc"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						// 0 is Toast.LENGTH_SHORT.
						Toast.makeText(getApplicationContext(), "获取分享链接出错",
								0).show();
					}
				}));
	}

	/**
	 * Title bar, title text and scroll view are shared between initView, getUserInfo (which sets
	 * tv_title) and tabClick (which scrolls to the top).
	 */
	private View layout_title;
	private TextView tv_title;
	private MyScrollView scrollview_1;
	private View layout_item_top, layout_top;
	ImageView like_btn;

	/**
	 * Replaced in onCreate by the "id" extra and used as the target id in almost every request.
	 */
	String user_id = "";
	/**
	 * Stays null until getUserInfo succeeds; the review, consult, follow and share actions check
	 * it for null before use.
	 */
	User saler = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the review form, request 9989, reloads the profile and the
		// reviews so new counts and the new review show.
		if (resultCode == RESULT_OK && requestCode == 9989) {
			// 评价成功
			getUserInfo();
			getUserPingJia();
		}
	}
}
