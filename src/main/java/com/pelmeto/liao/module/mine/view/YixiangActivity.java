/*
 * Lists received intents under six tabs, each backed by a YixiangFragment created with its index
 * from 0 to 5. Inside the fragment, that index becomes the category_id request parameter, and the
 * intent extra KEY_TYPE picks which tab opens first.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

/**
 * 意向列表
 */
public class YixiangActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_yixiang);
    }

    @Override
    protected void initView() {
        setTitleText("收到的意向");

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);

        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());

        // The order of these calls fixes each category's index: page i holds the fragment made
        // with create(i), so the tab position equals the category number.
        adapter.addFragment(YixiangFragment.create(0), getString(R.string.yixiang_hezuo));
        adapter.addFragment(YixiangFragment.create(1), getString(R.string.yixiang_zixun));
        adapter.addFragment(YixiangFragment.create(2), getString(R.string.yixiang_yuejian));
        adapter.addFragment(YixiangFragment.create(3), getString(R.string.yixiang_xunjia));
        adapter.addFragment(YixiangFragment.create(4), getString(R.string.yixiang_suoyang));
        adapter.addFragment(YixiangFragment.create(5), getString(R.string.yixiang_mingpian));

        viewPager.setAdapter(adapter);


        // The tabs use the same string resources in the same order as the adapter pages, since
        // setupWithViewPager below pairs tab i with page i.
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yixiang_hezuo)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yixiang_zixun)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yixiang_yuejian)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yixiang_xunjia)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yixiang_suoyang)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.yixiang_mingpian)));

        mTabLayout.setupWithViewPager(viewPager);

        // A missing extra opens the first tab; ViewPager clamps an index outside 0 to 5 to the
        // nearest existing page.
        viewPager.setCurrentItem(getIntent().getIntExtra("KEY_TYPE", 0));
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
