/*
 * Shows a paged list of recommended meetings for the rec_by_id passed in the fragment arguments.
 * initBundleData reads that id, initData builds the request map and asks MeetingPresenter for page
 * 1, and bindMeetingList puts the reply into the adapter. Refresh and load-more change
 * mCurrentPageindex and resend the same map, and bindMeetingList reads that index to decide
 * between replacing and appending.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.adapter.MeetingAdapter;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.presenter.MeetingPresenter;
import com.pelmeto.liao.module.home.view.iface.IMeetingListView;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MeetingFragment extends BaseFragment implements IMeetingListView {

    private MeetingPresenter meetingPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private MeetingAdapter mAdapter;

    //分页
    private int mCurrentPageindex = 1;
    /**
     * Request map kept for the life of the fragment. Only pageindex changes after initData.
     */
    private HashMap<String, Object> mPrams;
    /**
     * Recommendation key sent with every request. It stays 0 when there are no arguments or the
     * key is missing.
     */
    private int rec_by_id;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_meeting_tuijian;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            //推荐参数
            rec_by_id = bundle.getInt("rec_by_id",0);
        }
    }

    @Override
    protected void initView() {

        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes the next bindMeetingList clear the adapter first.
                mCurrentPageindex = 1;
                mPrams.put("pageindex", mCurrentPageindex);
                meetingPresenter.getMeetingList(mPrams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The incremented page is written into the map before the request, so the next
                // bind appends.
                mCurrentPageindex++;
                mPrams.put("pageindex", mCurrentPageindex);
                meetingPresenter.getMeetingList(mPrams);
            }
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new MeetingAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MeetingBean>() {
            @Override
            public void onItemClick(View view, MeetingBean bean) {
                // The detail screen is started from the host activity, with the id passed as a
                // String.
                Intent intent = new Intent(getActivity(), InvestmentMeetingDetailActivity.class);
                intent.putExtra("id", bean.getId() + "");
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        meetingPresenter = new MeetingPresenter(this, this);

        mPrams = new HashMap<>();
        mPrams.put("pageindex", mCurrentPageindex);
        mPrams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // rec_by_id has to be read in initBundleData before this runs, or 0 is sent.
        mPrams.put("rec_by_id", rec_by_id);
        meetingPresenter.getMeetingList(mPrams);
    }

    @Override
    protected void onClickEvent(View view) {
    }

    @Override
    public void bindMeetingList(ArrayList<MeetingBean> beanList) {
        if (beanList != null) {

            // Page 1 replaces the rows; any later page is added after them.
            if (mCurrentPageindex == 1) {
                mAdapter.clear();
            }

            mAdapter.addData(beanList);

            // A short page turns load-more off; a full page turns it back on.
            if (beanList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Unlike the activity version, this runs even for a null list, so the refresh and
        // load-more indicators are closed either way.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
