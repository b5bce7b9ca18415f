/*
 * Shows the paged comment list of one post, 40 per page. initData builds the shared request map
 * mParams (pagesize, pageindex, id) and loads page 1. The load-more listener advances
 * currentIndex, and refreshData resets it to 1. Each response clears the adapter when on page 1,
 * appends the items, and turns load-more off when a page holds fewer than 40. mParams is only
 * created in initData, so load-more and refreshData depend on it having run, and currentIndex and
 * "pageindex" must be changed together.
 */
package com.pelmeto.liao.module.trend.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.trend.adapter.WeiboCommentAdapter;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 微博评论列表
 */
public class WeiboCommentFragment extends BaseFragment {
    /**
     * 1-based page number, always mirrored into mParams "pageindex".
     */
    private int currentIndex = 1;
    private RecyclerView recycler_view;
    private WeiboCommentAdapter weiboCommentAdapter;
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefresh;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initView() {
        smartRefresh = mView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request and rolled back in onError if it fails.
                currentIndex++;
                mParams.put("pageindex", currentIndex);
                loadCommentDatas();
            }
        });
        recycler_view = mView.findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        mParams = new HashMap<String, Object>();
        // Must match the 40 used in the end-of-list check in loadCommentDatas.
        mParams.put("pagesize", 40);
        mParams.put("pageindex", currentIndex);
        Bundle args = getArguments();
        if (args != null) {
            mParams.put("id", args.getString("KEY_ID"));
        }
        loadCommentDatas();
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_weibo_comment;
    }

    /**
     * The adapter also receives the post id from the "KEY_ID" argument when arguments exist.
     */
    public void initRecyclerView() {
        weiboCommentAdapter = new WeiboCommentAdapter(mContext);
        Bundle args = getArguments();
        if (args != null) {
            weiboCommentAdapter.setmWeiboId(args.getString("KEY_ID"));
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        recycler_view.setAdapter(weiboCommentAdapter);
        recycler_view.setFocusable(false);
    }

    private void loadCommentDatas() {
        TrendApi service = RetrofitFactory.create(TrendApi.class);
        HttpRxServer.addRequest(service.getWeiboComments(mParams), new HttpRxCallback<ArrayList<WeiboComment>>(mContext) {
            @Override
            public void onError(int errorCode, String errorMsg) {
                smartRefresh.finishLoadmore();
                // Rollback keeps a retry on the same page: if page 3 fails, currentIndex returns
                // to 2, so the next load-more asks for 3 again; page 1 is never lowered.
                if (currentIndex > 1) {
                    currentIndex--;
                    mParams.put("pageindex", currentIndex);
                }
            }

            @Override
            public void onReqSuccess(Response<ArrayList<WeiboComment>> ret) {
                smartRefresh.finishLoadmore();
                if (ret.getStatus() == 1) {
                    ArrayList<WeiboComment> weiboComments = ret.getData();
                    if (currentIndex == 1) {
                        weiboCommentAdapter.clear();
                    }
                    // This happens on any page with no results, and the one placeholder makes the
                    // size 1, so load-more is then turned off.
                    if (weiboComments.size() == 0) {
                        //添加一条显示暂无评论
                        weiboComments.add(new WeiboComment());
                    }
                    weiboCommentAdapter.addData(weiboComments);
                    //当返回的数据长度少于设定的值说明已经获取完毕
                    if (weiboComments.size() < 40) {
                        smartRefresh.setEnableLoadmore(false);
                    } else {
                        smartRefresh.setEnableLoadmore(true);
                    }

                }
            }
        });

    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        // With currentIndex back at 1, the success callback clears the adapter before adding the
        // fresh first page.
        currentIndex = 1;
        mParams.put("pageindex", currentIndex);
        loadCommentDatas();
    }
}
