/*
 * Shows a list of meetings in a ListView with pull-to-refresh and load-more, and opens a meeting's
 * detail screen when a row is tapped. initBundleData wires the views and listeners and creates the
 * presenter, and initData builds mParams with the page size and an optional rec_by_id taken from
 * the arguments. Refresh and load-more reset or advance the page number in mParams and call
 * loadDatas. Of the view callbacks, only bindOnlineMeeting uses its result: it replaces or appends
 * rows and turns load-more on or off.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.meeting.adapter.MeetingNewAdapter;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingHomeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingNewFragment extends BaseFragment implements AdapterView.OnItemClickListener, IMeetingHomeView {
    /**
     * Request parameters shared by initData and the refresh and load-more listeners. Those
     * listeners assume initData has already created the map.
     */
    private HashMap<String, Object> mParams;
    private int mCurrentPage = 1;
    private MeetingNewAdapter mAdapter;
    private MeetingHomePresenter meetingHomePresenter;
    private SmartRefreshLayout smartRefresh;
    private ListView mListView;

    @Override
    protected void initView() {

    }

    @Override
    protected void initBundleData() {
        // The adapter, list and listeners are set up here rather than in initView.
        mAdapter = new MeetingNewAdapter(mContext);
        mListView = (ListView) mView.findViewById(R.id.recyclerView);
        mListView.setAdapter(mAdapter);

        smartRefresh = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPage = 1;
                // Going back to page 1 makes bindOnlineMeeting clear the list before adding rows.
                mParams.put("pageindex", "" + mCurrentPage);
                loadDatas();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before loadDatas. For example, page 1 becomes page
                // 2.
                mCurrentPage++;
                mParams.put("pageindex", "" + mCurrentPage);
                loadDatas();
            }
        });
        mListView.setOnItemClickListener(this);

        meetingHomePresenter = new MeetingHomePresenter(this, this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPage);
        // The page size of 12 must match the 12 threshold in bindOnlineMeeting.
        mParams.put("pageSize", "12");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // rec_by_id defaults to an empty string when the bundle lacks it. With no arguments at
            // all, the key is not added.
            String rec_by_id = arguments.getString("rec_by_id", "");
            mParams.put("rec_by_id", rec_by_id);
        }
        loadDatas();
    }

    private void loadDatas() {
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_my_meeting;
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter attached to the clicked view and cast to
        // InvestmentMeeting. A null item opens nothing.
        InvestmentMeeting investmentMeeting = (InvestmentMeeting) parent.getAdapter().getItem(position);
        if (investmentMeeting != null) {
            Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
            intent.putExtra("id", "" + investmentMeeting.getId());
            startActivity(intent);
        }
    }

    @Override
    public void bindMeetingHomeBanner(ArrayList<BannerBean> result) {

    }

    @Override
    public void bindMeetingHomeBannerShare(ArrayList<BannerBean> result) {

    }

    @Override
    public void bindOnlineMeeting(ArrayList<InvestmentMeeting> result) {
        // Page 1 replaces the rows, and later pages append to them.
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(result);
        // Fewer than 12 rows counts as the last page. For example, 5 rows disables load-more,
        // while exactly 12 keeps it enabled.
        if (result.size() < 12) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void bindCMFMeeting(ArrayList<InvestmentMeeting> result) {

    }

    @Override
    public void bindWangqiMeeting(ArrayList<InvestmentMeeting> result) {

    }

    @Override
    public void bindRecommendMeeting(ArrayList<InvestmentMeeting> result) {

    }

    @Override
    public void bindUserMeeting(ArrayList<InvestmentMeeting> result) {

    }

    @Override
    public void bindCategoryPop(ArrayList<SortItem> result) {

    }
}
