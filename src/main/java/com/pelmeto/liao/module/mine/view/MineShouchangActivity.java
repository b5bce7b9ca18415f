/*
 * Hosts five MineShouchangFragment pages in a ViewPager under a tab strip, one per category string
 * resource. Each page is created with the same string it uses as its label, which is the only
 * value that tells the pages apart.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class MineShouchangActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mine_shouchang);
    }

    @Override
    protected void initView() {
        setTitleText("我的收藏");
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_qiye)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_cmf)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_clg)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_new)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_product)));

        ViewPager viewpager = findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // The order of these calls sets the page order; it matches the tab order above because
        // both read the same resources in sequence.
        adapter.addFragment(MineShouchangFragment.create(getString(R.string.tab_qiye)), getString(R.string.tab_qiye));
        adapter.addFragment(MineShouchangFragment.create(getString(R.string.tab_cmf)), getString(R.string.tab_cmf));
        adapter.addFragment(MineShouchangFragment.create(getString(R.string.tab_clg)), getString(R.string.tab_clg));
        adapter.addFragment(MineShouchangFragment.create(getString(R.string.tab_new)), getString(R.string.tab_new));
        adapter.addFragment(MineShouchangFragment.create(getString(R.string.tab_product)), getString(R.string.tab_product));
        viewpager.setAdapter(adapter);

        // setupWithViewPager clears the tabs added above and recreates them from the adapter's
        // page titles, linking tab taps with swipes.
        tabLayout.setupWithViewPager(viewpager);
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
}
