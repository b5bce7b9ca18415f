/*
 * Shows a detail record passed as the "data" extra: a header image, title, HTML content in a
 * WebView, and any comments passed as "data2". onCreate sets the layout, reads mDetail, and then
 * fills the title area, web view and comment list, all of which read mDetail or the layout.
 * Sending a comment checks login through the App user and posts to the comment endpoint. On
 * success it appends a locally built row instead of reloading. Sharing uses the launcher's
 * "share_type" extra with the record id, and Umeng analytics is notified on resume and pause.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.views.utils.HideSoftInput;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.Comment;
import com.pelmeto.liao.entity.InformationDetail;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.MyLog;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class InformationDetailActivity extends ShareBaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate and used by the title, web view, share and comment posting; every
     * later use assumes the "data" extra was set.
     */
    private InformationDetail mDetail;
    private EditText commentEt;
    private LinearLayout mCommentLinear;
    /**
     * Created in initCommentContainer and used only to stamp comments added after a successful
     * send, with second precision.
     */
    private SimpleDateFormat mFormater;

    /**
     * Assigned only when a comment list was passed; sendCommit's success path reuses it to inflate
     * the new row.
     */
    private LayoutInflater mInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_detail);
        // Must be read before initTitle and initCompanyIntroWebView, because both dereference it.
        mDetail = (InformationDetail) getIntent().getSerializableExtra("data");
        initTitle();
        initCompanyIntroWebView();
        initCommentContainer();
    }

    private void initCommentContainer() {
        mFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // When no list is passed, both the list and the input row are hidden, so commenting is not
        // offered; IndustryActivity passes none.
        ArrayList<Comment> commentList = (ArrayList<Comment>) getIntent().getSerializableExtra("data2");
        mCommentLinear = (LinearLayout) findViewById(R.id.comment_container);
        if (commentList == null) {
            mCommentLinear.setVisibility(View.GONE);
            findViewById(R.id.input_ll).setVisibility(View.GONE);
        } else {
            mInflater = LayoutInflater.from(this);
            for (Comment comment : commentList) {
                addCommentView(mInflater, comment);
            }
        }

    }

    private void addCommentView(LayoutInflater inflater, Comment comment) {
        // Inflating with a null parent ignores the XML root's layout params, which is why
        // MATCH_PARENT/WRAP_CONTENT params are set explicitly before adding.
        View commentView = inflater.inflate(R.layout.item_comment, null);
        ImageView imageIv = (ImageView) commentView.findViewById(R.id.head_show);
        TextView usernameTv = (TextView) commentView.findViewById(R.id.nick_name);
        TextView timeTv = (TextView) commentView.findViewById(R.id.time);
        TextView contentTv = (TextView) commentView.findViewById(R.id.commit_content_tv);
        // 显示图片
        ImageLoader.getInstance().displayImage(comment.getPhoto(), imageIv);
        // Shows the nickname when it is non-empty according to StringUtil.isEmpty, and otherwise
        // falls back to the user name.
        usernameTv.setText(StringUtil.isEmpty(comment.getNick_name()) ? comment.getUser_name() : comment.getNick_name());
        timeTv.setText(comment.getAdd_time());
        contentTv.setText(comment.getContent());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        commentView.setLayoutParams(lp);
        // Rows are appended in order, so passed comments keep their list order and newly sent ones
        // come after them.
        mCommentLinear.addView(commentView);

    }

    private void initCompanyIntroWebView() {
        LinearLayout webViewLinear = (LinearLayout) findViewById(R.id.information_webview_container);
        // Created in code with the application context and added to the container rather than
        // declared in the layout.
        WebView myWebView = new WebView(getApplicationContext());
        myWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置页面宽度为自适应屏幕
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        myWebView.setScrollbarFadingEnabled(false);
        webViewLinear.addView(myWebView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        myWebView.setFocusable(false);
        myWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The template adds a device-width viewport and styles that cap images at full width and
        // wrap long words, so the content fits the column.
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">" +
                "<meta content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0;\"" +
                "name=\"viewport\"/><meta content=\"telephone=no\"name=\"format-detection\"/><meta content=\"email=no\"" +
                "name=\"format-detection\"/><style type=\"text/css\">a,button,input{-webkit-tap-highlight-color:rgba(0,0,0,0);" +
                "-webkit-tap-highlight-color:transparent}img{max-width:100%}*{word-wrap:break-word}td{border-style:solid}" +
                "</style></head><body></body></html>");
        String html = mDetail.getContent();
        // The content goes just before the closing body tag and becomes the body's only content;
        // StringBuilder.insert writes "null" if the content is null.
        sb.insert(sb.indexOf("</body>"), html);
        myWebView.loadDataWithBaseURL("", sb.toString(),
                "text/html", "UTF-8", "");
    }

    private void initTitle() {
        findViewById(R.id.title_left_iv).setOnClickListener(this);
        TextView headTitleTv = (TextView) findViewById(R.id.head_title_tv);
        // The header text and the label above the web view come from the "title" and "category"
        // extras; IndustryActivity sends a company-detail title and an introduction label.
        headTitleTv.setText(getIntent().getStringExtra("title"));

        TextView webViewTitleTv = (TextView) findViewById(R.id.webview_title_tv);
        webViewTitleTv.setText(getIntent().getStringExtra("category"));

        ImageView headIv = (ImageView) findViewById(R.id.information_head_iv);
        ImageLoader.getInstance().displayImage(mDetail.getImg_url(), headIv);

        TextView titleTv = (TextView) findViewById(R.id.information_title_tv);
        titleTv.setText(mDetail.getTitle());
        commentEt = (EditText) findViewById(R.id.commit_content_et);
        findViewById(R.id.send_commint_btn).setOnClickListener(this);

        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng analytics can track visits to this
        // screen.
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
            case R.id.send_commint_btn:
                sendComment();
                break;
            case R.id.share_btn:
                // The share type comes from the launcher (IndustryActivity sends "19") and is sent
                // with this record's id.
                String shareType = getIntent().getStringExtra("share_type");
                MyLog.i(shareType + "  sharetype   -- id : " + mDetail.getId());
                share(NetInterface.SHARED_URL, shareType, mDetail.getId());
                break;
        }
    }

    private void sendComment() {
        App app = (App) getApplication();
        // A null user id means not logged in; the login screen opens and the typed text is left in
        // the input.
        if (app.user.getId() == null) {
            // 未登陆
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        } else {
            // 已经登陆
            final String content = commentEt.getText().toString();
            // Only empty text is rejected; whitespace-only content passes TextUtils.isEmpty and is
            // sent.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(getApplicationContext(), "请输入评论内容", Toast.LENGTH_SHORT).show();
            } else {
                // 正常发送
                User user = app.user;
                sendCommit(user, content);
            }
        }
    }

    /**
     * Every request field comes from mDetail and the given user, including the session id, with
     * parent_id fixed at "0".
     */
    private void sendCommit(final User user, final String content) {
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
                // The new row is built from the current App user and the device clock, not from
                // the response, whose body is not read.
                User user = ((App) getApplication()).user;
                Comment comment = new Comment();
                comment.setPhoto(user.getHeadShow());
                comment.setNick_name(user.getNickName());
                comment.setUser_name(user.getUser_name());
                comment.setContent(content);
                comment.setAdd_time(mFormater.format(new Date()));
                // Appended with the saved inflater; the comment list is not fetched again.
                addCommentView(mInflater, comment);
                commentEt.setText("");
                // The input is cleared and the keyboard hidden only on success, so the text stays
                // in place after a fail or error.
                HideSoftInput.hiddenSoft(InformationDetailActivity.this);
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
}
