/*
 * Hosts the likes screen: a ViewPager with one ZanFragment page, created with index 0 and titled
 * "材料圈", under a tab bar that is linked to the pager but hidden.
 */
package com.pelmeto.liao.module.trend.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class ZanActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_company_self);
        setTitleText("赞");
    }

    @Override
    protected void initView() {
        TabLayout mTabLayout = (TabLayout) this.findViewById(R.id.tabLayout);
        // setupWithViewPager at the end rebuilds the tabs from the adapter's page titles, so this
        // manually added tab is replaced by the one from the adapter.
        mTabLayout.addTab(mTabLayout.newTab().setText("材料圈"));
        mTabLayout.setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter commonViewPagerFragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        commonViewPagerFragmentAdapter.addFragment(ZanFragment.create(0), "材料圈");
        viewPager.setAdapter(commonViewPagerFragmentAdapter);
        mTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
