/*
 * Shows the BOM management screen as two swipeable pages, BOM service and my BOM, linked to a tab
 * bar. init sets the toolbar and the layout holding tabLayout and viewPager, and initView fills
 * the pager through a fragment adapter and binds the tabs to it.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class BOMGuangjiaActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    MyBOMFragment myBOMFragment;
    BOMServiceFragment bomServiceFragment;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.aactivity_bom_guanjia);
    }

    @Override
    protected void initView() {
        setTitleText("BOM管家");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager)findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        myBOMFragment = new MyBOMFragment();
        bomServiceFragment = new BOMServiceFragment();
        // The order of adding sets the page order: index 0 is BOMServiceFragment and index 1 is
        // MyBOMFragment, and the tab titles follow that order.
        adapter.addFragment(bomServiceFragment, "BOM服务");
        adapter.addFragment(myBOMFragment, "我的BOM");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addTab(tabLayout.newTab().setText("BOM服务"));
        tabLayout.addTab(tabLayout.newTab().setText("我的BOM"));
        // setupWithViewPager links tab taps and page swipes in both directions and rebuilds the
        // tab list from the pager's adapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        int viewId = v.getId();
        switch (viewId) {

        }
    }
}
