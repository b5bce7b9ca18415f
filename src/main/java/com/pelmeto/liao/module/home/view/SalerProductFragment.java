/*
 * Lists one seller's products page by page. initBundleData takes the seller id from the arguments,
 * and initData builds the query with that id as by_user_id and asks FindPresenter for the first
 * page. Each load-more gesture raises pageindex and asks again. The presenter replies through
 * bindProduceList, which appends rows and turns load-more off once a short page arrives. No
 * pull-to-refresh is wired up, so the page number only grows.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.ProductAdapter;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.home.presenter.FindPresenter;
import com.pelmeto.liao.module.home.view.iface.ISalerProductView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SalerProductFragment extends BaseFragment implements ISalerProductView {
    /**
     * Seller id; it stays 0 when the arguments are absent or lack KEY_ID.
     */
    private int mId;
    private ProductAdapter productAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private FindPresenter findPresenter;
    /**
     * 1-based page number, changed only by load-more.
     */
    private int mCurrentPageindex=1;
    private HashMap<String, Object> mParams;

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            mId = bundle.getInt("KEY_ID", 0);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_saler_product;
    }


    @Override
    protected void initView() {
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        LinearLayoutHelper helper = new LinearLayoutHelper(1);
        productAdapter = new ProductAdapter(mContext, helper);
        productAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductBean>() {
            @Override
            public void onItemClick(View view, ProductBean data) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.detail_product))
                        .putExtra("KEY_ID", data.getProduct_id()));
            }
        });

        delegateAdapter.addAdapter(productAdapter);
        recyclerView.setAdapter(delegateAdapter);
        smartRefreshLayout=mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Steps to the next page before the request, so the first load-more asks for page
                // 2.
                mCurrentPageindex++;
                mParams.put("pageindex",mCurrentPageindex);
                // mParams is created in initData, so this listener relies on initData having run
                // before the first load-more.
                findPresenter.getProduce(mParams);
            }
        });
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initData() {
        findPresenter = new FindPresenter(this, this);

        mParams=new HashMap<>();
        mParams.put("pageindex",mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // Restricts the product query to the seller whose id came in through the arguments.
        mParams.put("by_user_id",mId);
        findPresenter.getProduce(mParams);
    }

    @Override
    public void bindProduceList(ArrayList<ProductBean> list) {
        // Always appends, because pages here only move forward and nothing ever resets the list.
        productAdapter.addData(list);
        // A reply with fewer rows than KEY_COMMONE_PAGE_SIZE counts as the last page and stops
        // further load-more.
        if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Only the load-more indicator needs stopping, since load-more is the only gesture wired
        // up in this fragment.
        smartRefreshLayout.finishLoadmore();
    }
}
