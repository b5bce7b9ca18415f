/*
 * Hosts three RecodeFragment pages, created with 1, 2 and 3, in a ViewPager under tabs for visits
 * to me, my company and my products. The back button closes the screen.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class RecodeActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_recode);
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        ViewPager viewPager = findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter commonAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // The fragment's argument and its title pair up by position: 1 with the first tab, 2 with
        // the second and 3 with the third.
        commonAdapter.addFragment(RecodeFragment.create(1), "访问我");
        commonAdapter.addFragment(RecodeFragment.create(2), "访问我的企业");
        commonAdapter.addFragment(RecodeFragment.create(3), "访问我的产品");
        viewPager.setAdapter(commonAdapter);
        tabLayout.addTab(tabLayout.newTab().setText("访问我"));
        tabLayout.addTab(tabLayout.newTab().setText("访问我的企业"));
        tabLayout.addTab(tabLayout.newTab().setText("访问我的产品"));
        // setupWithViewPager replaces the tabs added above with tabs built from the adapter's page
        // titles and keeps them in step with swipes.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backCurrentIv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv:
                this.finish();
                break;
        }
    }

    @Override
    protected void initData() {

    }
}
