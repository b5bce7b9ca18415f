/*
 * Shows a paged two-column grid of material items inside a pull-to-refresh container and opens a
 * web detail screen when an item is tapped. Request parameters are built once from defaults plus
 * the caller's arguments, then shared and mutated by the refresh and load-more listeners, which
 * only change "pageindex" before asking the presenter for data. The presenter answers through
 * bindCmfData, which uses the same page counter to decide whether to replace or append items.
 * initData creates the presenter, so the listeners set up in initView depend on it having run
 * before any pull gesture.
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.presenter.CmfDataAcPresenter;
import com.pelmeto.liao.module.clg.view.iface.ICmfAcView;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.HotMaterialAdapter;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CmfDataListFragment extends BaseFragment implements ICmfAcView {

    private RecyclerView recyclerView;

    private SmartRefreshLayout smartRefreshLayout;

    private HotMaterialAdapter mAdapter;

    private HashMap<String, Object> mParams;

    /**
     * One-based page counter shared by the listeners and bindCmfData; page 1 means the next result
     * replaces the list.
     */
    private int mCurrentPageindex = 1;

    private CmfDataAcPresenter cmfDataAcPresenter;

    /**
     * Wraps the caller's filter map in the fragment arguments under "KEY_PARAMS" so initBundleData
     * can read it back.
     */
    public static Fragment create(HashMap<String, Object> params) {
        CmfDataListFragment cmfDataListFragment = new CmfDataListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PARAMS", params);
        cmfDataListFragment.setArguments(bundle);
        return cmfDataListFragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_cmf_data_list;
    }

    @Override
    protected void initBundleData() {
        // Defaults go in first so that putAll below lets caller keys override them; a
        // caller-supplied "pageindex" would replace the default of 1.
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);

        Bundle bundle = getArguments();
        if (bundle != null) {
            HashMap params = (HashMap) bundle.getSerializable("KEY_PARAMS");
            mParams.putAll(params);
        }
    }

    @Override
    protected void initView() {
        recyclerView = mView.findViewById(R.id.recyclerView);

        // The vlayout manager lays out the DelegateAdapter's sub-adapters, each with its own
        // layout helper.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled views of view type 0 in the pool set just above.
        viewPool.setMaxRecycledViews(0, 20);

        // The second argument tells the DelegateAdapter that sub-adapters report consistent item
        // types.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // Two columns; auto-expand off keeps a lone item in the last row at single-column width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        // 10 dp in pixels, used for margins and both gaps; on a screen with density 3.0 this is 30
        // px.
        int px10 = ScreenUtils.dpToPxInt(mContext, 10.0F);
        gridLayoutHelper.setMargin(px10, px10, px10, px10);
        gridLayoutHelper.setVGap(px10);
        gridLayoutHelper.setHGap(px10);

        mAdapter = new HotMaterialAdapter(mContext, gridLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
            @Override
            public void onItemClick(View itemView, MaterialBean item) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_material_clg))
                        .putExtra("KEY_ID", item.getId()));
            }
        });
        delegateAdapter.addAdapter(mAdapter);

        recyclerView.setAdapter(delegateAdapter);

        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from page 1 so bindCmfData clears old items before adding the
                // new page.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Load-more advances the shared counter; the next result is appended because the
                // counter is no longer 1.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                cmfDataAcPresenter.getMaterialList(mParams);
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        cmfDataAcPresenter = new CmfDataAcPresenter(this, this);
        cmfDataAcPresenter.getMaterialList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindLingyu(ArrayList<SortItem> lingyuList) {

    }

    @Override
    public void bindGongneng(ArrayList<SortItem> gongNengList) {

    }

    @Override
    public void bindCaizhi(ArrayList<SortItem> caiZhiList) {

    }

    @Override
    public void bindCmfData(ArrayList<MaterialBean> list) {
        // A null list leaves the adapter and the refresh layout untouched.
        if (list != null) {
            if (mCurrentPageindex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(list);

            // A short page means no more data; with a page size of 10, a reply of 7 items turns
            // load-more off, while 10 items keeps it on.
            if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }

            // Both finish calls are made because the same callback serves refresh and load-more
            // replies.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }
}
