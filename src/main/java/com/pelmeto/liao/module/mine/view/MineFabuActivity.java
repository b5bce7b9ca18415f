/*
 * Hosts two MineCMFFragment tabs, category 0 and category 1, in a ViewPager linked to a TabLayout.
 * The page shown first comes from the launching intent. mType follows the selected page, so the
 * publish button in the title bar opens the editor for the category currently on screen.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;

public class MineFabuActivity extends BaseActivity {
    /**
     * Index of the selected page, which is also the category of that tab, because fragment i is
     * created with category i.
     */
    private int mType = 0;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_my_fabu);
    }

    @Override
    protected void initView() {
        setTitleText("我的发布");
        setRightTvText("发布", Color.parseColor("#EB2F35"));
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText("发布的材料"));
        tabLayout.addTab(tabLayout.newTab().setText("发布的CMF"));
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps mType in step with the visible tab; the page index and the category are
                // the same number.
                mType = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CommonViewPagerFragmentAdapter viewPagerFragmentAdapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
        viewPagerFragmentAdapter.addFragment(MineCMFFragment.create(0), "发布的材料");
        viewPagerFragmentAdapter.addFragment(MineCMFFragment.create(1), "发布的CMF");
        viewPager.setAdapter(viewPagerFragmentAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Only 0 opens the first tab; any other value opens the second, e.g. a KEY_TYPE of 3 shows
        // page 1.
        int type = getIntent().getIntExtra("KEY_TYPE", 0);
        if (type == 0) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(1);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.rightTv) {
            // The publish button starts the editor in the category of the selected tab, with no
            // KEY_ID because the item is new.
            startActivity(new Intent(mContext, EditCMFActivity.class).putExtra("KEY_TYPE", mType));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
}
