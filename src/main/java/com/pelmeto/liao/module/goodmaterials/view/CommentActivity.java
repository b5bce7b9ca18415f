/*
 * Shows a paged list of comments with pull-to-refresh and load-more, and lets the user post a new
 * comment. initData builds two parameter maps: params for fetching pages and params_comment for
 * posting. Both get a "type" chosen from the launching intent's "from" extra. Page requests go
 * through the presenter, which calls back getCommentList; a successful post calls back
 * commitComment, which resets to page 1 and fetches again. mCurrentPageIndex is shared by the
 * listeners and the callbacks, and it decides whether a result replaces the list or extends it.
 */
package com.pelmeto.liao.module.goodmaterials.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.goodmaterials.adapter.CommentAdapter;
import com.pelmeto.liao.module.goodmaterials.entity.Comment;
import com.pelmeto.liao.module.goodmaterials.presenter.HaocailiaoPresenter;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoCommentView;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentActivity extends BaseActivity implements IHaocailiaoCommentView {
    private HaocailiaoPresenter mHaocailiaoPresenter;
    /**
     * Page number sent as "pageindex". It starts at 1, and getCommentList tests for 1 to decide
     * whether to clear the adapter before adding rows.
     */
    private int mCurrentPageIndex = 1;
    private EditText et_comment;
    /**
     * Query for the comment list. Its "pageindex" entry is overwritten in place before every
     * fetch, so the same map is reused throughout.
     */
    private HashMap<String, Object> params;
    /**
     * Body for posting. It carries the same "type" as params and gets "content" added on each
     * submit.
     */
    private HashMap<String, Object> params_comment;
    private SmartRefreshLayout smartRefreshLayout;
    private CommentAdapter mAdapter;
    private String comment;
    private ImageView iv_commit;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_comment);
    }

    @Override
    protected void initView() {
        setTitleText("所有评论");
        this.et_comment=  (EditText) findViewById(R.id.et_comment);
        this.iv_commit = (ImageView) findViewById(R.id.iv_commit);
        iv_commit.setOnClickListener(this);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // Both listeners use params and mHaocailiaoPresenter, which are only created in initData,
        // so they rely on no refresh or load-more firing before it has run.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next callback clear the list instead of appending to
                // it.
                mCurrentPageIndex = 1;
                params.put("pageindex", mCurrentPageIndex);
                mHaocailiaoPresenter.getCommentList(params);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Advances before the request, so a load-more asking for page 3 leaves
                // mCurrentPageIndex at 3 whatever the outcome.
                mCurrentPageIndex++;
                params.put("pageindex", mCurrentPageIndex);
                mHaocailiaoPresenter.getCommentList(params);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CommentAdapter(this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mHaocailiaoPresenter = new HaocailiaoPresenter(this, this);
        params  = new HashMap<>();
        params_comment = new HashMap<>();
        params.put("pageSize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        params.put("pageindex", mCurrentPageIndex);
        String from = getIntent().getStringExtra("from");
        // Only these three labels set a type (0, 2 or 4). Any other or missing extra leaves both
        // maps without a "type" entry.
        if ("高校投票".equals(from)) {
            params.put("type", 0);
            params_comment.put("type", 0);
        } else if ("好材料".equals(from)) {
            params.put("type", 2);
            params_comment.put("type", 2);
        } else if ("十大科技成果".equals(from)) {
            params.put("type", 4);
            params_comment.put("type", 4);
        }
        mHaocailiaoPresenter.getCommentList(params);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_commit:
                comment = this.et_comment.getText().toString();
                // Empty input only shows a toast; nothing is sent.
                if (StringUtil.isEmpty(comment)) {
                    showToast("请输入内容");
                } else {
                    // The "content" key is overwritten on each submit, so the map holds just the
                    // latest text.
                    params_comment.put("content", comment);
                    mHaocailiaoPresenter.commitComment(params_comment);
                }
                break;
        }
    }

    @Override
    public void getCommentList(ArrayList<Comment> commentList) {
        if (commentList != null) {
            // Page 1 means a refresh or a reload after posting, so old rows are dropped before the
            // new ones are added.
            if (mCurrentPageIndex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(commentList);
            // A page shorter than the page size is treated as the last one. With a size of 10, a
            // page of 7 rows turns load-more off, while a full 10 keeps it on.
            if (commentList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both finishers run even when the list is null, so whichever indicator is spinning stops.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void commitComment(String str) {
        et_comment.setText("");
        // Reloads from the first page so the new comment shows up in a fresh list.
        mCurrentPageIndex = 1;
        params.put("pageindex", mCurrentPageIndex);
        mHaocailiaoPresenter.getCommentList(params);
    }

    @Override
    public void deleteComment(String str) {

    }
}
