/*
 * Shows a paged list of ProductCarBean.CarOrder entries for the list_type found in the fragment
 * arguments, with pull-to-refresh and load-more. initView creates the adapter and refresh
 * listeners; initData then reads list_type, passes it to the adapter, builds the shared params map
 * and asks ScoreMallPresenter for the first page. That means initData depends on initView having
 * created mAdapter. The presenter answers through bindScoreMallOrder, which replaces or appends
 * rows depending on mCurrentIndex and turns load-more on or off by the size of the page.
 */
package com.pelmeto.liao.module.mine.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.adapter.MallScoreOrderAdapter;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallOrderView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MallScoreOrderFragment extends BaseFragment implements IScoreMallOrderView {

    private ScoreMallPresenter scoreMallPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page of the next result; while it is 1, bindScoreMallOrder clears the adapter before adding
     * rows.
     */
    private int mCurrentIndex = 1;
    private HashMap<String, Object> params;
    private MallScoreOrderAdapter mAdapter;
    /**
     * Stays 0 when the arguments are missing or lack list_type, because Bundle.getInt falls back
     * to 0.
     */
    private int list_type;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine_tickets;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Back to page 1, so the response replaces the list; params keeps every other key
                // from initData.
                mCurrentIndex = 1;
                params.put("pageindex", mCurrentIndex);
                scoreMallPresenter.getMallScoreOrderList(params);


            }
        });


        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // Raised before the request, so after page 1 the next load-more sends pageindex 2
                // and appends the result.
                mCurrentIndex++;
                params.put("pageindex", mCurrentIndex);
                scoreMallPresenter.getMallScoreOrderList(params);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        mAdapter = new MallScoreOrderAdapter(mContext);
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // Created here, after initView, so the listeners only reach it once data loading has
        // started.
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            list_type = bundle.getInt("list_type");
        }

        // The adapter gets the same list_type that is sent with the request.
        mAdapter.setListType(list_type);
        params = new HashMap<>();
        params.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        params.put("pageindex", mCurrentIndex);
        params.put("list_type", list_type);
        params.put("type", 2);
        // Without user info the request is sent with no user_id key at all.
        if (AppApplication.getInstance().getUserInfoBean() != null) {
            params.put("user_id", AppApplication.getInstance().getUserInfoBean().getId());
        }

        scoreMallPresenter.getMallScoreOrderList(params);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    public void bindScoreMallOrder(ArrayList<ProductCarBean.CarOrder> responseList) {



        // A null response leaves the rows and the load-more setting unchanged, but the refresh and
        // load-more states are still finished below.
        if(responseList!=null){
            if (mCurrentIndex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(responseList);


            // Fewer rows than a full page turns load-more off; a full page keeps it on, even when
            // it happens to be the last one.
            if (responseList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }

        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();

    }
}
