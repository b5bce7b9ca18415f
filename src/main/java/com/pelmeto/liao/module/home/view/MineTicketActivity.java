/*
 * Shows the user's tickets in four tabs, with one TicketFragment for each status filter. The
 * titles array drives the adapter's page count and page titles, and the title text decides the
 * check_status argument given to each new fragment: -1, 0, 1 and 2 for the tabs in order.
 * FragmentStatePagerAdapter can destroy off-screen pages and call getItem again, so each fragment
 * takes its filter only from its arguments Bundle.
 */
package com.pelmeto.liao.module.home.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;

/**
 * @describe 门票页面
 */
public class MineTicketActivity extends BaseActivity {

    private TabLayout tabLayout;//TabLayout导航
    private ViewPager viewPager;//Viewpager切换界面
    private MinePagerAdapter pagerAdapter;//适配器

    /**
     * Set in initView before the adapter is created; the adapter reads it whenever it builds a
     * page.
     */
    private String[] titles;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mine_ticket);

    }

    @Override
    protected void initView() {
        setTitleText("我的门票");
         tabLayout = findViewById(R.id.tabLayout);
         viewPager = findViewById(R.id.viewPager);

        titles = new String[]{"全部","未取票","已取票","已结束"};

        pagerAdapter = new MinePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager replaces these tabs with the adapter's titles, which are the same
        // four strings.
        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("未取票"));
        tabLayout.addTab(tabLayout.newTab().setText("已取票"));
        tabLayout.addTab(tabLayout.newTab().setText("已结束"));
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

    private class MinePagerAdapter extends FragmentStatePagerAdapter {
        public MinePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // The filter is chosen by title text rather than by position, so these literals have
            // to match the entries in titles exactly.
            if("全部".equals(titles[position])){
                fragment = new TicketFragment();
                bundle.putInt("check_status", -1);
            }else if("未取票".equals(titles[position])){
                fragment = new TicketFragment();
                bundle.putInt("check_status", 0);
            }else if("已取票".equals(titles[position])){
                fragment = new TicketFragment();
                bundle.putInt("check_status", 1);
            }else if("已结束".equals(titles[position])){
                fragment = new TicketFragment();
                bundle.putInt("check_status", 2);
            }
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            // Four pages, one for each title.
            return titles.length;
        }

    }
}
