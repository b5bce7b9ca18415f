/*
 * Hosts two UserRegisterCenterFragment pages, one per label passed to its create method, in a
 * ViewPager tied to a TabLayout. It opens on the page picked by the "KEY_TYPE" intent extra, and
 * the back icon finishes the activity.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

/**
 * 注册相关页面
 */
public class RegisterTodayActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_today_register);
    }

    @Override
    protected void initView() {
        setTitleText("今日注册");

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("今日注册"));
        tabLayout.addTab(tabLayout.newTab().setText("今日活跃"));

        ViewPager viewPager = findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter viewPagerAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        viewPagerAdapter.addFragment(UserRegisterCenterFragment.create("今日注册"), "今日注册");
        viewPagerAdapter.addFragment(UserRegisterCenterFragment.create("今日活跃"), "今日活跃");
        viewPager.setAdapter(viewPagerAdapter);

        // A missing extra gives page 0. ViewPager clamps the index to the page range, so 1 opens
        // the second page and any larger value opens the last one.
        int itemIndex = getIntent().getIntExtra("KEY_TYPE", 0);
        viewPager.setCurrentItem(itemIndex);
        // setupWithViewPager rebuilds the tabs from the adapter and keeps tab and page selection
        // in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backCurrentIv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv:
                finish();
                break;
        }
    }
}
