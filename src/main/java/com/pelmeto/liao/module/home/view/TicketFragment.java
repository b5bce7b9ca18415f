/*
 * Lists the user's tickets for one check_status, taken from the fragment arguments. Tickets are
 * loaded page by page through MeetingPresenter, with pull-to-refresh and load-more gestures. The
 * params map is shared across requests: each gesture writes the page it wants into "pageindex"
 * before calling loadMineTicket. bindTicketList then reads that same entry back to learn which
 * page arrived, and clears the list before page 1. The listeners set in initView use params and
 * meetingPresenter, which only initData creates.
 */
package com.pelmeto.liao.module.home.view;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.adapter.TicketMineAdapter;
import com.pelmeto.liao.module.home.entity.TicketResultBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMineTicketView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TicketFragment extends BaseFragment implements IMineTicketView {
    /**
     * Holds the request filters for every call. bindTicketList takes the page number from whatever
     * "pageindex" holds when a reply arrives, not from the reply itself.
     */
    private HashMap<String, Object> params;
    /**
     * Page numbers start at 1. A refresh resets to 1, and each load-more requests the next page
     * and advances only once that page arrives.
     */
    private int mCurrentIndex = 1;
    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also returns 0 when the key is
     * missing.
     */
    private int check_status;
    private TicketMineAdapter mAdapter;
    private MeetingPresenter meetingPresenter;

    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine_tickets;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentIndex = 1;
                params.put("pageindex", mCurrentIndex);
                meetingPresenter.loadMineTicket(params);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // With mCurrentIndex at 2 this asks for page 3, while mCurrentIndex stays 2 until
                // bindTicketList confirms that page arrived.
                params.put("pageindex", mCurrentIndex + 1);
                meetingPresenter.loadMineTicket(params);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        mAdapter = new TicketMineAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        meetingPresenter = new MeetingPresenter(this, this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            check_status = bundle.getInt("check_status");
        }

        params = new HashMap<String, Object>();
        params.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        params.put("pageindex", mCurrentIndex);
        params.put("check_status", check_status);
        // A logged-out user's request is sent without "user_id".
        if (AppApplication.getInstance().isLogin()) {
            params.put("user_id", AppApplication.getInstance().getUserInfoBean().getId());
        }
        meetingPresenter.loadMineTicket(params);
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void bindTicketList(ArrayList<TicketResultBean> tickets) {
        if (tickets != null) {
            // After a refresh this reads 1, so the adapter is cleared and refilled. After a
            // load-more that asked for page 3 it reads 3, and the items are appended instead.
            mCurrentIndex = (Integer) params.get("pageindex");
            if (mCurrentIndex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(tickets);
            // A page shorter than the page size is taken to be the last one and turns load-more
            // off, while a full page turns it back on.
            if (tickets.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both indicators are stopped even when the list is null, so a gesture's spinner always
        // ends when the presenter calls back.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
