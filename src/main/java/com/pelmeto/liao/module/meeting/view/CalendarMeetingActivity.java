/*
 * Shows a year of meetings as twelve swipeable month pages, one fragment per month, under a year
 * header the user can step back and forward. Each month fragment is built with the starting year
 * and its month number. Changing the year does not rebuild the pages: it updates the header and
 * posts a YearEvent on RxBus, and each month fragment reloads itself for that year. The back
 * button closes the screen and the right icon starts a share.
 */
package com.pelmeto.liao.module.meeting.view;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.meeting.entity.YearEvent;
import com.pelmeto.liao.utils.ShareUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Description:投资会议日历
 */
public class CalendarMeetingActivity extends BaseActivity{

    private TextView timeTitleTv;
    /**
     * The year shown in the header and the last one broadcast; jianTime and jiaTime change it by
     * one each time and nothing bounds it.
     */
    private int mYear;

    @Override protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_calendar_main);
    }

    @Override protected void initView() {
        timeTitleTv = (TextView) findViewById(R.id.timeTitleTv);

        // Read from the device clock once, so the screen always opens on the current year, and
        // every month fragment is created with this value before any YearEvent arrives.
        mYear=Calendar.getInstance().get(Calendar.YEAR);
        timeTitleTv.setText(mYear+"年");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter mAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // Months are passed 1-based (1 for January to 12 for December), unlike Calendar.MONTH,
        // which counts from 0; the fragment sends this number unchanged as the "month" request
        // parameter.
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,1), "1月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,2), "2月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,3), "3月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,4), "4月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,5), "5月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,6), "6月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,7), "7月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,8), "8月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,9), "9月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,10), "10月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,11), "11月");
        mAdapter.addFragment(CalendarMeetingFragment.create(mYear,12), "12月");

        // Page order matches the order of addFragment calls, so index 0 is January and index 11 is
        // December.
        viewPager.setAdapter(mAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("1月"));
        tabLayout.addTab(tabLayout.newTab().setText("2月"));
        tabLayout.addTab(tabLayout.newTab().setText("3月"));
        tabLayout.addTab(tabLayout.newTab().setText("4月"));
        tabLayout.addTab(tabLayout.newTab().setText("5月"));
        tabLayout.addTab(tabLayout.newTab().setText("6月"));
        tabLayout.addTab(tabLayout.newTab().setText("7月"));
        tabLayout.addTab(tabLayout.newTab().setText("8月"));
        tabLayout.addTab(tabLayout.newTab().setText("9月"));
        tabLayout.addTab(tabLayout.newTab().setText("10月"));
        tabLayout.addTab(tabLayout.newTab().setText("11月"));
        tabLayout.addTab(tabLayout.newTab().setText("12月"));
        // Links the tabs and the pager so that picking a tab moves the pager and swiping moves the
        // tab indicator.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override protected void initEvent() {
        findViewById(R.id.back_current).setOnClickListener(this);
        findViewById(R.id.rightIconCurrent).setOnClickListener(this);
    }

    @Override protected void initData() {

    }

    /**
     * Steps the year back by one, for example 2024 becomes 2023, updates the header, then
     * broadcasts the new year; each registered month fragment keeps its own month and reloads from
     * page 1.
     */
    public void jianTime(View view) {
        mYear--;
        timeTitleTv.setText(mYear+"年");
        RxBus.getDefault().post(new YearEvent(mYear));
    }

    /**
     * Forward counterpart of jianTime, for example 2024 becomes 2025, with the same header update
     * and broadcast.
     */
    public void jiaTime(View view) {
        mYear++;
        timeTitleTv.setText(mYear+"年");
        RxBus.getDefault().post(new YearEvent(mYear));
    }

    /**
     * Receives taps on the two views registered in initEvent and dispatches on the view id.
     */
    @Override protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.back_current:
                finish();
                break;
            case R.id.rightIconCurrent:
                // The share is described only by this map, which ShareUtils reads; the activity
                // adds nothing else to it.
                HashMap<String,Object> paramsShare = new HashMap<>();
                paramsShare.put("type",27);
                ShareUtils.getInstance().share(mContext,paramsShare);
                break;
        }
    }
}
