/*
 * Holds a back button and two tabs backed by a ViewPager. The "按部件" page receives the launching
 * intent's extras as its arguments, so filter beans set by the caller reach it; the "按供应链" page
 * gets no arguments.
 */
package com.pelmeto.liao.module.xc.view;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class XuancaiMainActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_xuancai_main);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // setupWithViewPager later rebuilds the tabs from the adapter's page titles, which use the
        // same two texts.
        tabLayout.addTab(tabLayout.newTab().setText("按部件"));
        tabLayout.addTab(tabLayout.newTab().setText("按供应链"));

        ViewPager viewPager = findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        Bundle extras = getIntent().getExtras();
        PartFragment partFragment = new PartFragment();
        // The extras are null when the caller adds none, as the search-bar launch does.
        partFragment.setArguments(extras);
        adapter.addFragment(partFragment, "按部件");
        adapter.addFragment(new ChainFragment(), "按供应链");
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.backIconIv:
                // Pops the top activity from the shared stack manager and finishes that one.
                ActivityStackManager.getManager().pop().finish();
                break;
        }
    }
}
