/*
 * Hosts two tabs, each backed by a MineXuqiuFragment created with type 2 or type 1 and paged by a
 * ViewPager; the right-hand toolbar text opens EditDemandActivity to add a new entry.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.edit.view.EditDemandActivity;

public class MineXuqiuActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mine_xiuqiu);
    }

    @Override
    protected void initView() {
        setTitleText("我的需求");
        setRightTvText("发布");
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("我接受的"));
        tabLayout.addTab(tabLayout.newTab().setText("我发布的"));
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter viewPagerFragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // create is an instance method, so a throwaway fragment is built only to call it; the
        // returned fragment is the one that carries the type.
        viewPagerFragmentAdapter.addFragment(new MineXuqiuFragment().create(2), "我接受的");
        viewPagerFragmentAdapter.addFragment(new MineXuqiuFragment().create(1), "我发布的");
        viewPager.setAdapter(viewPagerFragmentAdapter);
        // TabLayout rebuilds its tabs from the pager adapter here, so page order must match the
        // tab order above.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.rightTv) {
            startActivity(new Intent(mContext, EditDemandActivity.class));
        }
    }
}
