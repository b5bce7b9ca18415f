/*
 * Shows the user's orders as a paged list. initData builds one shared parameter map (page 1,
 * common page size, type 1) and the MinePresenter, then asks for the first page. Pull-to-refresh
 * resets the page to 1 and load-more advances it, both overwriting the pageindex key in that same
 * map and calling getOrderList again. The presenter answers through the IMineOrderView callback
 * getOrderList, which replaces or appends rows. The gesture listeners depend on mParams and
 * minePresenter already being set by initData.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.adapter.MineOrderAdapter;
import com.pelmeto.liao.module.mine.presenter.MinePresenter;
import com.pelmeto.liao.module.mine.view.iface.IMineOrderView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

/**
 * 我的订单
 */

public class MyOrderActivity extends BaseActivity implements IMineOrderView {
    //分页，当前页数
    private int mCurrentPageindex = 1;
    private SmartRefreshLayout smartRefreshLayout;
    private HashMap<String, Object> mParams;
    private MinePresenter minePresenter;
    private MineOrderAdapter mineOrderAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_my_order);
        setTitleText("我的订单");
    }

    @Override
    protected void initView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the callback clear the old rows before adding the new page.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                minePresenter.getOrderList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index is advanced before the request, so going from page 2 overwrites
                // pageindex with 3 in the shared map.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                minePresenter.getOrderList(mParams);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mineOrderAdapter = new MineOrderAdapter(mContext);
        recyclerView.setAdapter(mineOrderAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        minePresenter = new MinePresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("type",1);
        minePresenter.getOrderList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void getOrderList(ProductCarBean product) {
        if (product != null && product.getOrderList().size() > 0) {
            if (mCurrentPageindex == 1) {
                mineOrderAdapter.clear();
            }
            mineOrderAdapter.addData(product.getOrderList());
            // Fewer rows than the page size means the last page was reached, so load-more is
            // switched off; a full page keeps it on.
            if (product.getOrderList().size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
