/*
 * Shows the detail screen for one demand, found by the "id" extra of the launching intent, and the
 * list of users who have accepted it. initView wires the views and the three-slot image list, then
 * sends two requests: one for the demand itself and one for its accepters. The demand response
 * fills the publisher header, text, images and share fields, and decides how the action button
 * looks. For a user of type "2" who is not the publisher, it then asks whether that user already
 * accepted the demand and, if so, turns the button into a chat entry. publish_user, set by that
 * response, is also read by the list adapter and the share and chat handlers.
 */
package com.pelmeto.liao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.LargeImageActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.base.NetWorkTask.OnTaskDoneCallBack;
import com.talvalia.base.ZoomImagePageActivity;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.ui.CustomTitleBar.TitleClickListener;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyDataConfig;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.ui.ShareDialog;
import com.pelmeto.liao.ui.ShareDialog.OnShareDialogActionListenr;
import com.pelmeto.liao.views.RoundImageView;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity showing one demand. Its views, publisher and share text all fill in from callbacks
 * after the screen is built, so fields stay at their defaults until the demand response arrives.
 */
public class AllXuQiuDetailAcitvity extends BaseActivity {
	RoundImageView head_show;
	TextView nick_name;
	TextView time;
	TextView title;
	TextView desc;
	LinearLayout image_ll;
	ImageView fa_bu_img1;
	ImageView fa_bu_img2;
	ImageView fa_bu_img3;
	ListView jie_shou_ren_yuan_lv;
	TextView jie_dan_tv;
	TextView answer_count;
	TextView title_tv;
	/**
	 * Feeds jie_shou_ren_yuan_lv from the accepters request. It reads publish_user to decide
	 * whether each row shows the chat button.
	 */
	JieShouRenYuanAdapter jieShouRenYuanAdapter;
	/**
	 * Demand id from the launching intent. It is sent with every demand request and matched
	 * against the user's accepted list.
	 */
	String xuqiu_id;

