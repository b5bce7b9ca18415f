/*
 * Shows one innovative-solution record passed in the launching Intent: a header image, title,
 * summary and industry tags, two WebViews holding its product and company HTML, a comment box and
 * a share button. onCreate reads the record into mDetail first, and every init method and later
 * handler reads from it, so the record must be present before any of them runs. Comments are
 * posted through VolleyHttpClient after a login check. Sharing first asks the server for a share
 * link through HttpUntil, then hands the returned link, title, image and summary to ShareUtils for
 * the chosen platform.
 */
package com.pelmeto.liao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.common.views.utils.HideSoftInput;
import com.talvalia.base.NetWorkTask;
import com.talvalia.until.HttpUntil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.InnovativeDetail;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.tools.ShareUtils;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.ui.ShareDialog;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InnovativeSolutionDetailActivity extends Activity implements View.OnClickListener {

	private InnovativeDetail mDetail;
	private EditText commentEt;
	// ----------------分享-------------------//
	private ShareUtils share;
	/**
	 * Request list handed to HttpUntil with every request made by doHttpRequest; this class itself
	 * only passes it on.
	 */
	protected ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>> TaskList = new ArrayList<AsyncTask<? extends Object, ? extends Object, ? extends Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_innovative_detail);
		// The Intent must carry a serializable InnovativeDetail under "data". If the extra is
		// missing, mDetail is null and the init calls below throw; if it holds another type, the
		// cast fails.
		mDetail = (InnovativeDetail) getIntent().getSerializableExtra("data");
		initTitle();
		initProjectIntroWebView();
		initCompanyIntroWebView();
	}

	private void initCompanyIntroWebView() {
		LinearLayout webViewLinear = (LinearLayout) findViewById(R.id.innovative_company_webview_container);
		WebView myWebView = new WebView(getApplicationContext());
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");	
		// Wide viewport plus overview mode make the page start zoomed out to fit its width, while
		// the viewport meta below pins the scale at 1.0 with user zoom off.
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.setScrollbarFadingEnabled(false);
		webViewLinear.addView(myWebView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		myWebView.setFocusable(false);
		myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The page is a fixed shell. Its head holds a device-width viewport, format-detection
		// metas that stop phone numbers and emails from becoming links, and CSS that caps images
		// at the screen width and wraps long words; the record's HTML goes into the empty body.
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>");
		sb.append("<html><head>"
				+ "<meta charset=\"utf-8\">"
				+ "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\""
				+ "name=\"viewport\"/>"
				+ "<meta content=\"telephone=no\""
				+ "name=\"format-detection\"/>"
				+ "<meta content=\"email=no\""
				+ "name=\"format-detection\"/>"
				+ "<style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}td{border-style:solid}</style>"
				+ "</head>");
		sb.append("<body>");
		sb.append("</body></html>");
		String html = mDetail.getCxsj_gsjj();// 取得html的文件内容
		// The shell contains one "</body>", so the record's HTML lands between "<body>" and
		// "</body>". If the getter returns null, StringBuilder inserts the text "null".
		sb.insert(sb.indexOf("</body>"), html);
		// The page is passed in as a string with empty base and history URLs, so nothing is
		// fetched to build it.
		myWebView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8",
				"");
	}

	/**
	 * Same WebView setup and shell as initCompanyIntroWebView, but filled from getCxsj_cpxq into
	 * the project container. A change to the template or settings has to be made in both methods,
	 * and in SolutionDetailActivity's copy.
	 */
	private void initProjectIntroWebView() {
		LinearLayout webViewLinear = (LinearLayout) findViewById(R.id.innovativedetail_project_webview_container);
		WebView myWebView = new WebView(getApplicationContext());
		myWebView.getSettings().setDefaultTextEncodingName("UTF-8");	
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.setScrollbarFadingEnabled(false);
		webViewLinear.addView(myWebView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		myWebView.setFocusable(false);
		myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		StringBuilder sb = new StringBuilder();
		sb.append("<!DOCTYPE html>");
		sb.append("<html><head>"
				+ "<meta charset=\"utf-8\">"
				+ "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\""
				+ "name=\"viewport\"/>"
				+ "<meta content=\"telephone=no\""
				+ "name=\"format-detection\"/>"
				+ "<meta content=\"email=no\""
				+ "name=\"format-detection\"/>"
				+ "<style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}td{border-style:solid}</style>"
				+ "</head>");
		sb.append("<body>");
		sb.append("</body></html>");
		String html = mDetail.getCxsj_cpxq();// 取得html的文件内容
		sb.insert(sb.indexOf("</body>"), html);
		myWebView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8",
				"");
	}

	/**
	 * Binds the back, share and send buttons to onClick and builds the tag row. It also keeps the
	 * comment EditText in commentEt, which sendComment and the success callback use.
	 */
	private void initTitle() {
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		ImageView headIv = (ImageView) findViewById(R.id.innovative_head_iv);
		ImageLoader.getInstance().displayImage(mDetail.getImg_url(), headIv);

		TextView titleTv = (TextView) findViewById(R.id.innovative_title_tv);
		titleTv.setText(mDetail.getTitle());
		TextView contentTv = (TextView) findViewById(R.id.innovative_content_tv);
		contentTv.setText(mDetail.getZhaiyao());
		LinearLayout tagLinear = (LinearLayout) findViewById(R.id.innovative_tags_container);
		initTagsGroup(tagLinear);
		commentEt = (EditText) findViewById(R.id.commit_content_et);
		findViewById(R.id.send_commint_btn).setOnClickListener(this);
	}

	private void initTagsGroup(LinearLayout tagLinear) {
		String tagStr = mDetail.getHangye();
		// Tags are drawn only when the industry string contains a comma. "a,b" gives two tags,
		// while a blank string, or a single value such as "a" with no comma, leaves the row empty.
		if (StringUtil.isBlank(tagStr) || !tagStr.contains(",")) {
			return;
		}

		// String.split drops trailing empty pieces but keeps leading and middle ones, so "a,b,"
		// yields two tags while ",a" yields an empty tag before "a".
		String[] tags = tagStr.split(",");

		// Padding and margins are given in dp and converted to pixels once, before the loop, so
		// every tag gets the same spacing on any screen density.
		int paddingTop = ScreenUtils.dpToPxInt(this, 4);
		int paddingLeft = ScreenUtils.dpToPxInt(this, 6);

		int marginTop = ScreenUtils.dpToPxInt(this, 6);
		int marginLeft = ScreenUtils.dpToPxInt(this, 3);

		for (String tag : tags) {
			TextView tagView = new TextView(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.topMargin = marginTop;
			lp.leftMargin = marginLeft;
			lp.rightMargin = marginLeft;
			tagView.setLayoutParams(lp);
			tagView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
			tagView.setText(tag);
			tagView.setTextSize(12);
			tagView.setTextColor(0xff79241c);
			tagView.setBackgroundResource(R.drawable.shape_tag_bg);
			tagLinear.addView(tagView);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics resume and pause calls are paired in onResume and onPause so the SDK can
		// time this page.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_iv:
			finish();
			break;
		case R.id.share_btn:
			// ShareSDK and ShareUtils are set up on the first tap only and reused afterward. share
			// must be non-null before the dialog opens, because getShareUrl's callback calls it
			// without a check.
			if (share == null) {
				ShareSDK.initSDK(this);
				share = new ShareUtils(this);
			}
			showShareDialog();
			break;
		case R.id.send_commint_btn:
			sendComment();
			break;
		}
	}

	/**
	 * Opens the login screen and sends nothing when the app's user has no id. Otherwise it refuses
	 * only an empty field, so text made only of spaces is still sent.
	 */
	private void sendComment() {
		App app = (App) getApplication();
		if (app.user.getId() == null) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			String content = commentEt.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
			} else {
				sendCommit(app.user, content);
			}
		}
	}

	/**
	 * Posts the text with the record's channel and article ids, parent_id "0", and the user's id,
	 * name and session id. On success the box is cleared and the keyboard hidden; on failure or
	 * error the message given to the callback is toasted.
	 */
	private void sendCommit(User user, String content) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("channel_id", mDetail.getChannel_id());
		params.put("article_id", mDetail.getId());
		params.put("parent_id", "0");
		params.put("content", content);
		params.put("user_id", user.getId());
		params.put("user_name", user.getUser_name());
		params.put("sessionid", user.getSessionId());

		VolleyHttpClient client = new VolleyHttpClient(this);
		client.post(NetInterface.SEND_COMMENT_URL, params, "正在提交中",
				new RequestListener() {
					@Override
					public void onRequestSuccess(BaseResponseEntity response) {
						commentEt.setText("");
						HideSoftInput.hiddenSoft(InnovativeSolutionDetailActivity.this);
						Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRequestFail(int code, String msg) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onRequestError(int code, String msg) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onPreRequest() {

					}
				});
	}

	private void showShareDialog() {
		ShareDialog shareDialog = new ShareDialog(this);
		shareDialog
				.setOnShareDialogActionListenr(new ShareDialog.OnShareDialogActionListenr() {
					// Each dialog button passes a platform name to getShareUrl, where only the
					// Moments name is treated differently.
					public void onClickWechatCricle() {
						getShareUrl("WechatMoments");
					}

					public void onClickWechat() {
						getShareUrl("Wechat");
					}

					public void onClickSina() {
						getShareUrl("SinaWeibo");
					}

					public void onClickQQ() {
						getShareUrl("QQ");
					}
				});
		shareDialog.show();
	}

	/**
	 * Asks the share endpoint for this record's link, sending type "16" and the record id. A
	 * status of 1 sets the platform on share, fills it from the response and starts sharing; any
	 * other status toasts the response's "desc".
	 */
	private void getShareUrl(final String platform) {
		String type = "16";
		final String id = mDetail.getId();
		App app = (App) getApplication();
		if (app.user.getId() != null) {
			app.user.getId();
			app.user.getSessionId();
		}
		NetWorkTask task = new NetWorkTask(0, "", NetInterface.SHARED_URL,
				new String[] { "type", "id" }, new String[] { type, id },
				new NetWorkTask.OnTaskDoneCallBack() {
					@Override
					public void onTaskDoneSucess(String rawRes, int taskId,
							String taskTag) {
						try {
							JSONObject jo = new JSONObject(rawRes);
							if (jo.getInt("status") == 1) {
								String taegetUrl = jo.getString("share_link");
								String title = jo.getString("title");
								share.setPlatform(platform);
								String shareImage = jo.getString("img_url");
								String zhaiYao = jo.getString("zhaiyao");
								// When the platform equals WechatMoments.NAME, the title is passed
								// as both of the first two arguments; other platforms get the
								// summary as the second.
								if (platform.equals(WechatMoments.NAME)) {
									share.initShare(title, title, shareImage,
											taegetUrl, null);
								} else {
									share.initShare(title, zhaiYao, shareImage,
											taegetUrl, null);
								}
								share.startShare();
							} else {
								Toast.makeText(getApplicationContext(),
										jo.getString("desc"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onTaskDoneFail(String rawRes, int taskId,
							String taskTag) {
						Toast.makeText(getApplicationContext(), "获取分享链接出错", Toast.LENGTH_SHORT)
								.show();
					}
				});
		doHttpRequest(task);
	}

	/**
	 * Routes the task through the HttpUntil instance obtained for the application context,
	 * together with TaskList.
	 */
	protected void doHttpRequest(NetWorkTask netWorkTask) {
		HttpUntil.getIndtence(getApplicationContext()).doHttpRequest(true,
				TaskList, netWorkTask);
	}

}
