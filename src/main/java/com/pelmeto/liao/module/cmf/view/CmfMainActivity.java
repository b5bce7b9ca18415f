/*
 * Hosts three swipeable pages (CMF library, case library and news) under a tab strip, and shows a
 * publish button only while the first page is selected. init picks the layout. initView builds the
 * pager and tabs, then jumps to the page index passed in the launching intent. onClickEvent
 * handles the back icon and the publish button.
 */
package com.pelmeto.liao.module.cmf.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;

/**
 * @Description: CMF主页面（CMF库、案例库、资讯）
 */
public class CmfMainActivity extends BaseActivity {
    /**
     * Held as a field because the page listener changes its visibility after initView has
     * returned.
     */
    private TextView publishCmfTv;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_cmf_main);
    }

    @Override
    protected void initView() {
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        publishCmfTv = (TextView) findViewById(R.id.publishCmfTv);

        // The order of these pages fixes the indexes used below: 0 is the CMF library, the only
        // page with the publish button, and KEY_POSITION chooses among 0 to 2.
        CommonViewPagerFragmentAdapter viewPagerFragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        viewPagerFragmentAdapter.addFragment(new CmfDataFragment(), "CMF库");
        viewPagerFragmentAdapter.addFragment(new AnliFragment(), "案例库");
        viewPagerFragmentAdapter.addFragment(new CmfQushiFragment(), "资讯");
        viewPager.setAdapter(viewPagerFragmentAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 allows publishing; on any other page the button is set to GONE, so
                // it takes no space in the layout.
                if (position == 0) {
                    publishCmfTv.setVisibility(View.VISIBLE);
                } else {
                    publishCmfTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.addTab(tabLayout.newTab().setText("CMF库"));
        tabLayout.addTab(tabLayout.newTab().setText("案例库"));
        tabLayout.addTab(tabLayout.newTab().setText("资讯"));
        tabLayout.setupWithViewPager(viewPager);
        // This runs after the listener is attached, so a start position of 1 or 2 fires
        // onPageSelected and hides the button; with the default 0 the page does not change and the
        // button keeps the visibility set in the layout.
        viewPager.setCurrentItem(getIntent().getIntExtra(KeyConstant.KEY_POSITION, 0));
    }

    @Override
    protected void initEvent() {
        // Both views use the activity itself as their click listener, and onClickEvent tells them
        // apart by id.
        findViewById(R.id.backIconIv).setOnClickListener(this);
        findViewById(R.id.publishCmfTv).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backIconIv:
                finish();
                break;
            case R.id.publishCmfTv:
                // Publishing needs a login; when checkLogin returns false nothing is started here,
                // otherwise the edit screen opens with KEY_TYPE 1.
                if (AppApplication.getInstance().checkLogin(mContext))
                    startActivity(new Intent(mContext, EditCMFActivity.class).putExtra("KEY_TYPE", 1));
                break;
        }
    }

    @Override
    protected void initData() {
    }
}
