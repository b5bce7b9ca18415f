/*
 * Shows the user's own meetings in a list with pull-to-refresh. initData creates the
 * MeetingPresenter and a parameter map for page 1 with the common page size and my_type set to 1,
 * then requests the list. The presenter calls back bindMeetingList through IMeetingListView, which
 * fills the adapter and switches load-more on or off. The refresh and load-more callbacks send no
 * request, so the page index stays at 1 in the shown code.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.adapter.MeetingAdapter;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMeetingListView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Describe:我的活动列表
 */
public class MyMeetingActivity extends BaseActivity implements IMeetingListView {

    /**
     * Starts at 1, and a value of 1 makes bindMeetingList replace the list instead of appending to
     * it.
     */
    private int mCurrentPageindex = 1;
    private MeetingAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefreshLayout;
    private MeetingPresenter meetingPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_my_meeting);
    }

    @Override
    protected void initView() {
        setTitleText("我的活动");
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter =new MeetingAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        meetingPresenter = new MeetingPresenter(this, this);
        mParams = new HashMap<>();
        // The map is a field so later requests could reuse it with only the page index changed.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("my_type",1);
        meetingPresenter.getMeetingList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
         switch (v.getId()){

         }
    }

    @Override
    public void bindMeetingList(ArrayList<MeetingBean> data) {
        if (data != null) {
            // On the first page the old rows are dropped so a reload replaces the list.
            if (mCurrentPageindex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(data);
            // A short page marks the end: with a page size of 10, a reply of 7 items turns
            // load-more off, while exactly 10 keeps it on.
            if (data.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }
}
