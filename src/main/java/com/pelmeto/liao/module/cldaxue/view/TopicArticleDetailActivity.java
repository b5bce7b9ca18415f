/*
 * Shows a discussion article's comment list under a header view and lets a logged-in user post a
 * new comment. The comments load 40 at a time through CoursePresenter. One parameter map (id,
 * pagesize, pageindex) is built in initData and reused by every load. Pull-to-refresh, load-more,
 * an RxBus UpDataPageEvent and a successful post each set pageindex and call loadCommentList.
 * Results come back through the IPinglunView callbacks, where getForumPinglun replaces or appends
 * rows and switches load-more on or off. An emotion keyboard fragment is bound to the comment box
 * and can consume the back key.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.util.KeyboardUtils;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.request.target.Target;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.module.cldaxue.adapter.TopicGroupArticleCommentAdapter;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.TopicGroupArticleDetailBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IPinglunView;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicArticleDetailActivity extends WeiboBaseActivity implements IPinglunView {


    /**
     * Holds the article detail whose getFollow_status drives the follow button in bindGuanzuView.
     */
    private TopicGroupArticleDetailBean mGroupArticleDetailBean;
    /**
     * Wraps mAdapter so the header view sits above the comments, which is why change notifications
     * go to this wrapper and not to mAdapter.
     */
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;

    private SmartRefreshLayout smartRefresh;
    private TopicGroupArticleCommentAdapter mAdapter;
    private View headerView;
    private CoursePresenter coursePresenter;
    /**
     * One-based page number that is copied into mParams under "pageindex". When it is 1,
     * getForumPinglun clears the list before adding rows.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Shared query map for every comment load. After initData, only "pageindex" changes.
     */
    private HashMap<String, Object> mParams;
    private String articleId;
    private EmotionMainFragment mEmotionMainFragment;
    private EditText mCommentEt;
    private ImageView iv_emoj;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_article_detail);
    }

    @Override
    protected void initView() {
        setTitleText("讨论详情");
        setRightButtonVisibility(true);
        coursePresenter = new CoursePresenter(this, this);

        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1, so getForumPinglun replaces the list instead of
                // appending to it.
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                loadCommentList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more moves to the next page. For example, after page 1 returned 40 rows,
                // the request goes out with pageindex 2 and its rows are appended.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                loadCommentList();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new TopicGroupArticleCommentAdapter(mContext);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        // The header is added to the wrapper before the wrapper is set on the RecyclerView.
        headerAndFooterRecyclerViewAdapter.addHeaderView(initHeaderView());
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
        mCommentEt = (EditText) findViewById(R.id.news_comment_et);
        KeyboardUtils.initFloatLayout(mContext, findViewById(R.id.floatView));
        iv_emoj = (ImageView) findViewById(R.id.iv_emoj);
        // Must run after smartRefresh, mCommentEt and iv_emoj are looked up, because
        // initEmotionKeyBoard binds the fragment to those three views.
        initEmotionKeyBoard();

    }

    private View initHeaderView() {
        // A null parent means the XML root's layout attributes are not applied when the view is
        // inflated.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.header_topic_article_detail, null);
        return headerView;
    }

    private void initEmotionKeyBoard() {
        mEmotionMainFragment = new EmotionMainFragment();
        mEmotionMainFragment.bindToContentView(smartRefresh);
        mEmotionMainFragment.bindToEditText(mCommentEt);
        mEmotionMainFragment.bindToEmotionButton(iv_emoj);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fl_emotionkeyboard, mEmotionMainFragment);//替换
        // commitAllowingStateLoss does not throw if the activity's state has already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    protected void bindEvent() {
        // headerView is the view inflated by initHeaderView, not part of the activity layout, so
        // its child is found through it.
        headerView.findViewById(R.id.gotoGroupRl).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent event) throws Exception {
                // Only events carrying this class's simple name trigger a load, and such an event
                // loads the next page rather than page 1.
                if (event.getmClassName().equals(TopicArticleDetailActivity.class.getSimpleName())) {
                    mCurrentPageIndex++;
                    mParams.put("pageindex", mCurrentPageIndex);
                    loadCommentList();
                }
            }
        }, AndroidSchedulers.mainThread()));
    }

    @Override
    protected void initData() {
        articleId = getIntent().getStringExtra("KEY_ID");
        mParams = new HashMap<>();
        mParams.put("id", articleId);
        // The page size of 40 must match the 40-row check in getForumPinglun, which decides
        // whether more pages exist.
        mParams.put("pagesize", 40);
        mParams.put("pageindex", mCurrentPageIndex);
        loadArticleDetail();
        loadCommentList();

    }

    private void loadArticleDetail() {
    }

    private void loadCommentList() {
        coursePresenter.getForumPinglun(mParams);
    }

    private void bindArticleViews() {
    }

    private void deleleArticle() {
    }

    private void bindGuanzuView() {
        TextView guanzuTv = (TextView) headerView.findViewById(R.id.guanzuTv);
        // A follow_status of 1 shows the followed state and disables the button. Any other value
        // shows the follow action.
        if (mGroupArticleDetailBean.getFollow_status() == 1) {
            guanzuTv.setText("已关注");
            guanzuTv.setEnabled(false);
        } else {
            guanzuTv.setText("+ 关注");
            guanzuTv.setEnabled(true);
            guanzuTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.gotoGroupRl:
                break;
            case R.id.tv_submit:
                // If the user is not logged in, the method returns before the keyboard is hidden
                // or the input is read.
                if (!AppApplication.getInstance().checkLogin(mContext)) {
                    return;
                }
                // The emotion keyboard is hidden before the content check, so it closes even when
                // the input is empty.
                mEmotionMainFragment.hideEmotionKeyBoards();
                // trim makes input of only whitespace count as empty.
                String content = mCommentEt.getText().toString().trim();
                if (StringUtil.isEmpty(content)) {
                    showToast("请输入评论");
                    return;
                }
                publishComment(content);
                break;
        }
    }

    private void publishComment(String content) {
        // Uses a separate map, so posting leaves the paging state in mParams untouched.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", articleId);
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
    public void dianzan(int type) {

    }

    @Override
    public void deletePinglun(int type) {

    }

    @Override
    public void submitPinglun(int type) {
        // Type 1 is success. The input is cleared and the list reloads from page 1 so the new
        // comment shows.
        if (type == 1) {
            mCommentEt.setText("");
            mCurrentPageIndex = 1;
            mParams.put("pageindex", mCurrentPageIndex);
            loadCommentList();
        }
    }

    @Override
    public void getForumPinglun(ArrayList<WeiboComment> list) {
        // On page 1, old rows are removed before the new ones are added.
        if (mCurrentPageIndex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(list);
        // Notifies the wrapper, since its positions are shifted by the header.
        headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        // Fewer rows than the page size means this is the last page. For example, 40 rows keep
        // load-more enabled, while 12 rows or an empty list disable it.
        if (list.size() < 40) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        // Both calls are made because either gesture may have started this load.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the emotion panel takes the back press, the emoji button icon is reset and the
            // event is consumed. Otherwise the default back handling runs.
            boolean isIntercept = mEmotionMainFragment.isInterceptBackPress();
            if (isIntercept) {
                iv_emoj.setImageResource(R.drawable.compose_emoticonbutton_background);
                return true;
            }
            //遵循事件传递机制
        }
        return super.onKeyDown(keyCode, event);
    }
}
