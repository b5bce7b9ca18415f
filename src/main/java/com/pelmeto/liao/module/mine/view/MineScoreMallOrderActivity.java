/*
 * Shows exchange records as three MallScoreOrderFragment pages in a ViewPager with a tab strip.
 * The titles array drives the page count, each page label and each page's argument: getItem
 * matches the title at a position and stores a list_type for that fragment.
 */
package com.pelmeto.liao.module.mine.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;

public class MineScoreMallOrderActivity extends BaseActivity {
    private ViewPager viewPager;
    /**
     * Must be assigned before setAdapter, since getCount and getPageTitle read it.
     */
    private String[] titles;
    private MinePagerAdapter pagerAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mine_ticket);
    }

    @Override
    protected void initView() {
        setTitleText("兑换记录");
        viewPager = findViewById(R.id.viewPager);
        titles = new String[]{"待发货", "待收货", "已完成"};
        pagerAdapter = new MinePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager below clears these tabs and rebuilds them from getPageTitle, so the
        // labels shown come from titles.
        tabLayout.addTab(tabLayout.newTab().setText("待发货"));
        tabLayout.addTab(tabLayout.newTab().setText("待收货"));
        tabLayout.addTab(tabLayout.newTab().setText("已完成"));

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initEvent() {

    }

    /**
     * FragmentStatePagerAdapter may destroy off-screen pages and call getItem again, so each call
     * builds a new fragment with fresh arguments.
     */
    private  class MinePagerAdapter extends FragmentStatePagerAdapter {
        public MinePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The title at each position picks list_type: positions 0, 1 and 2 give 2, 4 and 3, so
            // position 1 passes 4.
            Fragment fragment = null;
            Bundle b = new Bundle();

            if ("待兑换".equals(titles[position])) {
                fragment = new MallScoreOrderFragment();
                b.putInt("list_type", 1);
            }else if ("待发货".equals(titles[position])) {
                fragment = new MallScoreOrderFragment();
                b.putInt("list_type", 2);
            }else if ("待收货".equals(titles[position])) {
                fragment = new MallScoreOrderFragment();
                b.putInt("list_type", 4);
            }else if ("已完成".equals(titles[position])) {
                fragment = new MallScoreOrderFragment();
                b.putInt("list_type", 3);
            }

            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
