/*
 * Shows one news article: it fetches the article by id, renders its title and HTML body in a
 * WebView built in code, and lists its comments, each in its own WebView. Users who are logged in
 * can post a comment, toggle a favorite and share the article. Anyone else is sent to
 * LoginActivity. The detail and comment requests are issued from initView and need id, which
 * onCreate reads from the intent first. Posts, loaded by the detail request, later supplies the
 * share title. Each network step runs through a NetWorkTask whose callbacks update the views.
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
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.views.utils.AppUtil;
import com.common.views.utils.HideSoftInput;
import com.talvalia.base.BaseActivity;
import com.talvalia.base.NetWorkTask;
import com.talvalia.ui.CircleImageView;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.net.NetConstant;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyDataConfig;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.ui.ShareDialog;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:新闻帖子详情 <br/>
 */
public class NewsPostsDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = NewsPostsDetailActivity.class
			.getSimpleName();
	private LinearLayout inputLl;
	private EditText commitContentEt;
	private Button sendCommintBtn;
	private CircleImageView headShow;
	private TextView nickName;
	private TextView typeTv;// 类型
	private TextView time;
	TextView posts_title_tv;
	/**
	 * Holds the article JSON once the detail request succeeds. It stays null until then, so
	 * sharing before it loads keeps the previous title.
	 */
	JSONObject Posts;
	private RelativeLayout webViewContainer;
	WebView myWebView;
	private LinearLayout postsCommitLl;// 评论列表
	TextView title_tv;
	/**
	 * Set to -1 when the intent carries no "id" extra, and the request URLs then carry id=-1.
	 */
	int id;// 新闻id
	String channel_id;
	/**
	 * When this list has entries, its first one replaces imageUrl as the share image.
	 */
	ArrayList<String> postsImages = new ArrayList<String>();// 帖子图片集合
	ImageView like_btn;
	private ShareUtils share;
	/**
	 * Replaced by the server's share_link each time a share link is fetched successfully.
	 */
	private String taegetUrl = "http://www.baidu.com";
	private String imageUrl = MyDataConfig.DEFAULT_PIC_URL;
	private String zhaiYao = "我在寻材问料发现了一个行业信息，小伙伴们快来围观吧！";
	private String title = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both extras are read before super.onCreate, so id is already set when the requests in
		// initView build their URLs. getStringExtra returns null when "zhaiYao" is absent, which
		// replaces the default summary text.
		id = getIntent().getIntExtra("id", -1);
		zhaiYao = getIntent().getStringExtra("zhaiYao");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initTitle(CustomTitleBar titleBar) {
		View mod_title_bar = getLayoutInflater().inflate(
				R.layout.title_material_detail, null, false);
		title_tv = (TextView) mod_title_bar.findViewById(R.id.title_tv);
		title_tv.setTextAppearance(this, R.style.common_title_style);
		ImageView back_btn = (ImageView) mod_title_bar
				.findViewById(R.id.left_image_area);
		back_btn.setImageResource(R.drawable.white_ic_back_w);
		RelativeLayout left_area = (RelativeLayout) mod_title_bar
				.findViewById(R.id.left_area);
		left_area.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RESULT_OK is set before leaving, so the caller receives it on the back-arrow
				// path as well as in onDestroy.
				setResult(RESULT_OK);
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
		share_btn.setImageResource(R.drawable.white_fenxiang_w);
		like_btn = (ImageView) mod_title_bar.findViewById(R.id.like_btn);
		// The favorite button starts hidden; its selected state tracks whether the article is
		// collected.
		like_btn.setVisibility(View.GONE);
		like_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null user id means nobody is logged in, so the tap opens login instead of
				// calling the server.
				if (app.user.getId() == null) {
					Intent intent = new Intent(NewsPostsDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// The selected state decides the direction: a selected button un-collects and
					// an unselected one collects. collectPost flips the state only after the
					// server confirms.
					if (v.isSelected()) {
						collectPost(false);// 取消收藏
					} else {
						collectPost(true);// 收藏
					}
				}
			}
		});
		titleBar.setContentView(mod_title_bar);
		mod_title_bar.setBackgroundColor(getResources().getColor(
				R.color.common_orange_default));
		titleBar.setBackgroundColor(getResources().getColor(
				R.color.common_orange_default));
		// The cast assumes the title bar sits in a LinearLayout; any other parent would throw
		// ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar
				.getLayoutParams();
		params.height = AppUtil.dp2px(this, 45);
		titleBar.setLayoutParams(params);
	}

	@Override
	protected void initView(RelativeLayout mContentView) {
		setMyContentView(R.layout.activity_news_posts_detail);
		inputLl = (LinearLayout) findViewById(R.id.input_ll);
		commitContentEt = (EditText) findViewById(R.id.commit_content_et);
		// Returning true on ACTION_DOWN for a logged-out user consumes the touch, so the field
		// neither gains focus nor raises the keyboard. For logged-in users it returns false and
		// the normal editing runs.
		commitContentEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean result = false;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (app.user.getId() == null) {
						Intent intent = new Intent(
								NewsPostsDetailActivity.this,
								LoginActivity.class);
						startActivity(intent);
						result = true;
					}
				}
				return result;
			}
		});
		sendCommintBtn = (Button) findViewById(R.id.send_commint_btn);
		headShow = (CircleImageView) findViewById(R.id.head_show);
		nickName = (TextView) findViewById(R.id.nick_name);
		typeTv = (TextView) findViewById(R.id.type_tv);
		time = (TextView) findViewById(R.id.time);
		posts_title_tv = (TextView) findViewById(R.id.posts_title_tv);
		webViewContainer = (RelativeLayout) findViewById(R.id.web_view_container);
		// The article WebView is created in code and filled by getPostsInfo. onDestroy releases
		// it, so it must exist before the activity can be destroyed.
		myWebView = new WebView(getApplicationContext());
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.setScrollbarFadingEnabled(false);
		webViewContainer.addView(myWebView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// Keeping the WebView unfocusable stops it from taking focus away from the comment input.
		myWebView.setFocusable(false);
		myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);

		postsCommitLl = (LinearLayout) findViewById(R.id.posts_commit_ll);
		sendCommintBtn.setOnClickListener(this);
		// The detail and comment-list requests are issued together, so either may finish first;
		// each callback touches only its own views.
		getPostsInfo();
		getCommitList();
		ShareSDK.initSDK(this);
		share = new ShareUtils(this);
	}

	private void signUpPosts() {
		String signUpPostsUrl = NetInterface.host
				+ "article_signInvent.action";
		NetWorkTask signUpTask = new NetWorkTask(1, "",
				signUpPostsUrl, new String[] { "id", "sessionid" },
				new String[] { id + "", app.user.getSessionId() },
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
				});
		doHttpRequest(signUpTask);
	}

	@Override
	public void onClick(View v) {
		// Only the send button is registered with this listener, so any other view id is ignored.
		if (v.getId() == sendCommintBtn.getId()) {
			if (app.user.getId() == null) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				String content = commitContentEt.getText().toString();
				// TextUtils.isEmpty catches only null or zero length, so a comment of spaces alone
				// is still sent.
				if (TextUtils.isEmpty(content)) {
					showToast("请输入评论内容");
				} else {
					sendCommit(content);
				}
			}
		}
	}

	private void sendCommit(String content) {
		String commentUrl = NetInterface.host
				+ "articleComment_toComment.action";
		// parent_id "0" posts a top-level comment. The keys and values arrays are matched by
		// position, so both must change together.
		NetWorkTask commentTask = new NetWorkTask(1, "",
				commentUrl, new String[] { "channel_id", // 栏目id
						"article_id", "parent_id", "content", "user_id",
						"user_name", "sessionid" }, new String[] { channel_id,
						id + "", "0", content, app.user.getId(),
						app.user.getNickName(), app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							// status 1 is success: the keyboard is hidden, the input cleared and
							// the list reloaded, so the new comment appears. Any other status
							// shows the server's desc text.
							if (status == 1) {
								HideSoftInput.hiddenSoft(NewsPostsDetailActivity.this);
								commitContentEt.setText("");
								showToast("评论成功");
								getCommitList();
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
				});
		doHttpRequest(commentTask);
	}

	/**
	 * 获取发布详情
	 */
	private void getPostsInfo() {
		String url = NetConstant.HOST
				+ "/service/newsApi.ashx?action=news_detail&id=" + id;
		NetWorkTask newsTask = new NetWorkTask(1, "", url,
				new String[] {}, new String[] {},
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							// Only the first element of "ds" is used. An empty or missing array
							// throws JSONException, which is caught below and leaves the views
							// unchanged.
							JSONArray dataArray = jo.getJSONArray("ds");
							JSONObject object = dataArray
									.getJSONObject(0);
							if (object != null) {
								Posts = object;
								title_tv.setText(object.getString("title"));// 标题
								posts_title_tv.setText(object.getString("title"));
								// The wrapper page fits content to the device width, turns off
								// phone and email auto-linking, and caps images at 100% width so
								// wide pictures don't scroll sideways.
								StringBuilder bodyWebAll = new StringBuilder(
										"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta content=\"width=device-width, "
												+ "initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\""
												+ "name=\"viewport\"/><meta content=\"telephone=no\"name=\"format-detection\"/>"
												+ "<meta content=\"email=no\"name=\"format-detection\"/>"
												+ "<style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);"
												+ "-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}"
												+ "td{border-style:solid}</style></head><body></body></html>");
								String bodyWeb = "<span style=\"font-weight:bold;font-size:large;\"><b>"
										+ object.getString("title")
										+ "</b></span><br/><br/>"
										+ object.getString("content");
								// The article is inserted just before "</body>", the only body tag
								// in the template. The bold title comes first, then the server's
								// HTML content.
								bodyWebAll.insert(
										bodyWebAll.indexOf("</body>"), bodyWeb);
								myWebView.loadDataWithBaseURL("",
										bodyWebAll.toString(), "text/html",
										"UTF-8", "");
								myWebView.setVerticalScrollBarEnabled(false);
							} else {
								// 数据为空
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
				});
		doHttpRequest(newsTask);
	}

	/**
	 * 评论列表
	 */
	private void getCommitList() {
		String commentListUrl = NetConstant.HOST
				+ "/service/newsApi.ashx?action=getcomment&id=" + id;
		NetWorkTask getListTask = new NetWorkTask(1, "",
				commentListUrl, new String[] {}, new String[] {},
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							JSONArray rows = jo.getJSONArray("ds");
							// Old rows are cleared first, so reloading after a new comment
							// replaces the list instead of appending to it. Removing the rows also
							// detaches their WebViews, which the listener below destroys.
							postsCommitLl.removeAllViews();
							// Each row gets its own WebView. With N comments, N WebViews are
							// created, and each is sized WRAP_CONTENT so the row grows to fit its
							// content.
							for (int i = 0; i < rows.length(); i++) {
								JSONObject item = rows.getJSONObject(i);
								View postsItemView = LayoutInflater.from(
										NewsPostsDetailActivity.this).inflate(
										R.layout.item_posts_commit_ll, null);
								ImageView head_show_commit = (ImageView) postsItemView
										.findViewById(R.id.head_show);
								TextView nick_name = (TextView) postsItemView
										.findViewById(R.id.nick_name);
								TextView commit_content_tv = (TextView) postsItemView
										.findViewById(R.id.commit_content_tv);
								TextView time = (TextView) postsItemView
										.findViewById(R.id.time);
								RelativeLayout web_view_container = (RelativeLayout) postsItemView
										.findViewById(R.id.web_view_container);
								nick_name.setText(item.getString("user_name"));
								// The same comment text goes both into this TextView and, as HTML,
								// into the row's WebView.
								commit_content_tv.setText(item.getString("content"));
								WebView mWebView = new WebView(getApplicationContext());
								mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
								mWebView.getSettings().setUseWideViewPort(true);
								mWebView.getSettings().setLoadWithOverviewMode(true);
								mWebView.setScrollbarFadingEnabled(false);
								web_view_container.addView(mWebView, new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT));
								mWebView.setFocusable(false);
								mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
								StringBuilder bodyWebAll = new StringBuilder(
										"<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta content=\"width=device-width, " +
												"initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"" +
												"name=\"viewport\"/><meta content=\"telephone=no\"name=\"format-detection\"/>" +
												"<meta content=\"email=no\"name=\"format-detection\"/>" +
												"<style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);" +
												"-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}" +
												"td{border-style:solid}</style></head><body></body></html>");
								String bodyWeb = item.getString("content");
								bodyWebAll.insert(bodyWebAll.indexOf("</body>"), bodyWeb);
								mWebView.loadDataWithBaseURL("", bodyWebAll.toString(), "text/html", "UTF-8", "");
								// The WebView is destroyed when it leaves the window, whether the
								// list is rebuilt or the activity goes away. After that it cannot
								// be reused, so a reattached row would need a new one.
								mWebView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
									@Override
									public void onViewAttachedToWindow(View view) {
									}

									@Override
									public void onViewDetachedFromWindow(View view) {
										// 释放评论的WebView
										WebView webView = (WebView) view;
										webView.removeAllViews();
										webView.destroy();
									}
								});
								time.setText(item.getString("add_time"));
								postsCommitLl.addView(postsItemView);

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
				});
		doHttpRequest(false, getListTask);
	}

	/**
	 * 收藏
	 * 
	 * @param isCollect
	 */
	private void collectPost(final boolean isCollect) {
		String collectUrl = NetInterface.host
				+ "commonCollection_article.action";
		// The type sent to the server is "1" to collect and "2" to cancel a favorite.
		String type = "1";
		if (isCollect) {
			type = "1";
		} else {
			type = "2";
		}
		NetWorkTask collectTask = new NetWorkTask(0, "", collectUrl,
				new String[] { "aim_id",
						"type", "self_user_id", "sessionid" }, new String[] {
						id + "", type, app.user.getId(),
						app.user.getSessionId() },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							int status = jo.getInt("status");
							// The button's selected state changes only on status 1, so a failed
							// request leaves the icon as it was. A network failure is ignored
							// without a message.
							if (status == 1) {
								if (isCollect) {
									like_btn.setSelected(true);
									showToast("收藏成功");
								} else {
									like_btn.setSelected(false);
									showToast("取消收藏成功");
								}
							} else {
								// 失败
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
				});
		doHttpRequest(collectTask);
	}

	private void showShareDialog() {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog
				.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
					@Override
					public void onClickWechatCricle() {
						// Each dialog option passes a platform name to getShareUrl. Moments uses
						// the library's WechatMoments.NAME constant, and the other three use
						// literal names.
						getShareUrl(WechatMoments.NAME);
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

	// 获取链接  type： 	Wechat  WechatMoments  QQ  SinaWeibo
	private void getShareUrl(final String platform) {
		// Without a login, empty user and session strings are sent; a share link can still be
		// requested.
		String userId = "";
		String sessionId = "";
		// The string form of an int always has at least one character, so this check always passes
		// and the request is always sent.
		if (!TextUtils.isEmpty(id+"")) {
			if (app.user.getId() != null)
			{
				userId =  app.user.getId();
				sessionId = app.user.getSessionId();
			}
			String url = NetInterface.host + "aShare_tocltt.action";
			NetWorkTask getShareUrlTask = new NetWorkTask(0, "", url,
					new String[] { "self_user_id", "sessionid", "id" }, new String[] {
					userId,sessionId , id + "" },
					new NetWorkTask.OnTaskDoneCallBack() {
						@Override
						public void onTaskDoneSucess(String rawRes, int taskId,
													 String taskTag) {
							// rawRes是字符串，而这个字符串可以是一个json数据
							try {
								JSONObject jo = new JSONObject(rawRes);
								int status = jo.getInt("status");
								if (status == 1) {
									// A fresh share link is fetched for every share, and the
									// target URL, title and image are updated before the platform
									// is chosen.
									taegetUrl = jo.getString("share_link");
									title = Posts != null ? Posts.getString("title") : title;
									if(postsImages.size() >0){
										imageUrl = postsImages.get(0);
									}
									String imgUrl =  URLEncoder.encode(imageUrl)
											.replaceAll("%2F", "/").replaceAll("%3A", ":");
									share.setPlatform(platform);
									// Moments gets the title as both heading and text, plus the
									// unencoded image URL. The other platforms get zhaiYao as text
									// and the encoded image URL.
									if(platform.equals(WechatMoments.NAME)){
										share.initShare(title, title, imageUrl, taegetUrl, null);
									}else{
										share.initShare(title,zhaiYao,imgUrl,taegetUrl, null);
									}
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
							Toast.makeText(getApplicationContext(), "获取分享链接出错",
									Toast.LENGTH_SHORT).show();
						}
					});
			doHttpRequest(getShareUrlTask);
		}
	}


	@Override
	protected void onDestroy() {   //Activity销毁时，提示系统回收
		// RESULT_OK is set before super.onDestroy so the result is recorded while the activity
		// still finishes.
		setResult(RESULT_OK);
		super.onDestroy();
		// The article WebView's children are removed before destroy, and the WebView is dropped
		// only after the base class has finished its own teardown.
		myWebView.removeAllViews();
		myWebView.destroy();
	}

}
