/*
 * Shows a titled screen with two swipeable pages, a purchasing-service page and a feedback page,
 * each with its own tab. init picks the white default toolbar and the content layout. initView
 * then finds the tab strip and pager in that layout, so it only works once that layout is in
 * place. It builds both page fragments, hands them to one adapter in a fixed order and ties the
 * tabs to the pager so that selecting a tab and swiping stay in step.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class CaigouGuangjiaActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    CaigouServiceFragment caigouServiceFragment;
    GuanjiaFeedbackFragment guanjiaFeedbackFragment;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.aactivity_bom_guanjia);
    }

    @Override
    protected void initView() {
        setTitleText("采购管家");
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is given the activity's fragment manager, and the order of the addFragment
        // calls sets page order: the service page is at position 0 and the feedback page is at
        // position 1.
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        caigouServiceFragment=new CaigouServiceFragment();
        guanjiaFeedbackFragment=new GuanjiaFeedbackFragment();
        adapter.addFragment(caigouServiceFragment, "采购服务");
        adapter.addFragment(guanjiaFeedbackFragment, "收到反馈");
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int postion) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.addTab(tabLayout.newTab().setText("采购服务"));
        tabLayout.addTab(tabLayout.newTab().setText("收到反馈"));
        // setupWithViewPager clears the tab strip and rebuilds it from the adapter's pages, then
        // keeps the selected tab and the current page in step in both directions.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){

        }
    }
}
