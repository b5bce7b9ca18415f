/*
 * Lists the meetings for one month of one year, loaded page by page through MeetingHomePresenter
 * into a vlayout-backed RecyclerView. mParams holds the whole request state. initData fills it
 * with year, month, page 1 and page size 40 from the arguments that create sets. Pull-to-refresh,
 * load-more and YearEvent broadcasts each edit it and call loadDatas. When a response arrives,
 * getMyFocuseMeeting reads back the requested page index to decide whether to clear the list, and
 * turns load-more off once a page comes back short. Tapping a row opens the meeting detail screen.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.YearEvent;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingFocuseView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class CalendarMeetingFragment extends BaseFragment implements
                                                         IMeetingFocuseView{

    private MeetingHomePresenter homePresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private HashMap<String, Object> mParams;
    /**
     * The last page whose results have arrived. Load-more asks for the next page, but the field
     * only advances in getMyFocuseMeeting, so a load-more that gets no result leaves it unchanged
     * and the next attempt asks for the same page again.
     */
    private int mCurrentPage=1;
    private MeetingAdapterNew mAdapter;

    @Override protected int getContentResId() {
        return R.layout.fragment_my_meeting;
    }

    @Override protected void initBundleData() {

    }

    @Override protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1. The adapter is cleared only when the response comes
                // back, so the old rows stay visible while the request runs.
                mCurrentPage=1;
                mParams.put("pageindex",mCurrentPage);
                loadDatas();
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshLayout) {
                // For example, after page 2 has arrived, load-more requests page 3.
                mParams.put("pageindex",mCurrentPage+1);
                loadDatas();
            }
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Raises the pool limit for view type 0 from RecyclerView's default of 5 to 20 recycled
        // views.
        viewPool.setMaxRecycledViews(0, 20);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // In vlayout, the constructor argument is the divider height between rows, in pixels.
        final LinearLayoutHelper helper = new LinearLayoutHelper(2);
        helper.setMarginTop(ScreenUtils.dpToPxInt(mContext,10));
        mAdapter = new MeetingAdapterNew(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override public void onItemClick(View view, InvestmentMeeting bean) {
                Intent intent = new Intent(getActivity(), InvestmentMeetingDetailActivity.class);
                // The detail screen receives the id as a string, built by concatenation.
                intent.putExtra("id",bean.getId()+"");
                startActivity(intent);
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);

        homePresenter = new MeetingHomePresenter(this, this);
    }

    @Override protected void initEvent() {

        // Every month fragment receives the same YearEvent. Each one replaces only "year", keeps
        // its own "month" and reloads from page 1, so the list is cleared when the response
        // arrives.
        add(RxBus.getDefault().register(YearEvent.class, new Consumer<YearEvent>() {
            @Override public void accept(YearEvent yearEvent) throws Exception {
                if(yearEvent!=null){
                    mParams.put("year",yearEvent.getYear());
                    mCurrentPage=1;
                    mParams.put("pageindex",mCurrentPage);
                    loadDatas();
                }
            }
        }));
    }

    @Override protected void initData() {

        mParams = new HashMap<>();
        mParams.put("pageindex",mCurrentPage);
        // Page size 40 must match the literal 40 in getMyFocuseMeeting; changing only one of them
        // breaks the end-of-list check.
        mParams.put("pagesize",40);
        Bundle bundle = getArguments();
        // Without arguments, for example when the fragment is not built by create, no year or
        // month is sent. A missing key read by getInt gives 0.
        if(bundle!=null){
            int year = bundle.getInt(KeyConstant.KEY_YEAR);
            int month = bundle.getInt(KeyConstant.KEY_MONTH);
            mParams.put("year",year);
            mParams.put("month",month);
        }

        loadDatas();
    }

    private void loadDatas() {
        homePresenter.getMyFocuseMeeting(mParams);
    }

    /**
     * Build instances through this factory so that year and month travel in the arguments bundle,
     * which Android restores when it recreates the fragment.
     */
    public static Fragment create(int year,int month) {

        CalendarMeetingFragment fragment=new CalendarMeetingFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(KeyConstant.KEY_YEAR,year);
        bundle.putInt(KeyConstant.KEY_MONTH,month);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override protected void onClickEvent(View view) {

    }

    @Override public void getMyFocuseMeeting(ArrayList<InvestmentMeeting> result) {

        // Takes the page number from the request just sent rather than counting locally. A refresh
        // or year change puts 1 there, so its response clears the old rows before adding the new
        // ones.
        mCurrentPage=(Integer) mParams.get("pageindex");
        if(mCurrentPage==1){
            mAdapter.clear();
        }

        mAdapter.addData(result);
        // For example, 40 rows keep load-more on, while 39 or 0 rows mark the last page and turn
        // it off until a full page arrives again.
        if(result.size()<40){
            smartRefreshLayout.setEnableLoadmore(false);
        }else {
            smartRefreshLayout.setEnableLoadmore(true);
        }

        // Both indicators are stopped because either a refresh or a load-more may have started
        // this request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    /**
     * Besides the base behaviour, stops both the refresh and the load-more indicators, as
     * getMyFocuseMeeting also does when results arrive.
     */
    @Override public void closeLoading() {
        super.closeLoading();
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
