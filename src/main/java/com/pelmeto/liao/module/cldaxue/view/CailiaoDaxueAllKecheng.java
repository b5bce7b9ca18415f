/*
 * Shows every course category as a swipeable tab, with one CailiaoDaxueKechengFragment per
 * category. initView reads the category list passed under KeyConstant.KEY_BEAN and puts a
 * prepended "all" category with id 0 at its front. initData then builds the tabs and pager pages
 * from that list, so it needs initView to have run first.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

import java.util.List;

public class CailiaoDaxueAllKecheng extends BaseActivity {


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("全部课程");
        setRightIvResId(R.drawable.icon_search_gray, "搜索");
        setContentResId(R.layout.activity_cailiao_daxue_all_kecheng);
    }


    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void initView() {
        // Requires a non-null, modifiable List extra, because addItem inserts into it directly.
        courseList = (List<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory>) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        addItem();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // The limit equals the category count including the added "all" entry, so every page stays
        // loaded once created.
        viewPager.setOffscreenPageLimit(courseList.size());
    }

    private void addItem() {
        CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory allCategory = new CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory();
        // Id 0 marks this prepended entry, which becomes the first tab.
        allCategory.setId(0);
        allCategory.setTitle("全部");
        courseList.add(0, allCategory);
    }

    private List<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory> courseList;

    @Override
    protected void initData() {
        initCategory();
    }

    private void initCategory() {
        // A null or empty list leaves the screen with no tabs and no pager adapter.
        if (courseList != null && courseList.size() > 0) {
            CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
            for (CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory bean : courseList) {
                tabLayout.addTab(tabLayout.newTab().setText(bean.getTitle()));
                adapter.addFragment(CailiaoDaxueKechengFragment.create(bean.getId()), bean.getTitle());
            }
            viewPager.setAdapter(adapter);
            // setupWithViewPager repopulates the tabs from the adapter's page titles, which match
            // the tabs added in the loop.
            tabLayout.setupWithViewPager(viewPager);
        }
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {
        // Opens course search from the toolbar's right icon.
        if (view.getId() == R.id.rightIv) {
            startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
        }
    }
}
