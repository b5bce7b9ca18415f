/*
 * Shows one community post: it loads the post's details and body into a WebView, lists its
 * comments, and lets a logged-in user comment, collect or uncollect the post, and share it. The
 * post id and channel id come from the launching Intent, and initView fires the info, comment-list
 * and sign-up requests together. Each NetWorkTask callback fills only the views it owns, so the
 * replies may arrive in any order. Actions that need an account first check app.user.getId() and
 * open LoginActivity when it is null. A successful comment reloads the list through getCommitList,
 * and sharing fetches link data from the server before handing it to ShareUtils.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.common.views.utils.HideSoftInput;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.talvalia.until.LLog;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyDataConfig;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.ui.ShareDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommunityPostsDetailActivity extends BaseActivity implements
		View.OnClickListener {

	TextView title_tv;

	/**
	 * Filled in getPostsInfo from the comma-separated img_url field and cleared on every load, so
	 * a reload never keeps stale entries.
	 */
	ArrayList<String> postsImages = new ArrayList<String>();
	/**
	 * Selected state mirrors whether the post is collected; it changes only in collectPost after
	 * the server replies with status 1.
	 */
	ImageView like_btn;
	/**
	 * Holds the post body; it is created in initView and destroyed in onDestroy.
	 */
	WebView myWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so id and channel_id are already set for any
		// override the base class runs during it, such as initView, whose requests send id.
		id = this.getIntent().getStringExtra("id");
		channel_id = this.getIntent().getStringExtra("channel_id");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		// Inflated with no parent and installed as the title bar's content at the end of this
		// method.
		View mod_title_bar = getLayoutInflater().inflate(
				R.layout.title_material_detail, null, false);
		title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the result before going back so the caller receives RESULT_OK however the
				// page is left.
				CommunityPostsDetailActivity.this.setResult(RESULT_OK);
				onBackPressed();
			}
		});
		ImageView share_btn = (ImageView) mod_title_bar
				.findViewById(R.id.share_btn);
		share_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
		like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);
		like_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (app.user.getId() == null) {
					Intent intent = new Intent(CommunityPostsDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// A selected button means the post is already collected, so a tap asks to
					// uncollect it; the button itself does not change until the server confirms.
					if (v.isSelected()) {
						collectPost(false);
					} else {
						collectPost(true);
					}
				}
			}
		});
		titleBar.setContentView(mod_title_bar);
	}

	private LinearLayout inputLl;
	private EditText commitContentEt;
	private Button sendCommintBtn;
	private CircleImageView headShow;
	private TextView nickName;
	private TextView typeTv;
	private TextView time;

	TextView posts_title_tv;
	private RelativeLayout webViewContainer;

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_community_posts_detail);
		inputLl = (LinearLayout) findViewById(R.id.input_ll);
		commitContentEt = (EditText) findViewById(R.id.commit_content_et);
		commitContentEt.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isReturn = false;
				// On ACTION_DOWN with no user id, this opens login and returns true, which
				// consumes the touch so the field neither focuses nor shows the keyboard;
				// logged-in touches return false and behave normally.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (app.user.getId() == null) {
						Intent intent = new Intent(
								CommunityPostsDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
						isReturn = true;
					}
				}
				return isReturn;
			}
		});
		sendCommintBtn = (Button) findViewById(R.id.send_commint_btn);
		headShow = (CircleImageView) findViewById(R.id.head_show);
		nickName = (TextView) findViewById(R.id.nick_name);
		typeTv = (TextView) findViewById(R.id.type_tv);
		time = (TextView) findViewById(R.id.time);

		posts_title_tv = (TextView) findViewById(R.id.posts_title_tv);

		webViewContainer = (RelativeLayout) findViewById(R.id.web_view_container);
		// Built in code with the application context; wide viewport plus overview mode scale the
		// page to the screen width, and the view is made non-focusable with no over-scroll.
		myWebView = new WebView(getApplicationContext());
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.setScrollbarFadingEnabled(false);
		webViewContainer.addView(myWebView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		myWebView.setFocusable(false);
		myWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
		postsCommitLl = (LinearLayout) findViewById(R.id.posts_commit_ll);
		sendCommintBtn.setOnClickListener(this);

		// The three requests run independently; setResult(RESULT_OK) is set here as well so the
		// caller gets it even if the page closes another way.
		getPostsInfo();
		getCommitList();
		signUpPosts();
		ShareSDK.initSDK(this);
		share = new ShareUtils(this);
		setResult(RESULT_OK);
	}

	private void signUpPosts() {
		// Sends the post id and session id; on success the reply is parsed but changes no view,
		// and on failure a toast is shown.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "article_signInvent.action",
				new String[] { "id", "sessionid" }, new String[] { id,
						app.user.getSessionId() },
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
						showToast("失败");
					}
				}));
	}

	@Override
	public void onClick(View v) {
		// sendCommintBtn is the only view registered with this listener.
		if (v.getId() == sendCommintBtn.getId()) {
			if (app.user.getId() == null) {
				Intent intent = new Intent(CommunityPostsDetailActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} else {
				String commintText = commitContentEt.getText().toString();
				// isEmpty does not trim, so text of only spaces is still sent.
				if (TextUtils.isEmpty(commintText)) {
					showToast("请输入评论内容");
				} else {
					sendCommit(commintText);
					
				}
			}
		}
	}

	private void sendCommit(final String commintText) {
		// parent_id is always "0"; channel_id is the Intent value until getPostsInfo replaces it
		// with the server's.
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "articleComment_toComment.action",
				new String[] { "channel_id", "article_id", "parent_id",
						"content", "user_id", "user_name", "sessionid" },
				new String[] { channel_id, id, "0", commintText,
						app.user.getId(), app.user.getNickName(),
						app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							// Only status 1 hides the keyboard, clears the input and reloads the
							// list; any other status gives no feedback.
							if (status == 1) {
								HideSoftInput
										.hiddenSoft(CommunityPostsDetailActivity.this);
								commitContentEt.setText("");
								showToast("评论成功");
								getCommitList();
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


	String id;
	String channel_id;
	/**
	 * Keeps the last infos object received for the post.
	 */
	JSONObject Posts;

	private void getPostsInfo() {
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "article_getInfosById.action",
				new String[] { "id", "sessionid" }, new String[] { id,
						app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								// Every key read below must be present; a missing one throws
								// JSONException, which is caught and printed, leaving the views
								// after it unfilled.
								JSONObject infos = jo.getJSONObject("infos");
								Posts = infos;
								title_tv.setText(infos.getString("title"));
								app.IMAGE_LOADER
										.displayImage(
												infos.getString("photo"),
												headShow);

								nickName.setText(infos
										.getString("nick_name"));
								typeTv.setText(infos
										.getString("user_group_title"));
								// Dashes become slashes, so "yyyy-MM-dd" shows as "yyyy/MM/dd".
								time.setText(infos
										.getString("update_time")
										.replace("-", "/"));

								posts_title_tv.setText(infos
										.getString("title"));
								// A fixed HTML shell with a device-width viewport and images
								// capped at 100% width; its body starts empty.
								StringBuilder sb = new StringBuilder(
										"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"name=\"viewport\"/><meta content=\"telephone=no\"name=\"format-detection\"/><meta content=\"email=no\"name=\"format-detection\"/><style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}td{border-style:solid}</style></head><body></body></html>");
								String html = "<span style=\"font-weight:bold;font-size:large;\"><b>"
										+ infos.getString("title")
										+ "</b></span><br/><br/>"
										+ infos.getString("content");
								// Inserting at the index of "</body>" places the bold title and
								// raw content HTML inside the body.
								sb.insert(sb.indexOf("</body>"), html);
								myWebView.loadDataWithBaseURL("", sb.toString(),
										"text/html", "UTF-8", "");

								// Overwrites channel_id so that later comments use the server's
								// channel.
								channel_id = infos.getString("channel_id");
								String pics = infos.getString("img_url");
								postsImages.clear();
								if (!TextUtils.isEmpty(pics)) {
									// "a.jpg,b.jpg" yields two entries; String.split drops
									// trailing empty pieces, so "a.jpg," yields one.
									String[] imgs = pics.split(",");
									for (int i = 0; i < imgs.length; i++) {
										postsImages.add(imgs[i]);
									}
								}

							} else {
								MyLog.i("  getPostsInfo  desc ");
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

	private void getCommitList() {
		doHttpRequest(new NetWorkTask(1, "",
				NetInterface.host + "articleComment_getListById.action",
				new String[] { "id", "sessionid" }, new String[] { id,
						app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								JSONArray rows = jo.getJSONArray("rows");
								// Clearing first makes a reload after commenting replace the list
								// instead of appending to it; detaching the old rows also fires
								// each WebView's destroy listener.
								postsCommitLl.removeAllViews();
								for (int i = 0; i < rows.length(); i++) {
									JSONObject item = rows.getJSONObject(i);
									View child = LayoutInflater.from(
											CommunityPostsDetailActivity.this)
											.inflate(
													R.layout.item_posts_commit_ll,
													null);
									ImageView head_show = (ImageView) child
											.findViewById(R.id.head_show);

									TextView nick_name = (TextView) child
											.findViewById(R.id.nick_name);
									TextView commit_content_tv = (TextView) child
											.findViewById(R.id.commit_content_tv);
									TextView time = (TextView) child
											.findViewById(R.id.time);
									RelativeLayout web_view_container = (RelativeLayout) child.findViewById(R.id.web_view_container);
							
									String headPhoto = item
											.getString("photo");
									if (!StringUtil
											.isBlank(headPhoto)) {
										app.IMAGE_LOADER
												.displayImage(
														headPhoto,
														head_show);
									}
									nick_name.setText(item
											.getString("user_name"));
									commit_content_tv
											.setText(item
													.getString("content"));

									// Each comment gets its own WebView whose height wraps its
									// content, configured the same way as the post body.
									WebView mWebView = new WebView(getApplicationContext());
									mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
									mWebView.getSettings().setUseWideViewPort(true);
									mWebView.getSettings().setLoadWithOverviewMode(true);
									mWebView.setScrollbarFadingEnabled(false);
									web_view_container.addView(mWebView, new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
									mWebView.setFocusable(false);
									mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
									StringBuilder sb = new StringBuilder(
											"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"name=\"viewport\"/><meta content=\"telephone=no\"name=\"format-detection\"/><meta content=\"email=no\"name=\"format-detection\"/><style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}td{border-style:solid}</style></head><body></body></html>");
									// The comment content goes into this WebView as raw HTML and
									// into commit_content_tv as plain text.
									sb.insert(sb.indexOf("</body>"), item
											.getString("content"));
									mWebView.loadDataWithBaseURL("", sb.toString(),
											"text/html", "UTF-8", "");
									// free the comment's WebView once it leaves the window
									mWebView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
										
										// Detach happens when removeAllViews clears the list or
										// the window goes away; destroy frees the WebView.
										@Override
										public void onViewDetachedFromWindow(View v) {
											((WebView)v).removeAllViews();
											((WebView)v).destroy();
										}
										
										@Override
										public void onViewAttachedToWindow(View v) {
										}
									});
									// Keeps characters 5 to 9, so "yyyy-MM-dd hh:mm" shows as
									// "MM-dd"; add_time must have at least 10 characters or
									// substring throws.
									time.setText(item
											.getString("add_time")
											.substring(5, 10));
									postsCommitLl.addView(child);
								}
							} else {
								MyLog.i("  getCommitList  desc ");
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

	private LinearLayout postsCommitLl;

	private void collectPost(final boolean collect) {
		// type "1" collects the post and "2" removes it from the collection.
		String type = null;
		if (collect) {
			type = "1";
		} else {
			type = "2";
		}
		doHttpRequest(new NetWorkTask(0, "",
				NetInterface.host + "commonCollection_article.action",
				new String[] { "aim_id", "type", "self_user_id", "sessionid" },
				new String[] { id, type, app.user.getId(),
						app.user.getSessionId() }, new NetWorkTask.OnTaskDoneCallBack() {

					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							if (status == 1) {
								if (collect) {
									like_btn.setSelected(true);
									showToast("收藏成功");
								} else {
									like_btn.setSelected(false);
									showToast("取消收藏成功");
								}

							} else {
								// Any status other than 1 shows the server's desc text; a network
								// failure reaches the empty callback below and leaves the button
								// unchanged.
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

	private ShareUtils share;
	/**
	 * Defaults used for sharing until a successful getShareUrl reply replaces all four values.
	 */
	private String taegetUrl = "http://www.baidu.com";
	private String imageUrl = MyDataConfig.DEFAULT_PIC_URL;
	private String text = "获取失败";
	private String title = "";

	private void showShareDialog() {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog
				.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {

					@Override
					public void onClickWechatCricle() {
						// Each option only passes a platform name; getShareUrl fetches the share
						// data and then shares to that platform.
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

	private void getShareUrl(final String platform) {
		String uid = "";
		String sessionid = "";
		// With an empty id nothing is requested; a logged-out user still gets a request, with
		// empty uid and sessionid.
		if (!TextUtils.isEmpty(id)) {
			if (app.user.getId() != null) {
				uid = app.user.getId();
				sessionid = app.user.getSessionId();
			}

			doHttpRequest(new NetWorkTask(0, "",
					NetInterface.host + "aShare_toShareArticle.action",
					new String[] { "self_user_id", "sessionid", "id" },
					new String[] { uid, sessionid, id },
					new NetWorkTask.OnTaskDoneCallBack() {
						@Override
						public void onTaskDoneSucess(String rawRes, int taskId,
								String taskTag) {
							try {
								JSONObject jo = new JSONObject(rawRes);
								int status = jo.getInt("status");
								if (status == 1) {
									taegetUrl = jo.getString("share_link");
									text = jo.getString("zhaiyao");
									title = jo.getString("title");
									imageUrl = jo.getString("img_url");
									LLog.e("shareImage", "-->" + imageUrl);
									// The platform must be set before initShare and startShare,
									// which use the title, summary, image and link just stored in
									// the fields.
									share.setPlatform(platform);
									share.initShare(title, text,
											imageUrl, taegetUrl, null);
									share.startShare();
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
							Toast.makeText(getApplicationContext(),
									"获取分享链接出错", Toast.LENGTH_SHORT).show();
						}
					}));
		}
	}

	@Override
	protected void onDestroy() {
		// myWebView was created in initView; removeAllViews and then destroy release it after the
		// base class has finished its teardown.
		setResult(RESULT_OK);
		super.onDestroy();
		myWebView.removeAllViews();
		myWebView.destroy();
	}
}
