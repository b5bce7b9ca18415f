/*
 * Shows one paged list of saved items in a fragment, and the title passed to create decides which
 * one: one of the five tab strings picks the adapter, the layout, the click target and the
 * presenter call. initView builds the list and its adapter, initData builds the request map and
 * asks for page 1, and getList routes each request by title. The presenter's reply comes back
 * through the matching bind method, which resets or appends rows and turns load-more on or off.
 * mParams and mCurrentPageindex are shared by the refresh, load-more and bind paths.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.adapter.NewAdapter;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.cmf.adapter.CmfDataStaggeredAdapter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.EnterpriseAdapter;
import com.pelmeto.liao.module.home.adapter.HotMaterialAdapter;
import com.pelmeto.liao.module.home.adapter.ProductAdapter;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.mine.presenter.MineShouchangPresenter;
import com.pelmeto.liao.module.mine.view.iface.IMineShouchangView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MineShouchangFragment extends BaseFragment implements IMineShouchangView{


    /**
     * Set once from the arguments; it is compared against the tab string resources in both
     * initView and getList, so both methods must branch on the same strings.
     */
    private String title;
    /**
     * Left null if the title matches none of the five tab strings.
     */
    private BaseDelegateAdapter mAdapter;
    private MineShouchangPresenter mineShouchangPresenter;
    /**
     * Request parameters that are reused and changed in place for every call; pageindex is
     * overwritten before each request and my_type on each getList.
     */
    private HashMap<String, Object> mParams;
    /**
     * One-based page number; the bind methods clear the list only when it is 1.
     */
    private int mCurrentPageindex = 1;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initBundleData() {
        // Reads the value stored under KEY_TITLE by create.
        Bundle bundle = getArguments();
        if (bundle != null) {
            title = bundle.getString("KEY_TITLE");

        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine_shouchang;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh starts again at page 1 so that the bind method clears the old rows;
        // mParams is created only in initData, so this listener relies on initData having run
        // first.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                getList();
            }
        });

        // Asks for the next page, e.g. from 2 to 3; the bind method then appends instead of
        // clearing because the index is no longer 1.
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                getList();

            }
        });
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 recycled views of view type 0 in the pool.
        viewPool.setMaxRecycledViews(0, 10);

        // The second argument tells vlayout that the sub-adapters share one set of item view
        // types.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        int margin10 = ScreenUtils.dpToPxInt(mContext, 10.0f);
        if (getString(R.string.tab_qiye).equals(title)) {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
            linearLayoutHelper.setMargin(margin10, margin10, margin10, margin10);
            mAdapter = new EnterpriseAdapter(mContext, linearLayoutHelper);
            mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean>() {
                @Override
                public void onItemClick(View view, EnterpriseBean enterpriseBean) {
                    mContext.startActivity(new Intent(mContext, EnterpriseDetailActivity.class)
                            .putExtra("KEY_ID", enterpriseBean.getCompany_id()));
                }
            });
        } else if (getString(R.string.tab_cmf).equals(title)) {
            // Replaces the VirtualLayoutManager set above with a two-column vertical staggered
            // grid for this tab only.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
            mAdapter = new CmfDataStaggeredAdapter(mContext);
            mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
                @Override
                public void onItemClick(View view, MaterialBean materialBean) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.detail_material_clg))
                            .putExtra("KEY_ID", materialBean.getId()));
                }
            });
        } else if (getString(R.string.tab_clg).equals(title)) {
            // Two columns, without stretching a last short row to fill the width, with 10dp
            // margins and gaps.
            GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
            gridLayoutHelper.setAutoExpand(false);
            gridLayoutHelper.setMargin(margin10, margin10, margin10, margin10);
            gridLayoutHelper.setVGap(margin10);
            gridLayoutHelper.setHGap(margin10);
            mAdapter = new HotMaterialAdapter(mContext, gridLayoutHelper);
            mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
                @Override
                public void onItemClick(View view, MaterialBean materialBean) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.detail_material_clg))
                            .putExtra("KEY_ID", materialBean.getId()));
                }
            });

        } else if (getString(R.string.tab_new).equals(title)) {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
            linearLayoutHelper.setMargin(margin10, margin10, margin10, margin10);

            mAdapter = new NewAdapter(mContext, linearLayoutHelper);
            mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<NewBean>() {
                @Override
                public void onItemClick(View view, NewBean newBean) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.detail_new))
                            .putExtra("KEY_ID", newBean.getId()));
                }
            });
        } else if (getString(R.string.tab_product).equals(title)) {
            // Only the top margin is set here; the constructor argument is the gap between items.
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(10);
            linearLayoutHelper.setMargin(0, margin10, 0, 0);
            mAdapter = new ProductAdapter(mContext, linearLayoutHelper);
            mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductBean>() {
                @Override
                public void onItemClick(View view, ProductBean productBean) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.detail_product))
                            .putExtra("KEY_ID", productBean.getProduct_id()));
                }
            });
        }
        // Exactly one sub-adapter is added, so the whole list is the single kind chosen by the
        // title.
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        mineShouchangPresenter = new MineShouchangPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        getList();
    }

    /**
     * Sends a request for the page now in mParams; the title picks the presenter method and the
     * my_type value, which is 1 for the new tab and 2 for the others.
     */
    public void getList() {
        if (getString(R.string.tab_qiye).equals(title)) {
            mParams.put("my_type", 2);
            mineShouchangPresenter.getQiyeList(mParams);
        } else if (getString(R.string.tab_clg).equals(title)) {
            mParams.put("my_type", 2);
            mineShouchangPresenter.getClgList(mParams);

        } else if (getString(R.string.tab_new).equals(title)) {
            mParams.put("my_type", 1);
            mineShouchangPresenter.getNewList(mParams);

        } else if (getString(R.string.tab_product).equals(title)) {
            mParams.put("my_type", 2);
            mineShouchangPresenter.getProductList(mParams);
        } else if (getString(R.string.tab_cmf).equals(title)) {
            mParams.put("my_type", 2);
            // The cmf tab uses the same presenter call as the clg tab and is told apart by
            // mat_category; the key stays in the map for later pages.
            mParams.put("mat_category", 1);
            mineShouchangPresenter.getClgList(mParams);

        }
    }








    @Override
    public void bindQiyeList(ArrayList<EnterpriseBean> datas) {
        // On page 1 the old rows are dropped first, so a refresh replaces the list instead of
        // adding to it.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();

        }
        mAdapter.addData(datas);
        // A page shorter than the page size is taken as the last page; if the page size were 10, a
        // reply with 7 items would turn load-more off, and a full reply of 10 would leave it on.
        if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both spinners are stopped because this callback does not know whether a refresh or a
        // load-more started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindMaterialList(ArrayList<MaterialBean> datas) {
        if (mCurrentPageindex == 1) {
            mAdapter.clear();

        }
        mAdapter.addData(datas);
        if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindNewList(ArrayList<NewBean> datas) {
        if (mCurrentPageindex == 1) {
            mAdapter.clear();

        }
        mAdapter.addData(datas);
        if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindProductList(ArrayList<ProductBean> datas) {
        if (mCurrentPageindex == 1) {
            mAdapter.clear();

        }
        mAdapter.addData(datas);
        if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Stores the title under KEY_TITLE, where initBundleData reads it back when the fragment is
     * set up.
     */
    public static Fragment create(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        MineShouchangFragment shouchangFragment = new MineShouchangFragment();
        shouchangFragment.setArguments(bundle);
        return shouchangFragment;
    }
}
