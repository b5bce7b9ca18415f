/*
 * Hosts two MineGuanzhuFragment pages in a ViewPager under a tab strip, giving each page the same
 * string it shows as its tab label. That string is how a page picks what to load: the fragment
 * sends my_type 1 when its title equals tab_i_gz_y and 2 otherwise.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class MineGuanzhuActivity extends BaseActivity {

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mine_guanzhu);
    }

    @Override
    protected void initView() {
        setTitleText("我的关注");
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_i_gz_y)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.tab_y_gz_i)));

        ViewPager viewpager = findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // Both the page argument and the fragment's check read the same resource, so the
        // comparison in the fragment keeps matching whatever that resource's text is.
        adapter.addFragment(MineGuanzhuFragment.create(getString(R.string.tab_i_gz_y)), getString(R.string.tab_i_gz_y));
        adapter.addFragment(MineGuanzhuFragment.create(getString(R.string.tab_y_gz_i)), getString(R.string.tab_y_gz_i));
        viewpager.setAdapter(adapter);

        // setupWithViewPager clears the tabs added above and rebuilds them from the adapter's page
        // titles, keeping tab taps and swipes in step.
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
