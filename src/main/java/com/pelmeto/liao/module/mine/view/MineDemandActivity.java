/*
 * Lists the current user's taken demands in a paged single-column list with pull-to-refresh and
 * load-more. initData builds the query map and makes the first request through DemandPresenter;
 * the refresh and load-more listeners change only "pageindex" and ask again. Results come back in
 * bindDemandList, which replaces the list on page 1 and appends on later pages. Tapping an item
 * opens its detail page in the shared web view.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.DemandBean;
import com.pelmeto.liao.module.home.presenter.DemandPresenter;
import com.pelmeto.liao.module.home.view.iface.IDemandView;
import com.pelmeto.liao.module.mine.adapter.DemandMineAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MineDemandActivity extends BaseActivity implements IDemandView {
    /**
     * 1-based page of the last request; bindDemandList compares it with 1 to decide between
     * clearing and appending.
     */
    private int mCurrentPageindex = 1;
    private DemandMineAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private DemandPresenter demandPresenter;
    SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_demand_mine);
    }

    @Override
    protected void initView() {
        setTitleText("我的接单");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Refresh resets to page 1 so the next bind replaces the list; it relies on mParams and
        // demandPresenter, which are created in initData.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);

                demandPresenter.getDemandList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more moves to the next page, e.g. 1 to 2, and the results are appended to
                // those already shown.
                mCurrentPageindex = mCurrentPageindex + 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemandList(mParams);

            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        final RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Up to 10 idle holders of view type 0 are kept for reuse while scrolling.
        viewPool.setMaxRecycledViews(0, 10);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // Rows are spaced 10dp apart, with another 10dp above the first row.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        layoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new DemandMineAdapter(mContext, layoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<DemandBean>() {
            @Override
            public void onItemClick(View view, DemandBean entity) {
                // Opens the detail page with the demand's id as KEY_ID.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.detail_demand)).putExtra("KEY_ID", entity.getId()));

            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        demandPresenter = new DemandPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // Limits the list to the current user's own demands; "pagesize" sets how many rows each
        // page holds.
        mParams.put("my_type", 1);
        demandPresenter.getDemandList(mParams);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindDemandList(ArrayList<DemandBean> demandBeans) {
        // A null list leaves the adapter, the load-more switch and both refresh indicators as they
        // were.
        if (demandBeans != null) {
            if (mCurrentPageindex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(demandBeans);
            // A short page marks the end of the data. Say the page size is 10: 4 rows turn
            // load-more off, while 10 rows leave it on.
            if (demandBeans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void jiedanSuccess() {

    }
}
