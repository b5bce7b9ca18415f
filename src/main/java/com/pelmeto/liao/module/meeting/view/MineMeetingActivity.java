/*
 * Shows the user's signed-up meetings in two tabs, 进行中 and 已结束, each a MyMeetingFragment page in a
 * ViewPager linked to a TabLayout. The first create argument differs per tab (1 or 2) while the
 * second stays 2.
 */
package com.pelmeto.liao.module.meeting.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class MineMeetingActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("我报名的会议");
        setContentResId(R.layout.activity_meeting_mine);
    }

    @Override
    protected void initView() {
        ViewPager viewPager = findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(MyMeetingFragment.create(1, 2), "进行中");
        adapter.addFragment(MyMeetingFragment.create(2, 2), "已结束");
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("进行中"));
        tabLayout.addTab(tabLayout.newTab().setText("已结束"));
        // setupWithViewPager fills the tabs again from the pager adapter, replacing the two tabs
        // added just above.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
