/*
 * Shows a screen titled by KEY_TITLE that pages through a group's members in four tabs, each a
 * GroupMemberJoinFragment for the same KEY_GROUP_ID with its own type code.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;

public class GroupMemberJoinActivity extends BaseActivity {
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_group_member_join);
        setTitleText(getIntent().getStringExtra("KEY_TITLE"));

    }

    @Override
    protected void initView() {
        String[] title = new String[]{"今日新增","本周新增", "本月新增", "今日活跃"};
        // type[i] pairs with title[i], so both arrays must keep the same length and order; the
        // fragment sends this code as data_type.
        String[] type = new String[]{"1","2","3","4"};
        TabLayout tabs = findViewById(R.id.tabLayout);
        for(String tabTitle:title){
            tabs.addTab(tabs.newTab().setText(tabTitle));
        }
        ViewPager viewPager = findViewById(R.id.viewPager);
        CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        // setupWithViewPager replaces the tabs added above, using the titles given to the adapter
        // here.
        for (int i=0;i<type.length;i++){
            adapter.addFragment(GroupMemberJoinFragment.create(getIntent().getStringExtra("KEY_GROUP_ID"), type[i]), title[i]);
        }
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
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
