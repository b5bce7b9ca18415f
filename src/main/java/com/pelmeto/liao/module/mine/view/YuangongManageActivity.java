/*
 * Staff management screen with two tabs: joined members and members under review. Both fragments
 * are built with the same KEY_ID extra from the intent, defaulting to 0, so they work on the same
 * id.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class YuangongManageActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_company_self);
    }

    @Override
    protected void initView() {
        setTitleText("员工管理");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());

        // This order makes page 0 the joined members and page 1 the review list; the tabs below
        // are added in the same order.
        adapter.addFragment(JoinedMemberFragment.create(getIntent().getIntExtra("KEY_ID",0)), "已加入的员工");
        adapter.addFragment(CheckingMemberFragment.create(getIntent().getIntExtra("KEY_ID",0)), "审核中");

        viewPager.setAdapter(adapter);

        TabLayout mTabLayout = findViewById(R.id.tabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText("已加入的员工"));
        mTabLayout.addTab(mTabLayout.newTab().setText("审核中"));
        // Links tab i to page i, so the tab texts must stay in the adapter's order.
        mTabLayout.setupWithViewPager(viewPager);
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
