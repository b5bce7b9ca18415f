/*
 * Lets the user write a comment on a post, or a reply to an existing comment when a KEY_CONTENT
 * extra is present, and posts it through TrendApi. initView finds the views and attaches an
 * emotion keyboard fragment to the edit text. initData reads the intent extras to pick the title
 * and hint. onClickEvent handles the confirm button and opens the contact and topic pickers, whose
 * results onActivityResult inserts at the cursor. When the forward box is ticked, the post is
 * first forwarded and the comment is sent only after that succeeds. A status-1 comment response
 * returns RESULT_OK and closes the screen.
 */
package com.pelmeto.liao.module.trend.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.KeyboardUtils;

import com.bumptech.glide.request.target.Target;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.view.EmotionMainFragment;
import com.pelmeto.liao.module.cldaxue.view.WeiboBaseActivity;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;

import java.util.HashMap;

/**
 * 发布评论
 */

public class WeiboCommentEditActivity extends WeiboBaseActivity {
    /**
     * Post id from the "KEY_ID" extra; sent as "id" with every comment and used as forward_id when
     * no "keyweiboId" extra is given.
     */
    private String id;
    private String content;
    EditText et_content;
    private ImageView iv_emoji;
    private LinearLayout ll_withReweet;
    private CheckBox cb_withReweet;
    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    public static final int REQUEST_GET_USER = 101;//选择@某人
    public static final int REQUEST_GET_HUATI = 102;//选择话题
    /**
     * Created in initEmotionKeyBoard and used again in onStop, so onStop depends on initView
     * having run.
     */
    private EmotionMainFragment mEmotionMainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
    }

    @Override
    protected void initView() {
        setRightButtonText("确定");
        et_content = findViewById(R.id.et_content);
        iv_emoji = findViewById(R.id.iv_emoji);
        ll_withReweet = findViewById(R.id.ll_withReweet);
        cb_withReweet = findViewById(R.id.cb_withReweet);
        KeyboardUtils.initFloatLayout(mContext, findViewById(R.id.contentLl));
        //表情键盘
        initEmotionKeyBoard();
    }

    /**
     * Binds the fragment to the content layout, the edit text and the emoji button before adding
     * it to fl_emotionkeyboard, so et_content and iv_emoji must already be found; initView calls
     * it last for that reason. commitAllowingStateLoss does not throw if the activity state was
     * already saved.
     */
    private void initEmotionKeyBoard() {
        mEmotionMainFragment = new EmotionMainFragment();
        mEmotionMainFragment.bindToContentView(findViewById(R.id.contentLl));
        mEmotionMainFragment.bindToEditText(et_content);
        mEmotionMainFragment.bindToEmotionButton(iv_emoji);
        mEmotionMainFragment.showKeyBordFist(false);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_emotionkeyboard, mEmotionMainFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.rl_aite).setOnClickListener(this);
        findViewById(R.id.rl_huati).setOnClickListener(this);
        findViewById(R.id.ll_withReweet).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // initData reads et_content, so it relies on initView having assigned it.
        id = getIntent().getStringExtra("KEY_ID");//动态的id
        content = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        // For example, content "Tom" gives hint "@Tom" and title 回复评论; no extra gives the plain
        // comment title and hint.
        if (!StringUtil.isEmpty(content)) {
            et_content.setHint("@" + content);
            setTitleText("回复评论");
        } else {
            setTitleText("写评论");
            et_content.setHint("评论动态...");
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.nav_right_text://发布
                // Sending requires a logged-in user and a non-empty edit text; only the empty-text
                // case shows a toast here.
                if (AppApplication.getInstance().checkLogin(this)) {
                    if (!StringUtil.isEmpty(et_content.getText().toString())) {
                        pinglunWithReweet();
                    } else {
                        showToast("评论不能为空");
                    }
                }
                break;
            case R.id.rl_aite:
                startActivityForResult(new Intent(this, WeiboContactActivity.class), REQUEST_GET_USER);
                break;
            case R.id.rl_huati:
                startActivityForResult(new Intent(this, WeiboTopicChooseListActivity.class), REQUEST_GET_HUATI);
                break;
            // Tapping anywhere on the row flips the checkbox, so the whole row acts as the forward
            // toggle.
            case R.id.ll_withReweet:
                if (cb_withReweet.isChecked()) {
                    cb_withReweet.setChecked(false);
                } else {
                    cb_withReweet.setChecked(true);
                }
                break;
        }
    }

    /**
     * 勾选时先转发微博再评论，否则直接评论
     */
    private void pinglunWithReweet() {
        if (cb_withReweet.isChecked()) {
            reweetWeibo();
        } else {
            commitComment();
        }
    }

    /**
     * 转发微博，成功后提交评论
     */
    private void reweetWeibo() {
        showProgressDialog();
        HashMap<String, Object> mParams = new HashMap<>();
        // The forwarded post uses the trimmed text, while commitComment sends the untrimmed text.
        mParams.put("content", et_content.getText().toString().trim());//微博内容
        // A non-empty "keyweiboId" extra takes priority over id as the source of the forward.
        String keyweiboId = getIntent().getStringExtra("keyweiboId");
        if (!StringUtil.isEmpty(keyweiboId)) {
            mParams.put("forward_id", keyweiboId); //转发源微博ID，此用于转发其他微博 keyweiboId
        } else {
            mParams.put("forward_id", id); //转发源微博ID，此用于转发其他微博
        }

        TrendApi service = RetrofitFactory.create(TrendApi.class);
        HttpRxServer.addRequest(service.publishWeibo(mParams), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                dissmissProgressDialog();
            }

            @Override
            public void onReqSuccess(Response<Object> ret) {
                dissmissProgressDialog();
                // The comment is chained only on status 1; on an error or any other status the
                // dialog is closed and the screen stays open with the text intact.
                if (ret.getStatus() == 1) {
                    commitComment();
                }
            }
        });
    }

    private void commitComment() {
        showProgressDialog();
        HashMap<String, Object> mParams = new HashMap<>();
        mParams.put("id", id);
        if (!StringUtil.isEmpty(content)) {
            mParams.put("content", "@" + content + " : " + et_content.getText().toString());
            TrendApi service = RetrofitFactory.create(TrendApi.class);
            HttpRxServer.addRequest(service.replyWeiboComment(mParams), new HttpRxCallback<Object>(mContext) {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    dissmissProgressDialog();
                }

                @Override
                public void onReqSuccess(Response<Object> ret) {
                    dissmissProgressDialog();
                    if (ret.getStatus() == 1) {
                        // RESULT_OK tells the caller the comment was accepted.
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });
        } else {
            mParams.put("content", et_content.getText().toString());
            TrendApi service = RetrofitFactory.create(TrendApi.class);
            HttpRxServer.addRequest(service.commentWeibo(mParams), new HttpRxCallback<Object>(mContext) {
                @Override
                public void onReqSuccess(Response<Object> ret) {
                    dissmissProgressDialog();
                    if (ret.getStatus() == 1) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    dissmissProgressDialog();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_GET_USER) {// 姓名返回
            // The contact picker answers with its own code GET_CONTANT_OK (120) rather than
            // RESULT_OK, unlike the topic branch below.
            if (resultCode == WeiboContactActivity.GET_CONTANT_OK) {
                String title = data.getExtras().getString("KEY_TITLE");
                // Inserts at the cursor, reads the cursor after the insertion, then restores it
                // because setText replaces the text with the styled version and resets the
                // selection; text "ab" with cursor at 1 and title "Tom" becomes "a@Tom :b" with
                // cursor at 7.
                et_content.getText().insert(et_content.getSelectionStart(), "@" + title + " :");
                int cursorPos = et_content.getSelectionEnd();
                et_content.setText(WeiBoContentTextUtil.getWeiBoContent(et_content.getText().toString(), this, et_content));
                et_content.setSelection(cursorPos);
            }
        } else if (requestCode == REQUEST_GET_HUATI) {// 话题返回
            if (resultCode == RESULT_OK) {
                String title = data.getExtras().getString("KEY_TITLE");
                // Same insert-restyle-restore steps as the contact branch, with the topic wrapped
                // as "#title#".
                et_content.getText().insert(et_content.getSelectionStart(), "#" + title + "#");
                int cursorPos = et_content.getSelectionEnd();
                et_content.setText(WeiBoContentTextUtil.getWeiBoContent(et_content.getText().toString(), this, et_content));
                et_content.setSelection(cursorPos);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the emotion keyboard once the screen is no longer visible.
        mEmotionMainFragment.hideEmotionKeyBoards();
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // Both Glide listener callbacks return false, so Glide keeps its default handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }

}
