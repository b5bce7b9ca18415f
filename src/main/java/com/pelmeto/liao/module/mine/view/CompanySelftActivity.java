/*
 * Hosts one CompanySelfFragment in a ViewPager under a white default toolbar with a fixed title.
 * The tab strip is given a tab but stays hidden, so the screen shows a single page with no visible
 * tabs.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class CompanySelftActivity extends BaseActivity {
    @Override
    protected void init() {
        // init only sets the toolbar and layout ids; initView then finds the views in that layout.
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_company_self);
    }

    @Override
    protected void initView() {
        setTitleText("我的公司");
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter viewPagerAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(new CompanySelfFragment(), "");
        viewPager.setAdapter(viewPagerAdapter);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("已加入"));
        tabLayout.setVisibility(View.GONE);
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the tab added
        // above is replaced by one with the empty title.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

}