	/**
	 * Publisher of the demand, built from the detail response. It stays null until that response
	 * succeeds, so readers check it or run only after it is set.
	 */
	User publish_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The id is stored before the base onCreate, so it is already set if that call leads to
		// initView, which sends it in requests.
		xuqiu_id = getIntent().getStringExtra("id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Custom centre view with a back area and a share button, placed on the title bar in place
		// of a plain title.
		View mod_title_bar = getLayoutInflater().inflate(
				R.layout.view_xuqiu_detail_title, null, false);
		title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
		title_tv.setText("详细");
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AllXuQiuDetailAcitvity.this.onBackPressed();
			}
		});

		ImageView share_btn = (ImageView) mod_title_bar
				.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		titleBar.setCenterView(mod_title_bar);
		View back = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.title_back, null);
		titleBar.setLeftView(back);
		titleBar.setOnTitleListener(new TitleClickListener() {

			@Override
			public void onRightClick(View v) {
			}

			@Override
			public void onLeftClick(View v) {
				AllXuQiuDetailAcitvity.this.onBackPressed();
			}
		});
		titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
	}

	/**
	 * Binds the layout, registers the three image slots in ivs in display order, attaches the
	 * empty adapter, then starts both loads. The share helper is created here, before any share
	 * click can reach getShareUrl.
	 */
	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_xu_qiu_detail_acitvity);
		head_show = (RoundImageView) findViewById(R.id.head_show);
		nick_name = (TextView) findViewById(R.id.nick_name);
		time = (TextView) findViewById(R.id.time);

		title = (TextView) findViewById(R.id.title);
		desc = (TextView) findViewById(R.id.desc);
		jie_dan_tv = (TextView) findViewById(R.id.jie_dan_tv);

		image_ll = (LinearLayout) findViewById(R.id.image_ll);
		fa_bu_img1 = (ImageView) findViewById(R.id.fa_bu_img1);
		fa_bu_img2 = (ImageView) findViewById(R.id.fa_bu_img2);
		fa_bu_img3 = (ImageView) findViewById(R.id.fa_bu_img3);
		// The order matters: the i-th picture URL from the server goes into ivs.get(i).
		ivs.add(fa_bu_img1);
		ivs.add(fa_bu_img2);
		ivs.add(fa_bu_img3);
		jie_shou_ren_yuan_lv = (ListView) findViewById(R.id.jie_shou_ren_yuan_lv);
		jieShouRenYuanAdapter = new JieShouRenYuanAdapter();
		jie_shou_ren_yuan_lv.setAdapter(jieShouRenYuanAdapter);
		getXuQiuDetail();
		getJieShouRenList(xuqiu_id);
		ShareSDK.initSDK(this);
		share = new ShareUtils(this);
	}

	/**
	 * Loads the demand and fills the screen. A success reply is expected to carry the demand as
	 * the first element of "rows". A non-1 status shows the server's "desc" in a tip dialog, and a
	 * parse error is only printed. doJieDan calls this again after a successful accept, so every
	 * view state here is set anew.
	 */
	private void getXuQiuDetail() {
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host
				+ "aDemand_getHasDealByApp.action", new String[] {
				"demand_id", "user_id", "sessionid" }, new String[] { xuqiu_id,
				app.user.getId(), app.user.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								JSONObject xuqiu = jo.getJSONArray("rows")
										.getJSONObject(0);
								publish_user = new User();
								publish_user.setId(xuqiu
										.getString("publish_user_id"));
								publish_user
										.setUserCode(xuqiu.getString("user_code"));
								publish_user.setNickName(xuqiu
										.getString("p_user_nick"));
								publish_user.setUser_name(xuqiu
										.getString("p_user_name"));
								publish_user.setHeadShow(xuqiu
										.getString("p_user_photo"));
								final String headPhoto = xuqiu.getString("p_user_photo");
								// Rows are redrawn now that publish_user is known, because each
								// row's chat button is shown only when the viewer is the
								// publisher.
								jieShouRenYuanAdapter.notifyDataSetChanged();
								app.IMAGE_LOADER.displayImage(headPhoto,
										head_show, app.avatorDisplayImageOptions);
								// The avatar opens a full-size view only when the photo URL is not
								// blank. Otherwise no click handler is set.
								if(!StringUtil.isBlank(headPhoto)){
									head_show.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											Intent intent = new Intent(AllXuQiuDetailAcitvity.this,LargeImageActivity.class);
											intent.putExtra("image", headPhoto);
											startActivity(intent);
										}
									});
								}
								
								nick_name
										.setText(xuqiu.getString("p_user_nick"));
								// Cuts the date at its last colon, dropping the seconds: a value
								// ending "10:15:30" shows as "10:15".
								time.setText(xuqiu.getString("create_date")
										.substring(
												0,
												xuqiu.getString("create_date")
														.lastIndexOf(':')));
								title.setText(xuqiu.getString("demand_title"));
								shate_title = xuqiu.getString("demand_title");
								desc.setText(xuqiu.getString("demand_desc"));
								shate_text = xuqiu.getString("demand_desc");
								// desc_pics is a comma-separated URL list. For example, "u1,u2"
								// makes the first two slots visible and loads u1 and u2 into them.
								// An empty value hides the whole image row.
								String imageurls = xuqiu.getString("desc_pics");
								if (!TextUtils.isEmpty(imageurls)) {
									final String[] pics = imageurls.split(",");
									final ArrayList<String> images = new ArrayList<String>();
									for (int i = 0; i < pics.length; i++) {
										images.add(pics[i]);
									}
								    // The first picture becomes the share image used by
								    // getShareUrl. With no pictures, shareimage keeps its empty
								    // default and the default share picture is used.
								    shareimage = images.get(0);
									for (int i = 0; i < pics.length; i++) {
										ivs.get(i).setVisibility(View.VISIBLE);
										app.IMAGE_LOADER.displayImage(pics[i],
												ivs.get(i));
										// The index is copied into a final local so each click
										// handler opens the zoom pager at its own picture.
										final int finalI = i;
										ivs.get(i).setOnClickListener(
												new OnClickListener() {

													@Override
													public void onClick(View v) {
														Intent intent = new Intent(
																AllXuQiuDetailAcitvity.this,
																ZoomImagePageActivity.class);
														intent.putExtra(
																"imageUrls",
																images);
														intent.putExtra(
																"position",
																finalI);
														startActivity(intent);
													}
												});
									}
								} else {
									image_ll.setVisibility(View.GONE);
								}
								// Button state: the publisher never sees the button. For others,
								// access_sign 0 shows the accept action, and 1 hides the button.
								// Any other value leaves the button as it already was.
								int access_sign = xuqiu.getInt("access_sign");
								xuqiu.getInt("zixun_sign");
								if (app.user.getId().equals(
										publish_user.getId())) {
									jie_dan_tv.setVisibility(View.GONE);
								} else if (access_sign == 0) {
									jie_dan_tv.setText("接单");
									jie_dan_tv
											.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													// Only users of type "2" may accept directly. Anyone
													// else is offered the dialog that leads to filling
													// in seller info.
													if (app.user.getType()
															.equals("2")) {
														doJieDan();
													} else {
														showBeSalerDailog();
													}
												}
											});
								} else if (access_sign == 1) {
									jie_dan_tv.setVisibility(View.GONE);
								}
								// For a type "2" viewer, this checks whether they have already
								// accepted the demand, which may relabel the button. It runs only
								// here, after publish_user is set.
								if (null != publish_user
										&& app.user.getType().equals("2")) {
									getSelfJieDanList(xuqiu_id,
											publish_user.getId());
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
						showToast("失败");
					}
				}));
	}

	/**
	 * Fetches every demand the current user has accepted and scans it for xuqiu_id. On a match,
	 * the action button is relabelled "咨询" and opens a chat with the publisher. With no match, the
	 * button keeps the state getXuQiuDetail gave it. The publisher is skipped, since they cannot
	 * have accepted their own demand.
	 */
	private void getSelfJieDanList(final String xuqiu_id, String sendtUserId) {
		if (!app.user.getId().equals(publish_user.getId())) {
			doHttpRequest(false, new NetWorkTask(0, "", NetInterface.host
					+ "aDemand_getHasAcessListByApp.action", new String[] {
					"user_id", "sessionid" }, new String[] {
					app.user.getId(), app.user.getSessionId() },
					new OnTaskDoneCallBack() {

						@Override
						public void onTaskDoneSucess(String rawRes, int taskId,
								String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawRes);
								if (jo.getInt("status") == 1) {
									JSONArray selfJieDanA = jo
											.getJSONArray("rows");
									for (int i = 0; i < selfJieDanA.length(); i++) {
										if (selfJieDanA
												.getJSONObject(i)
												.getString("demand_id")
												.equals(xuqiu_id)) {
											jie_dan_tv.setText("咨询");
											jie_dan_tv
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															Intent intent = new Intent(
																	AllXuQiuDetailAcitvity.this,
																	ChatActivity.class);
															intent.putExtra(
																	"chatType",
																	1);
															// The chat is keyed by the publisher's user code,
															// not by their id. Both user objects travel in the
															// intent for the chat screen.
															intent.putExtra(
																	"userId",
																	publish_user
																			.getUserCode());
															intent.putExtra(
																	"from_user",
																	app.user);
															intent.putExtra(
																	"to_user",
																	publish_user);
															startActivity(intent);
														}
													});
											// One match is enough, so the scan stops there.
											break;
										}
									}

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
	}

	/**
	 * Confirms with the user before sending them to fill in seller info. Only the positive button
	 * goes on to fetch the profile.
	 */
	private void showBeSalerDailog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您现在还没有成为销售,不能接单,立即成为销售");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				getUserInfo();

			}

		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}

		});
		AlertDialog dialog = builder.create();
		// The dialog is built with no title bar, so only the message and the two buttons show.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.show();

	}

	/**
	 * Fetches the current user's profile and passes its "infos" object, as a JSON string, to
	 * WriteServerInfoActivity.
	 */
	private void getUserInfo() {
		doHttpRequest(new NetWorkTask(0, "", NetInterface.host
				+ "appUser_getInfosByApp.action", new String[] { "user_id",
				"sessionid" }, new String[] { app.user.getId(),
				app.user.getSessionId() }, new OnTaskDoneCallBack() {

			@Override
			public void onTaskDoneSucess(String rawRes, int taskId,
					String taskTag) {
				try {
					JSONObject jo = new JSONObject(rawRes);
					if (jo.getInt("status") == 1) {
						JSONObject infos = jo.getJSONObject("infos");
						Intent intent = new Intent(AllXuQiuDetailAcitvity.this,
								WriteServerInfoActivity.class);
						intent.putExtra("user_info", infos.toString());
						// 9905 is the request code the result of that screen comes back under.
						startActivityForResult(intent, 9905);
					} else {
						showToast(jo.getString("desc"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onTaskDoneFail(String rawRes, int taskId, String taskTag) {
				showToast("失败");
			}
		}));
	}

	/**
	 * Sends the accept request for this demand as the current user. On success, the whole detail
	 * is reloaded, so access_sign and the button come from the server's new state rather than
	 * being changed locally.
	 */
	private void doJieDan() {
		doHttpRequest(new NetWorkTask(1, "", NetInterface.host
				+ "aDemandRecomCompany_accessByApp.action", new String[] {
				"demand_id", "self_user_id", "sessionid" }, new String[] {
				xuqiu_id, app.user.getId(), app.user.getSessionId() },
				new OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								getXuQiuDetail();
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
						showToast("失败");
					}
				}));
	}

	/**
	 * Loads the users who accepted the demand. It replaces the adapter's list with the rows in
	 * server order and redraws. A non-1 status shows the server's "desc" and leaves the list
	 * unchanged.
	 */
	private void getJieShouRenList(String demand_id) {
		doHttpRequest(false, new NetWorkTask(1, "", NetInterface.host
				+ "aDemandRecomCompany_getAccessCurDemandListByApp.action",
				new String[] { "demand_id", "sessionid" }, new String[] {
						demand_id, app.user.getSessionId() },
				new OnTaskDoneCallBack() {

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
								jieShouRenYuanAdapter.setData(data);
								jieShouRenYuanAdapter.notifyDataSetChanged();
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
						showToast("失败");
					}
				}));
	}

	/**
	 * Holds the accepter rows as raw JSON objects and parses each one when its row is drawn.
	 * Tapping a row opens that user's profile, and the chat button opens a chat keyed by their
	 * user code.
	 */
	class JieShouRenYuanAdapter extends BaseAdapter {
		/**
		 * Starts empty, so the list draws nothing until setData is called.
		 */
		ArrayList<JSONObject> data = new ArrayList<JSONObject>();
		private LayoutInflater inflater = LayoutInflater
				.from(AllXuQiuDetailAcitvity.this);;

		/**
		 * Keeps the given list itself rather than a copy, so callers should call
		 * notifyDataSetChanged afterwards, as getJieShouRenList does.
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so convertView is not reused.
			View view = inflater.inflate(R.layout.item_jie_shou_ren_yuan_lv,
					null, false);
			RoundImageView head_show = (RoundImageView) view
					.findViewById(R.id.head_show);
			TextView nick_name = (TextView) view.findViewById(R.id.nick_name);
			Button ask = (Button) view.findViewById(R.id.ask_btn);
			JSONObject item = (JSONObject) getItem(position);
			// The chat button shows only for the publisher, and stays hidden while publish_user is
			// still null.
			if (publish_user != null && app.user.getId().equals(publish_user.getId())){
				ask.setVisibility(View.VISIBLE);
			}else {
				ask.setVisibility(View.GONE);
			}
			// If a field is missing, parsing stops at that field, and the click handlers still use
			// the partly filled user.
			final User user = new User();
			try {
				user.setId(item.getString("user_id"));
				user.setNickName(item.getString("user_nick"));
				user.setUserCode(item.getString("user_code"));
				user.setHeadShow(item.getString("photo"));
				nick_name.setText(user.getNickName());
				app.IMAGE_LOADER.displayImage(user.getHeadShow(), head_show,
						app.avatorDisplayImageOptions);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AllXuQiuDetailAcitvity.this,
							UserInfoActivity.class);
					intent.putExtra("id", user.getId());
					startActivity(intent);
				}
			});
			
			ask.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AllXuQiuDetailAcitvity.this,
							ChatActivity.class);
					intent.putExtra("chatType", 1);
					intent.putExtra("userId", user.getUserCode());
					intent.putExtra("from_user", app.user);
					intent.putExtra("to_user", user);
					startActivity(intent);
				}
			});
			return view;
		}

	}

	/**
	 * Share state: shate_title and shate_text are filled by the detail response, and
	 * shate_taegetUrl and shate_imageUrl by getShareUrl. Until then, the defaults shown below are
	 * what a share would use.
	 */
	private ShareUtils share;
	private String shareimage = "";
	/**
	 * The three image slots in display order, filled in initView.
	 */
	ArrayList<ImageView> ivs = new ArrayList<ImageView>();
	private String shate_taegetUrl = "http://www.baidu.com";
	private String shate_imageUrl = MyDataConfig.DEFAULT_PIC_URL;
	private String shate_text = "获取失败";
	private String shate_title = "";

	/**
	 * Each of the four platform choices in the dialog goes through getShareUrl with its ShareSDK
	 * platform name.
	 */
	private void showShareDialog() {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog
				.setOnShareDialogActionListenr(new OnShareDialogActionListenr() {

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
	 * Asks the server for a share link for this demand, then shares through plat with the current
	 * title, text and image. Nothing is sent when xuqiu_id is empty. A user with no id sends empty
	 * strings for the id and session.
	 */
	private void getShareUrl(final String plat) {
		String uid = "";
		String sessionid = "";
		if (!TextUtils.isEmpty(xuqiu_id)) {
			if (app.user.getId() != null) {
				uid = app.user.getId();
				sessionid = app.user.getSessionId();
			}
			doHttpRequest(new NetWorkTask(0, "", NetInterface.host
					+ "aShare_toShareDemand.action", new String[] {
					"self_user_id", "sessionid", "id" }, new String[] { uid,
					sessionid, xuqiu_id }, new OnTaskDoneCallBack() {

				@Override
				public void onTaskDoneSucess(String rawRes, int taskId,
						String taskTag) {
					try {
						JSONObject jo = new JSONObject(rawRes);
						if (jo.getInt("status") == 1) {
							// The server link replaces the default target URL before the share
							// starts.
							shate_taegetUrl = jo.getString("share_link");
							if (!TextUtils.isEmpty(shareimage)) {
								shate_imageUrl = URLEncoder.encode(shareimage);
								shate_imageUrl = shate_imageUrl.replaceAll(
										"%2F", "/");
								shate_imageUrl = shate_imageUrl.replaceAll(
										"%3A", ":");
							}

							// The platform must be set before initShare and startShare run on the
							// same helper.
							share.setPlatform(plat);
							share.initShare(shate_title, shate_text,
									shate_imageUrl, shate_taegetUrl, null);
							share.startShare();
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
					Toast.makeText(getApplicationContext(), "获取分享链接出错",
							Toast.LENGTH_SHORT).show();
				}
			}));
		}

	}

}
