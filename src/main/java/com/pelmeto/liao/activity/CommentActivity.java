/*
 * Shows the comment list for one item and lets the logged-in user post a new comment to it. The
 * item id comes from the "id" extra, read in initTitle into mId, which initCommentData and
 * postComment both send, so both rely on initTitle having run first. initView builds the list and
 * adapter, creates the shared VolleyHttpClient, then loads the list, whose parsed rows replace the
 * adapter's data. A successful post appends a locally built Comment to the adapter rather than
 * reloading. Tapping a row opens UserInfoActivity for either the current user or the comment's
 * author.
 */
package com.pelmeto.liao.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvalia.base.BaseActivity;
import com.talvalia.ui.CustomTitleBar;
import com.pelmeto.liao.R;
import com.pelmeto.liao.adapter.CommentListAdapter;
import com.pelmeto.liao.app.App;
import com.pelmeto.liao.entity.Comment;
import com.pelmeto.liao.entity.User;
import com.pelmeto.liao.net.NetInterface;
import com.pelmeto.liao.tools.StringUtil;
import com.pelmeto.liao.tools.ViewUtil;
import com.pelmeto.liao.volley.BaseResponseEntity;
import com.pelmeto.liao.volley.RequestListener;
import com.pelmeto.liao.volley.VolleyHttpClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class CommentActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private CommentListAdapter mAdapter;
    private VolleyHttpClient mClient;
    private EditText mCommentEt;
    /**
     * Item id from the "id" extra; it is sent as "id" when loading comments and as "article_id"
     * when posting, and it is null if the starting intent had no such extra.
     */
    private String mId;

    @Override
    protected void initTitle(CustomTitleBar titleBar) {
        mId = getIntent().getStringExtra("id");
        TextView title = (TextView) LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_c_textview, null);
        title.setText("精彩评论");
        title.setTextColor(getResources().getColor(R.color.text_black));
        titleBar.setCenterView(title);
        View back = LayoutInflater.from(getApplicationContext()).inflate(R.layout.title_back, null);
        titleBar.setLeftView(back);
        titleBar.setOnTitleListener(new CustomTitleBar.TitleClickListener() {

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
            }
        });
        titleBar.setBackgroundResource(R.mipmap.top_bar_bg_w);
    }

    @Override
    protected void initView(RelativeLayout mContentView) {
        setMyContentView(R.layout.activity_comment);
        ListView listView = (ListView) findViewById(R.id.comment_listview);
        listView.setOnItemClickListener(this);
        mAdapter = new CommentListAdapter(this);
        listView.setAdapter(mAdapter);
        // Any touch on the list closes the soft keyboard; returning false leaves the event
        // unconsumed, so scrolling and item clicks still work.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ViewUtil.closeKeyBoard(CommentActivity.this);
                return false;
            }
        });

        mCommentEt = (EditText) findViewById(R.id.commit_content_et);
        findViewById(R.id.send_commint_btn).setOnClickListener(this);

        // CommentWebViewActivity passes true from its write-comment control and false from its
        // comment button, so only the write path gives the input field focus.
        boolean editMode = getIntent().getBooleanExtra("edit_mode", false);
        if (editMode) {
            mCommentEt.requestFocus();
        }

        // The client must exist before initCommentData below, which uses it at once; postComment
        // reuses the same instance.
        mClient = new VolleyHttpClient(this);

        initCommentData();
    }

    private void initCommentData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mId);
        // Null is passed where the submit call passes a loading message; failures and errors only
        // show the server's message and leave the list unchanged.
        mClient.post(NetInterface.COMMENT_LIST_URL, params, null, new RequestListener() {

            @Override
            public void onRequestSuccess(BaseResponseEntity response) {
                Gson gson = new Gson();
                // getRows holds the JSON array of comments, and the anonymous TypeToken subclass
                // keeps the ArrayList<Comment> generic type so Gson builds Comment objects.
                ArrayList<Comment> commentList = gson.fromJson(response.getRows(), new TypeToken<ArrayList<Comment>>() {
                }.getType());
                mAdapter.changeDataSource(commentList);
            }

            @Override
            public void onPreRequest() {

            }

            @Override
            public void onRequestFail(int code, String msg) {
                showToast(msg);
            }

            @Override
            public void onRequestError(int code, String msg) {
                showToast(msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.send_commint_btn:
            postComment();
            break;
        default:
            break;
        }
    }

    private void postComment() {
        // Declared final so the success callback can reuse the exact text that was sent when it
        // builds the local Comment.
        final String content = mCommentEt.getText().toString();
        final User user = App.getInstance().user;
        // The blank check comes first, so empty text is rejected even for a logged-out user; a
        // user counts as logged in only when present with a non-blank id, otherwise the login
        // screen opens.
        if (StringUtil.isBlank(content)) {
            showToast("评论内容不能为空");
        } else if (null != user && !StringUtil.isBlank(user.getId())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("article_id", mId);
            params.put("user_id", user.getId());
            params.put("content", content);
            params.put("sessionid", user.getSessionId());
            mClient.post(NetInterface.SUBMIT_COMMENT_URL, params, "正在提交中", new RequestListener() {

                @Override
                public void onRequestSuccess(BaseResponseEntity response) {
                    showToast("评论发送成功");
                    ViewUtil.closeKeyBoard(CommentActivity.this);
                    // The input is cleared only on success, so text that failed to send stays in
                    // the field for another try.
                    mCommentEt.setText("");
                    // The response body is not read; the new row is assembled from the device
                    // clock, formatted as yyyy-MM-dd HH:mm:ss, and the cached user's profile
                    // fields, then appended without refetching the list.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date();
                    String date = formatter.format(curDate);
                    Comment comment = new Comment();
                    comment.setAdd_time(date);
                    comment.setNick_name(user.getNickName());
                    comment.setUser_code(user.getUserCode());
                    comment.setPhoto(user.getHeadShow());
                    comment.setUser_id(user.getId());
                    comment.setContent(content);
                    mAdapter.addComment(comment);
                }

                @Override
                public void onPreRequest() {

                }

                @Override
                public void onRequestFail(int code, String msg) {
                    showToast(msg);
                }

                @Override
                public void onRequestError(int code, String msg) {
                    showToast(msg);
                }
            });
        } else {
            showToast("请登录后操作");
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment item = (Comment) parent.getAdapter().getItem(position);
        User user = App.getInstance().user;
        Intent intent = new Intent(this, UserInfoActivity.class);
        // The author is the logged-in user only when both ids are non-null and equal; that case
        // passes type 7 with no id, while every other case, including a logged-out viewer, passes
        // the author's user_id as "id".
        if (null != user && null != user.getId() && user.getId().equals(item.getUser_id())) {
            intent.putExtra("type", 7);
        } else {
            intent.putExtra("id", item.getUser_id());
        }
        startActivity(intent);
    }
}
