/*
 * Shows a paged, pull-to-refresh list of DemandBean items loaded through DemandPresenter, plus
 * toolbar buttons for sharing and for a help page. Paging works through a shared parameter map:
 * refresh rewinds mCurrentPageindex to 1, load-more advances it, and bindDemandList uses that
 * number to clear or append rows. The list uses a vlayout VirtualLayoutManager with a single
 * DemandAdapter added to a DelegateAdapter.
 */
package com.pelmeto.liao.module.home.view;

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
import com.pelmeto.liao.module.home.adapter.DemandAdapter;
import com.pelmeto.liao.module.home.entity.DemandBean;
import com.pelmeto.liao.module.home.presenter.DemandPresenter;
import com.pelmeto.liao.module.home.view.iface.IDemandView;
import com.pelmeto.liao.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：找采购界面
 */
public class FindDemandActivity extends BaseActivity implements IDemandView {
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Page numbering is 1-based; bindDemandList reads this value to tell a fresh load from an
     * appended page.
     */
    private int mCurrentPageindex = 1;//当前页
    //分页请求参数
    private HashMap<String, Object> mParams;

    private DemandAdapter mAdapter;
    private DemandPresenter demandPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_find_demand);
    }

    @Override
    protected void initView() {
        // Sets the title, shows the right icon and sets the help icon; their clicks are handled in
        // onClickEvent.
        setTitleText(getString(R.string.find_caigou));
        setRightIvShow(true);
        setRightLeftIvResId(R.drawable.icon_btn_question);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // mParams is created in initData, so this listener relies on initData having run
                // before the first pull.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemandList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so the reply is appended as the next
                // page.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemandList(mParams);
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // The DelegateAdapter hosts sub-adapters, each with its own LayoutHelper; here it holds
        // only mAdapter.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        // Converts 10dp to pixels for the current screen density, giving a 10dp gap between rows
        // and 10dp of padding above the first row.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new DemandAdapter(mContext, linearLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<DemandBean>() {
            @Override
            public void onItemClick(View view, DemandBean item) {
                // Opens the detail web page, passing the item's id as KEY_ID.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.detail_demand)).putExtra("KEY_ID", item.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        demandPresenter = new DemandPresenter(this, this);
        mParams = new HashMap<>();
        // The first request carries only page 1 and the shared page size, with no other filters.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        demandPresenter.getDemandList(mParams);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rightIv:
                // The share request uses its own parameter map with a fixed type value and is
                // independent of the list parameters.
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 22);
                ShareUtils.getInstance().share(mContext, params);
                break;
            case R.id.rightLeftIv:
                // The help page is opened with only a title and no KEY_ID.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.demand_bangzhu)));
                break;
        }
    }

    @Override
    public void bindDemandList(ArrayList<DemandBean> demandBeanList) {
        // A null list is skipped entirely, leaving the adapter and the refresh indicators as they
        // were.
        if (demandBeanList != null) {
            if (mCurrentPageindex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(demandBeanList);
            // A reply shorter than the page size is treated as the final page and turns load-more
            // off; a full page keeps it on.
            if (demandBeanList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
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
        // Stops both the refresh and the load-more indicators without changing the list contents.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
