/*
 * Shows a paged, pull-to-refresh list of demand posts filtered by caller-supplied request
 * parameters, opening a web detail page when a post is tapped. create stores the parameters in the
 * fragment's arguments, and initBundleData copies them into mParams. initData adds paging and
 * loads page 1, and the refresh and load-more listeners rewrite "pageindex" in that map before
 * asking the presenter again. bindSquareDemands replaces or extends the adapter depending on the
 * current page; mParams is created in initBundleData, so initView's listeners and initData both
 * rely on it having run first.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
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

/**
 * 描述：默认的 供需及帖子列表显示界面
 */

public class DemandSimpleFragment extends BaseFragment implements ISquareDemandView {
    //请求参数
    private HashMap<String, Object> mParams;
    //当前Page页数
    private int mCurrentPageindex = 1;
    private SquareDemandAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private SquareDemandPresenter demandPresenter;

    /**
     * The map goes into the Bundle as a Serializable under "KEY_PARAMS"; its keys become extra
     * request fields for every page.
     */
    public static Fragment create(HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PARAMS", params);
        Fragment fragment = new DemandSimpleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundleData() {
        // mParams is a new map, so the paging keys put into it later do not land in the map handed
        // to create. A missing bundle or missing params leaves it empty, and only paging is sent.
        mParams = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            HashMap<String, Object> params = (HashMap<String, Object>) bundle.getSerializable("KEY_PARAMS");
            if (params != null) {
                mParams.putAll(params);
            }
        }
    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Back to page 1 so that bindSquareDemands drops the old rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Bumped before the call, so the next reply is appended.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        });
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        //创建Adapter
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        //布局参数
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        // Padding puts 10dp above the first item, and the constructor argument sets the same
        // spacing between items.
        linearLayoutHelper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new SquareDemandAdapter(mContext, linearLayoutHelper);
        //添加Adapter
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
            @Override
            public void onItemClick(View view, SquareDemandBean data) {
                // The detail page gets a fixed title string and the demand id, converted to a
                // String, as "KEY_ID".
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.square_demand_detail)).putExtra("KEY_ID", data.getDemand_id() + ""));
            }
        });
    }

    @Override
    protected void initData() {
        demandPresenter = new SquareDemandPresenter(this, this);
        // These are put after the caller's entries, so any pageindex or pagesize passed to create
        // is overwritten here.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        demandPresenter.getDemand(mParams);
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_demand_simple;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> demandBeens) {
        // A null list is skipped entirely.
        if (demandBeens != null) {
            if (mCurrentPageindex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(demandBeens);
            // Fewer items than the page size marks the end; e.g. with a page size of 10, 4 items
            // turn load-more off.
            if (demandBeens.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    /**
     * Only the list callback does work here; this and the other ISquareDemandView callbacks below
     * are empty.
     */
    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean demandDetailBean) {

    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> zhuanquBeens) {

    }

    @Override
    public void bindHangyeField(ArrayList<SortItem> sortItems, boolean isZhuanqu, int position) {

    }

    @Override
    public void submitDemand(String item_id) {

    }

    @Override
    public void deleteDemandSuccess(String message) {

    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> urls) {

    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> urls) {

    }
}
