/*
 * Shows one solution record passed in the Intent: an author header, a row for each related
 * solution, and a WebView with the title and article HTML, plus a comment box and a share button.
 * onCreate stores the record in mDetail before the init methods run, since they all read from it.
 * Tapping a related row fetches that item's full record and opens a new instance of this same
 * activity with it, so screens stack. Comments post through VolleyHttpClient after a login check,
 * and sharing goes to the inherited share method.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.utils.HideSoftInput;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.SolutionDetail;
import com.pelmeto.liao.entity.SolutionItem;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.ScreenUtils;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SolutionDetailActivity extends ShareBaseActivity implements View.OnClickListener {

	private SolutionDetail mDetail;
	private EditText commentEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_solution_detail);
		// The Intent must carry a serializable SolutionDetail under "data", either from the caller
		// or from OnSolutionItemClickListener below. Without it mDetail is null and initTitle
		// throws.
		mDetail = (SolutionDetail) getIntent().getSerializableExtra("data");
		initTitle();
		initSolutionList();
		initWebView();
	}

	private void initTitle() {
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		findViewById(R.id.share_btn).setOnClickListener(this);
		ImageView headIv = (ImageView) findViewById(R.id.head_show);
		ImageLoader.getInstance().displayImage(mDetail.getImg_url(), headIv);
		
		TextView nickNameTv = (TextView) findViewById(R.id.nick_name);
		nickNameTv.setText(mDetail.getUser_name());
		TextView timeTv = (TextView) findViewById(R.id.time);
		timeTv.setText(mDetail.getUpdate_time());
		commentEt = (EditText) findViewById(R.id.commit_content_et);
		findViewById(R.id.send_commint_btn).setOnClickListener(this);
	}

	/**
	 * 文章webview
	 */
	private void initWebView() {
		// Same WebView setup and HTML shell as InnovativeSolutionDetailActivity, with this
		// record's HTML inserted between the body tags.
		LinearLayout webViewLinear = (LinearLayout) findViewById(R.id.solutiondetail_webview_container);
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
		// The title goes into a bold, large span above the content, joined as raw HTML with two
		// line breaks between them.
		String html = "<span style=\"font-weight:bold;font-size:large;\"><b>"+mDetail.getTitle()+"</b></span><br/><br/>"
				+mDetail.getContent();
		sb.insert(sb.indexOf("</body>"), html);
		myWebView.loadDataWithBaseURL("", sb.toString(), "text/html", "UTF-8",
				"");
	}

	/**
	 * 解决方案列表
	 */
	private void initSolutionList() {
		// getRedVec must not return null; an empty list leaves the container with no rows.
		LinearLayout solutionListLinear = (LinearLayout) findViewById(R.id.solutiondetail_list_linear);
		LayoutInflater inflater = LayoutInflater.from(this);
		
		int marginBottom = ScreenUtils.dpToPxInt(this, 12);
		
		for (SolutionItem item : mDetail.getRedVec()) {
			// Inflated with no parent, the row gets no layout params from its XML root. They are
			// set below instead: full width, wrapped height and a 12 dp gap under each row.
			View itemView = inflater.inflate(R.layout.item_solution, null);
			ImageView itemImageIv = (ImageView) itemView.findViewById(R.id.solution_imageview);
			ImageLoader.getInstance().displayImage(item.getImg_url(), itemImageIv);
			TextView titleTv = (TextView) itemView.findViewById(R.id.solution_title_tv);
			titleTv.setText(item.getTitle());
			TextView contentTv = (TextView) itemView.findViewById(R.id.solution_content_tv);
			contentTv.setText(item.getZhaiyao());
			TextView tagTv = (TextView) itemView.findViewById(R.id.solution_tag_tv);
			tagTv.setText(item.getHangye());
			
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 0, 0, marginBottom);
			itemView.setLayoutParams(lp);
			// Each row gets its own listener holding its item, so a tap loads that row's id and
			// not the last one built.
			itemView.setOnClickListener(new OnSolutionItemClickListener(item));
			solutionListLinear.addView(itemView);
		}
		
		
	}

	@Override
	protected void onResume() {
		super.onResume();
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
			// Sharing is handed to the inherited share method with the share endpoint, the type
			// "17" and this record's id.
			share(NetInterface.SHARED_URL, "17", mDetail.getId());
			
			break;
		case R.id.send_commint_btn:
			sendComment();
			break;
		}
	}

	/**
	 * With no user id, this opens login and sends nothing; otherwise only an empty field is
	 * refused. The duration 0 used below equals Toast.LENGTH_SHORT.
	 */
	private void sendComment() {
		App app = (App) getApplication();
		if (app.user.getId()==null) {
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		} else {
			String content = commentEt.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(getApplicationContext(),
						"请输入评论内容", 0).show();
			} else {
				sendCommit(app.user, content);
			}
		}
	}

	/**
	 * Posts the channel and article ids, parent_id "0", the text, and the user's id, name and
	 * session id. Success clears the box and hides the keyboard; failure and error toast the
	 * callback's message.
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
		client.post(NetInterface.SEND_COMMENT_URL, params, "正在提交中", new RequestListener() {
			@Override
			public void onRequestSuccess(BaseResponseEntity response) {
				commentEt.setText("");
				HideSoftInput.hiddenSoft(SolutionDetailActivity.this);
				Toast.makeText(getApplicationContext(),
						"评论成功", 0).show();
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

	
	private class OnSolutionItemClickListener implements View.OnClickListener {
		
		private SolutionItem mItem;
		
		public OnSolutionItemClickListener(SolutionItem item) {
			mItem = item;
		}

		@Override
		public void onClick(View v) {
			loadItemDetail(mItem);
			
		}
		
		/**
		 * Posts the item id to the solution-detail endpoint. On success Gson parses the response
		 * values into a SolutionDetail, which opens in a fresh SolutionDetailActivity, so each tap
		 * adds a screen above this one.
		 */
		private void loadItemDetail(SolutionItem item) {
			
			HashMap<String, String> params = new HashMap<String, String>();

			params.put("id", item.getId());

			MyLog.i("params --- " + params.toString());

			VolleyHttpClient client = new VolleyHttpClient(SolutionDetailActivity.this);
			client.post(NetInterface.SOLUTION_DETAIL_URL, params, "正在加载中", new RequestListener() {
				@Override
				public void onRequestSuccess(BaseResponseEntity response) {
					Gson gson = new Gson();
					SolutionDetail detail = gson.fromJson(response.getValues(), SolutionDetail.class);
					Intent intent = new Intent(SolutionDetailActivity.this, SolutionDetailActivity.class);
					intent.putExtra("data", detail);
					startActivity(intent);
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
		
	}
}
