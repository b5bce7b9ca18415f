/*
 * Shows invitation progress in two tabs, each backed by its own MeetingYaoqingProgressFragment.
 * The first tab is scoped to the activity whose id arrives as the intent's KEY_ID, which is 0 when
 * the extra is absent, and the second gets KEY_ID 0. Each fragment reads its id from its arguments
 * Bundle in its own initData, so the Bundles are attached before the adapter hands the fragments
 * to the ViewPager. The TabLayout is linked to the pager so the tab labels and selection follow
 * the pages.
 */
package com.pelmeto.liao.module.home.view;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class MeetingYaoqingProgressActivity extends BaseActivity {

    private TabLayout mTabLayout;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting_yq_progress);
    }

    @Override
    protected void initView() {
        setTitleText("邀请进度");

        ViewPager viewPager = findViewById(R.id.viewpager);

        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        MeetingYaoqingProgressFragment currentFragment = new MeetingYaoqingProgressFragment();
        MeetingYaoqingProgressFragment allFragment = new MeetingYaoqingProgressFragment();

        Bundle currentArgs = new Bundle();
        currentArgs.putInt("KEY_ID", getIntent().getIntExtra("KEY_ID", 0));
        currentFragment.setArguments(currentArgs);

        Bundle allArgs = new Bundle();
        allArgs.putInt("KEY_ID", 0);
        currentFragment.setArguments(allArgs);

        // The last setArguments call on each fragment is the one that counts. currentFragment ends
        // with the intent's KEY_ID and allFragment with 0, which the fragment treats as having no
        // current activity.
        currentFragment.setArguments(currentArgs);
        allFragment.setArguments(allArgs);

        // The order of the addFragment calls sets the page order: position 0 is the
        // current-activity view and position 1 is the all-activities view.
        adapter.addFragment(currentFragment, "当前活动邀请");
        adapter.addFragment(allFragment, "所有活动邀请");
        viewPager.setAdapter(adapter);


        // setupWithViewPager removes the existing tabs and rebuilds them from the adapter's page
        // titles, so the pager, not the addTab calls, decides which tabs appear.
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("当前活动邀请"));
        mTabLayout.addTab(mTabLayout.newTab().setText("所有活动邀请"));
        mTabLayout.setupWithViewPager(viewPager);

    }

    /**
     * Nothing is loaded here because each fragment requests its own data.
     */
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
