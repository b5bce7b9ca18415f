/*
 * Lists the demands the user has subscribed to in a paged list with pull-to-refresh and load-more.
 * A no-data panel is shown when the first page is empty. initData fills a shared parameter map and
 * asks SquareDemandPresenter for page 1. Refresh and load-more change only the page index in that
 * map and then request again. bindSquareDemands receives each page, switches between the empty
 * panel and the list, then replaces or appends rows based on the current page. Tapping a row opens
 * its detail in the shared web view screen.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.adapter.SquareDemandAdapter;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MySubcribeDemandActivity extends BaseActivity implements ISquareDemandView {

    private LinearLayout noDataLl;
    private CoordinatorLayout coordinatorLayout;
    private TextView dataCreateTv;
    SquareDemandPresenter demandPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * A 1-based page counter. It is reset on refresh and advanced before load-more.
     * bindSquareDemands checks it both for the empty-state test and for the choice between
     * clearing and appending.
     */
    private int mCurrentPageindex = 1;
    /**
     * Shared by all list requests. pagesize and list_type are set once in initData, and only
     * pageindex is rewritten.
     */
    private HashMap<String, Object> mParams;

    private SquareDemandAdapter demandAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_my_subcribe_demand);
        setTitleText("订阅的需求");
    }

    @Override
    protected void initView() {
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        noDataLl = (LinearLayout) findViewById(R.id.noDataLl);
        dataCreateTv = (TextView) findViewById(R.id.dataCreateTv);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh goes back to page 1, so the next result replaces the list. Both
                // listeners need demandPresenter and mParams, which initData creates.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request, so the arriving page is treated as a later page and
                // appended.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Built empty; rows arrive only through bindSquareDemands.
        demandAdapter = new SquareDemandAdapter(mContext, null);
        demandAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
            @Override
            public void onItemClick(View view, SquareDemandBean data) {
                // The demand_id, turned into a string, tells the web view which detail to show.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).
                        putExtra("KEY_TITLE", getString(R.string.square_demand_detail)).
                        putExtra("KEY_ID", "" + data.getDemand_id()));
            }
        });
        recyclerView.setAdapter(demandAdapter);
    }

    @Override
    protected void initEvent() {
        dataCreateTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        demandPresenter = new SquareDemandPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // list_type is fixed at 1 for this screen. pageindex starts at 1 from the field
        // initializer.
        mParams.put("list_type", 1);
        demandPresenter.getDemand(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> datas, boolean isCommon, int label_type) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> datas) {
        if (datas != null) {
            // The empty panel shows only when page 1 comes back empty. An empty later page, such
            // as page 3 after two full pages, keeps the list visible and only turns off load-more
            // below.
            if (datas.size() == 0 && mCurrentPageindex == 1) {
                noDataLl.setVisibility(View.VISIBLE);
                coordinatorLayout.setVisibility(View.GONE);
            } else {
                noDataLl.setVisibility(View.GONE);
                coordinatorLayout.setVisibility(View.VISIBLE);
            }
            // Page 1 replaces the old rows; later pages are appended.
            if (mCurrentPageindex == 1) {
                demandAdapter.clear();
            }
            demandAdapter.addData(datas);
            demandAdapter.notifyDataSetChanged();
            // Fewer items than a full page marks the end. With a page size of 10, 4 items turn
            // load-more off, while 10 items leave it on.
            if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);//返回的数据不满一页就不再加载更多
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
            // Both indicators are finished whichever gesture started the request. A null list
            // leaves the panels, the rows and the indicators unchanged.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean data) {

    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> datas) {

    }

    @Override
    public void submitDemand(String datas) {

    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> datas) {

    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> datas) {

    }

    @Override
    public void deleteDemandSuccess(String datas) {

    }
}
