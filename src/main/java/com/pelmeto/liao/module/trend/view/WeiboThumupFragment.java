/*
 * Shows the users who liked one weibo, loaded page by page from the trend API's user-list call
 * with list_type 5 and the weibo_id taken from the fragment arguments. initData builds the shared
 * query map and loads page 1. The load-more listener, onActivityResult and refreshData each set
 * currentIndex, copy it into "pageindex" and call loadThumupDatas. Its callback clears the adapter
 * for page 1, appends the page, and turns load-more on only when a full 40-row page came back.
 */
package com.pelmeto.liao.module.trend.view;

import android.content.Intent;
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
import com.pelmeto.liao.constant.ValueConstants;
import com.pelmeto.liao.module.trend.adapter.WeiboThumupAdapter;
import com.pelmeto.liao.module.trend.entity.WeiboContantBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 内容：微博点赞列表
 */

public class WeiboThumupFragment extends BaseFragment {
    private RecyclerView recycler_view;
    private SmartRefreshLayout smartRefreshLayout;
    private WeiboThumupAdapter weiboThumupAdapter;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_weibo_comment;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Next page; the increment is undone in onError if the request fails.
                currentIndex++;
                mParams.put("pageindex", currentIndex);
                loadThumupDatas();
            }
        });
        recycler_view = (RecyclerView) mView.findViewById(R.id.recycler_view);
        initRecyclerView();
    }

    /**
     * Query map reused by all requests; after initData only "pageindex" changes.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * 1-based index of the most recently requested page.
     */
    private int currentIndex = 1;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", 40);
        mParams.put("pageindex", currentIndex);
        mParams.put("list_type", 5);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Without arguments no weibo_id is sent.
            mParams.put("weibo_id", bundle.getString("KEY_ID"));
        }
        loadThumupDatas();
    }

    public void initRecyclerView() {
        weiboThumupAdapter = new WeiboThumupAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);
        recycler_view.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        recycler_view.setAdapter(weiboThumupAdapter);
        recycler_view.setFocusable(false);

    }

    /**
     * 加载点赞列表
     */
    private void loadThumupDatas() {
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).getUerList(mParams),
                new HttpRxCallback<ArrayList<WeiboContantBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<WeiboContantBean>> response) {
                if (response.getStatus() == 1) {

                    ArrayList<WeiboContantBean> list = response.getData();
                    if (currentIndex == 1) {
                        weiboThumupAdapter.clear();
                    }
                    // An empty page is replaced by one blank bean, so the adapter always receives
                    // at least one row; e.g. an empty first page shows a single blank item, and
                    // its size of 1 being below 40 disables load-more.
                    if (list.size() == 0) {
                        list.add(new WeiboContantBean());
                    }
                    weiboThumupAdapter.addData(list);
                    if (list.size() < 40) {
                        smartRefreshLayout.setEnableLoadmore(false);
                    } else {
                        smartRefreshLayout.setEnableLoadmore(true);
                    }
                }
                // Called after every success whatever the status, so the load-more indicator stops
                // even when the data is not used.
                smartRefreshLayout.finishLoadmore();

            }

            @Override
            public void onError(int errorno, String msg) {
                smartRefreshLayout.finishLoadmore();
                // Step back so the next load-more asks for the failed page again.
                if (currentIndex > 1) {
                    currentIndex--;
                    mParams.put("pageindex", currentIndex);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_REFRESH_DATA reloads the list from page 1.
        if (requestCode == ValueConstants.REQUEST_REFRESH_DATA) {
            // resultCode and data are not checked; the request code alone decides.
            currentIndex = 1;
            mParams.put("pageindex", currentIndex);
            loadThumupDatas();
        }
    }

    /**
     * fragment刷新数据
     */

    public void refreshData() {
        // Same reset as onActivityResult, callable from outside the fragment; page 1 makes the
        // callback clear the old rows.
        currentIndex = 1;
        mParams.put("pageindex", currentIndex);
        loadThumupDatas();
    }
}
