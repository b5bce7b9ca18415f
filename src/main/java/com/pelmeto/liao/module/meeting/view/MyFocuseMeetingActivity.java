/*
 * Lists the user's favorited meetings in pages of 40, with pull-to-refresh and load-more from
 * SmartRefreshLayout. One shared mParams map holds pageindex, pagesize and mytype. Refresh and
 * load-more rewrite pageindex and call loadDatas, which passes that same map to
 * MeetingHomePresenter.getMyFocuseMeeting. The result arrives in getMyFocuseMeeting, which reads
 * the requested page back from mParams to decide whether to clear the list and whether more pages
 * may follow. initData must run after initView because loadDatas uses the presenter created there,
 * and the refresh listeners write into mParams, which initData creates. Tapping a meeting opens
 * its detail screen.
 */
package com.pelmeto.liao.module.meeting.view;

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
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFocuseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类注释:收藏的会议列表
 */

public class MyFocuseMeetingActivity extends BaseActivity implements IMeetingFocuseView {
    private SmartRefreshLayout smartRefreshLayout;
    private MeetingHomePresenter meetingHomePresenter;
    private MeetingAdapterNew mAdapter;
    private HashMap<String, Object> mParams;
    /**
     * Page number of the last page received; it starts at 1 and is updated only in
     * getMyFocuseMeeting.
     */
    private int mCurrentPage = 1;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("我收藏的会议");
        setContentResId(R.layout.activity_meeting_focuse);
    }

    @Override
    protected void initView() {
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes the result clear the list before the fresh items are
                // added.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                loadDatas();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is written into the shared mParams; mCurrentPage advances only once
                // that page arrives. The next refresh resets it.
                mParams.put("pageindex", mCurrentPage + 1);
                loadDatas();
            }
        });
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        //初始化vlayout
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // 设置回收复用池大小（如viewType）
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // The constructor value sets 10dp of spacing between items, and the margin adds another
        // 10dp above the first one.
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        layoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new MeetingAdapterNew(mContext, layoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                //会议详情
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                // The numeric id is turned into a String by concatenation, so the detail screen
                // receives it as a string extra.
                intent.putExtra("id", data.getId() + "");
                startActivity(intent);
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        meetingHomePresenter = new MeetingHomePresenter(MyFocuseMeetingActivity.this, this);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        //当前页码
        mParams.put("pageindex", mCurrentPage);
        //每页条数
        mParams.put("pagesize", 40);
        mParams.put("mytype", 3);
        loadDatas();
    }

    private void loadDatas() {
        meetingHomePresenter.getMyFocuseMeeting(mParams);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void getMyFocuseMeeting(ArrayList<InvestmentMeeting> list) {
        // Takes the page that was requested; after load-more from page 2 wrote 3, mCurrentPage
        // becomes 3 here. A page of 1 means a refresh, so old items are cleared.
        mCurrentPage = (Integer) mParams.get("pageindex");
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(list);
        // Fewer than 40 items marks the last page and turns load-more off. Exactly 40 keeps it on,
        // and if the next page comes back empty, that result turns it off.
        if (list.size() < 40) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are finished because either gesture may have started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void closeLoading() {
        // Stopping both indicators here means they also end when loading stops without a page
        // result reaching getMyFocuseMeeting.
        super.closeLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
