/*
 * Shows meetings from the presenter's getMyMeeting call as a paged list with pull-to-refresh and
 * load-more. initData builds the shared request map and starts the first load. The refresh and
 * load-more listeners only rewrite its "pageindex" before calling the presenter. getMyMeeting then
 * commits that page, replaces or appends the rows and decides whether more pages may exist.
 * initView must run before initData, because loadDatas needs the presenter that initView creates,
 * and the listeners read mParams, so a gesture has to come after initData.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterDelegate;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingMineView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MyMeetingFragment extends BaseFragment implements IMeetingMineView {

    /**
     * Page currently displayed. It changes only in getMyMeeting, from the page that was requested,
     * so it moves only when a reply arrives.
     */
    private int mCurrentPage = 1;
    /**
     * Request parameters reused by every call: "pageindex", "pagesize" 40, and "type" and "mytype"
     * when arguments exist. getMyMeeting reads "pageindex" back to learn which page the reply
     * belongs to.
     */
    private HashMap<String, Object> mParams;
    private MeetingAdapterDelegate mAdapter;
    private SmartRefreshLayout smartRefreshLayout;
    private MeetingHomePresenter meetingHomePresenter;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_my_meeting;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                loadDatas();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The next page is requested; mCurrentPage advances only once it arrives, so
                // getMyMeeting appends the reply instead of replacing the list.
                mParams.put("pageindex", mCurrentPage + 1);
                loadDatas();
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 20 recycled holders of view type 0 in this list's own pool.
        viewPool.setMaxRecycledViews(0, 20);

        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        // The helper spaces rows 10dp apart and adds a further 10dp above the first row.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new MeetingAdapterDelegate(mContext, linearLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting meeting) {
                Intent intent = new Intent(getActivity(), InvestmentMeetingDetailActivity.class);
                // The id is sent as a string extra built by string concatenation.
                intent.putExtra("id", meeting.getId() + "");
                startActivity(intent);
            }
        });

        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<InvestmentMeeting>() {
            @Override
            public void onChildViewClick(View view, InvestmentMeeting meeting) {
                // Only the right-hand button is handled. Type 1 opens the ticket order screen,
                // types 2 to 4 all open the sign-up feedback screen with the same "KEY_ID" extra,
                // and any other type does nothing.
                if (view.getId() == R.id.rightBtnTv) {
                    if (meeting.getRight_btn_type() == 1) {
                        Intent intent = new Intent(mContext, TicketOrderNewActivity.class);
                        intent.putExtra("KEY_ID", meeting.getId() + "");
                        startActivity(intent);
                    } else if (meeting.getRight_btn_type() == 2) {
                        startActivity(new Intent(mContext, SignUpFeedbackNewActivity.class).putExtra("KEY_ID", "" + meeting.getId()));
                    } else if (meeting.getRight_btn_type() == 3) {
                        startActivity(new Intent(mContext, SignUpFeedbackNewActivity.class).putExtra("KEY_ID", "" + meeting.getId()));
                    } else if (meeting.getRight_btn_type() == 4) {
                        Intent intent = new Intent(mContext, SignUpFeedbackNewActivity.class);
                        intent.putExtra("KEY_ID", "" + meeting.getId());
                        startActivity(intent);
                    }
                }
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        // The presenter is created here rather than in initData, so loadDatas in initData depends
        // on initView having run first.
        meetingHomePresenter = new MeetingHomePresenter(this, this);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPage);
        // This must match the 40 that getMyMeeting compares against when it decides whether
        // another page may exist.
        mParams.put("pagesize", 40);
        Bundle bundle = getArguments();
        // Without arguments no "type" or "mytype" is sent. With arguments, a missing key reads as
        // 0.
        if (bundle != null) {
            int type = bundle.getInt("KEY_TYPE");
            int myType = bundle.getInt(KeyConstant.KEY_MYTYPE);
            mParams.put("type", type);
            mParams.put("mytype", myType);
        }
        loadDatas();
    }

    /**
     * Every load goes through the same map, so the page requested is whatever "pageindex" holds at
     * call time.
     */
    private void loadDatas() {
        meetingHomePresenter.getMyMeeting(mParams);
    }

    @Override
    public void getMyMeeting(ArrayList<InvestmentMeeting> list) {
        // Example: with 40 rows shown, load-more puts 2 in "pageindex". A reply of 12 rows sets
        // mCurrentPage to 2, skips the clear, appends the rows, and turns load-more off because 12
        // is below 40. A refresh puts 1 back, so the list is cleared before the new rows go in.
        mCurrentPage = (Integer) mParams.get("pageindex");
        if (mCurrentPage == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(list);
        if (list.size() < 40) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both indicators are ended whichever gesture started the request, so one handler serves
        // both refresh and load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    public void closeLoading() {
        super.closeLoading();
        // Stops both pull indicators whenever the loading state is closed, not only when data
        // arrives.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    /**
     * The values go into the arguments so initData can read them back. For example, create(2, 5)
     * sends type 2 and mytype 5 with the first request.
     */
    public static MyMeetingFragment create(int type, int myType) {
        MyMeetingFragment fragment = new MyMeetingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);
        bundle.putInt(KeyConstant.KEY_MYTYPE, myType);
        fragment.setArguments(bundle);
        return fragment;
    }
}
