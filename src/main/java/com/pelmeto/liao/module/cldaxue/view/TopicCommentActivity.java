/*
 * The intent's WeiboComment fills the header with avatar, name, time, content, like count and like
 * icon, plus a delete button shown only to its author. Its id keys the paged reply query. initView
 * subscribes to RxBus twice. A posted WeiboComment becomes the reply target and changes the input
 * hint. An UpDataPageEvent named for TopicArticleDetailActivity loads the next page. Like, delete
 * and submit go through CoursePresenter. Its IPinglunView callbacks then update the header in
 * place, reload from page 1, or post a refresh event and close the screen.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.IBaseView;
import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.adapter.CommentArticleAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IPinglunView;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Screen for one comment and its replies. The header shows the WeiboComment passed under KEY_BEAN,
 * and replies load below it 40 per page. A reply goes to replyTarget, which is the main comment or
 * one picked through RxBus.
 */
public class TopicCommentActivity extends WeiboBaseActivity implements IPinglunView {


    /**
     * Given the main comment through setComment in initData before any replies load.
     */
    private CommentArticleAdapter commentArticleAdapter;
    private EmotionMainFragment mEmotionMainFragment;
    private EditText mCommentEt;
    private ImageView iv_emoj;
    /**
     * The comment from the intent. dianzan(int) changes its like fields in place after a
     * successful toggle.
     */
    private WeiboComment commentDetail;
    /**
     * Id used when posting a reply. It starts as commentDetail and is replaced by any WeiboComment
     * posted on the default RxBus.
     */
    private WeiboComment replyTarget;
    private CoursePresenter coursePresenter;
    /**
     * One-based reply page, copied into mParams under "pageindex".
     */
    private int mCurrentPageIndex = 1;
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefresh;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_comment);
    }

    @Override
    protected void initView() {
        iv_emoj = (ImageView) findViewById(R.id.iv_emoj);
        mCommentEt = (EditText) findViewById(R.id.news_comment_et);
        smartRefresh = findViewById(R.id.smartRefresh);
        // Only load-more is wired here, so there is no pull-to-refresh on this screen.
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                loadCommentList();
            }
        });
        // The casts need mContext to be this activity, implementing both IBaseView and
        // LifecycleProvider. Otherwise a ClassCastException is thrown.
        coursePresenter = new CoursePresenter((IBaseView) mContext, (LifecycleProvider) mContext);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        commentArticleAdapter = new CommentArticleAdapter(mContext);
        recyclerView.setAdapter(commentArticleAdapter);
        // Any WeiboComment posted to the default bus, from any sender, becomes the reply target.
        // Its user's name goes into the hint.
        Disposable replySubscription = RxBus.getDefault().register(WeiboComment.class, new Consumer<WeiboComment>() {
            @Override
            public void accept(WeiboComment weiboComment) throws Exception {
                replyTarget = weiboComment;
                mCommentEt.requestFocus();
                mCommentEt.setHint("回复 " + replyTarget.getUser().getName() + " :");
            }
        }, AndroidSchedulers.mainThread());
        Disposable refreshSubscription = RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent event) throws Exception {
                // Matches the name that deletePinglun posts. A matching event loads the next page,
                // not page 1.
                if (event.getmClassName().equals(TopicArticleDetailActivity.class.getSimpleName())) {
                    mCurrentPageIndex++;
                    mParams.put("pageindex", mCurrentPageIndex);
                    loadCommentList();
                }
            }
        }, AndroidSchedulers.mainThread());
        add(replySubscription);
        add(refreshSubscription);
        KeyboardUtils.initFloatLayout(mContext, findViewById(R.id.floatView));
        initEmotionKeyBoard();
    }

    private void initEmotionKeyBoard() {
        mEmotionMainFragment = new EmotionMainFragment();
        mEmotionMainFragment.bindToContentView(smartRefresh);
        mEmotionMainFragment.bindToEditText(mCommentEt);
        mEmotionMainFragment.bindToEmotionButton(iv_emoj);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_emotionkeyboard, mEmotionMainFragment);//替换
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.rl_header).setOnClickListener(this);
        findViewById(R.id.tv_userName).setOnClickListener(this);
        findViewById(R.id.iv_dianzan).setOnClickListener(this);
        findViewById(R.id.iv_pinglun).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        findViewById(R.id.deleteIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Must not be null, because setComment, bindHeaderView and getId all use it below.
        commentDetail = (WeiboComment) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        // Replies go to the main comment until the bus supplies another target.
        replyTarget = commentDetail;
        // The adapter is given replyTarget, which at this point is still the main comment.
        commentArticleAdapter.setComment(replyTarget);
        bindHeaderView();
        mParams = new HashMap<>();
        // The reply list is fetched by the main comment's id, not by replyTarget.
        mParams.put("id", commentDetail.getId());
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPageIndex);
        loadCommentList();
    }

    private void loadCommentList() {
        coursePresenter.getForumPinglun(mParams);
    }

    /**
     * The avatar URL passes through addPrexUrlIfNeed before Glide loads it into iv_header.
     */
    private void bindHeaderView() {
        //头像
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(commentDetail.getUser().getAvatar()))
                .into((ImageView) findViewById(R.id.iv_header));
        ((TextView) findViewById(R.id.tv_userName)).setText(commentDetail.getUser().getName());
        ((TextView) findViewById(R.id.tv_time)).setText(commentDetail.getAdd_time_show());
        ((TextView) findViewById(R.id.tv_content)).setText(WeiBoContentTextUtil.getWeiBoContent(commentDetail.getContent(), mContext, (TextView) findViewById(R.id.tv_content)));
        ((TextView) findViewById(R.id.tv_zanCount)).setText(commentDetail.getThumbup_count() + "");
        // A thumbup_status of 0 shows the unliked icon. Any other value shows the liked one.
        if (commentDetail.getThumbup_status() == 0) {
            ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        } else {
            ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
        //删除按钮
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        // The delete button shows only when a user is logged in and that user's id, as a string,
        // equals the author's id. For example, 123 matches "123". Without a user, the button is
        // hidden.
        if (userInfoBean != null && String.valueOf(userInfoBean.getId()).equals(commentDetail.getUser().getId())) {
            findViewById(R.id.deleteIv).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.deleteIv).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.deleteIv:
                // Deletion waits for confirmation from an action sheet. Only its single item calls
                // deleteComment.
                new ActionSheetDialog(mContext).builder()
                        .addSheetItem("删除评价", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        deleteComment();
                                    }
                                }).create().show();
                break;
            case R.id.iv_dianzan:
                // Liking requires login; when checkLogin fails, nothing is sent.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    dianzan();
                }
                break;
            case R.id.iv_pinglun:
                // The main comment goes back onto the bus. replySubscription receives it, which
                // makes the main comment the reply target again and updates the hint.
                RxBus.getDefault().post(commentDetail);
                break;
            case R.id.tv_submit:
                add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
                    @Override
                    public void accept(UpDataPageEvent event) throws Exception {
                        if (event.getmClassName().equals(TopicArticleDetailActivity.class.getSimpleName())) {
                            mCurrentPageIndex++;
                            mParams.put("pageindex", mCurrentPageIndex);
                            loadCommentList();
                        }
                    }
                }, AndroidSchedulers.mainThread()));
                if (!AppApplication.getInstance().checkLogin(mContext)) {
                    return;
                }
                mEmotionMainFragment.hideEmotionKeyBoards();
                // trim makes input of only whitespace count as empty, which shows a toast instead
                // of posting.
                String content = mCommentEt.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    showToast("请输入评论");
                    return;
                }
                publishComment(content);
                break;
        }
    }

    private void deleteComment() {
        HashMap<String, Object> hashParams = new HashMap<>();
        // Deletes the main comment, whatever the reply target is.
        hashParams.put("id", commentDetail.getId());
        coursePresenter.deletePinglun(hashParams);
    }

    private void dianzan() {
        HashMap<String, Object> hashParams = new HashMap<>();
        hashParams.put("id", commentDetail.getId());
        // Requests the opposite of the current state: 0 becomes 1, and any other value becomes 0.
        hashParams.put("status", commentDetail.getThumbup_status() == 0 ? 1 : 0);
        coursePresenter.dianzan(hashParams);
    }

    private void publishComment(String content) {
        HashMap<String, Object> params = new HashMap<>();
        // Uses replyTarget, so the reply goes to the comment last picked through the bus.
        params.put("id", replyTarget.getId());
        params.put("content", content);
        coursePresenter.submitPinglun(params);
    }

    @Override
    public void bindAllPlinglun(CailiaoDaxueCoursePinglunBean pinglunBean) {

    }

    @Override
    public void closeLoading() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public boolean onException(Exception e, Object o, Target target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o1, Target target, boolean b, boolean b1) {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed. It either closes the emotion panel and resets the emoji
            // icon, or finishes with the alpha_in/bottom_out animation.
            boolean isIntercept = mEmotionMainFragment.isInterceptBackPress();
            if (isIntercept) {
                iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
            } else {
                finish();
                overridePendingTransition(R.anim.alpha_in, R.anim.bottom_out);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void submitPinglun(int type) {
        // Type 1 is success. The input is cleared and the list reloads from page 1. replyTarget is
        // kept, so the next reply goes to the same comment.
        if (type == 1) {
            mCommentEt.setText("");
            mCurrentPageIndex = 1;
            mParams.put("pageindex", mCurrentPageIndex);
            loadCommentList();
        }
    }

    @Override
    public void dianzan(int type) {
        if (type == 1) {
            // Updates the header locally without refetching. For example, status 0 with count 5
            // becomes status 1 with count 6, and toggling again gives 0 and 5.
            commentDetail.setThumbup_status(commentDetail.getThumbup_status() == 0 ? 1 : 0);
            if (commentDetail.getThumbup_status() == 0) {
                commentDetail.setThumbup_count(commentDetail.getThumbup_count() - 1);
            } else {
                commentDetail.setThumbup_count(commentDetail.getThumbup_count() + 1);
            }
            ((TextView) findViewById(R.id.tv_zanCount)).setText(commentDetail.getThumbup_count() + "");
            if (commentDetail.getThumbup_status() == 0) {
                ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
            } else {
                ((ImageView) findViewById(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
            }
        }
    }

    @Override
    public void deletePinglun(int type) {
        if (type == 1) {
            // Posts an event with TopicArticleDetailActivity's simple name, the name that screen's
            // RxBus handler checks for, then closes this screen.
            RxBus.getDefault().post(new UpDataPageEvent(TopicArticleDetailActivity.class.getSimpleName()));
            finish();
        }
    }

    @Override
    public void getForumPinglun(ArrayList<WeiboComment> list) {
        // On page 1, old replies are removed before the new ones are added.
        if (mCurrentPageIndex == 1) {
            commentArticleAdapter.clear();
        }
        commentArticleAdapter.addData(list);
        // Fewer than 40 rows means the last page, so load-more is turned off. Exactly 40 keeps it
        // on.
        if (list.size() < 40) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        // Only finishLoadmore is called, because load-more is the only gesture wired on this
        // screen.
        smartRefresh.finishLoadmore();
    }
}
