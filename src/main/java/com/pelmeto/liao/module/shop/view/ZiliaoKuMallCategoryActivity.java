/*
 * Builds a tabbed pager of product categories, each page a MallShopFragment for one category id.
 * initView seeds the list with a fixed first entry of id 0. initData asks ScoreMallPresenter for
 * categories, and bindProductCategory inserts them after that entry before calling initCategory.
 * initCategory creates one fragment per category, links tabs to the pager, and tracks the selected
 * category id for sharing. When launched with KEY_ID 6, it jumps to the tab whose id is 6 or whose
 * title matches the member label.
 */
package com.pelmeto.liao.module.shop.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseSearchActivity;
import com.pelmeto.liao.module.mine.entity.ProductCategory;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCategoryView;
import com.pelmeto.liao.utils.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZiliaoKuMallCategoryActivity extends BaseActivity implements IScoreMallCategoryView {


    private ScoreMallPresenter scoreMallPresenter;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Set only by onPageSelected, so it stays at its default 0 while the first page, whose id is
     * also 0, is showing.
     */
    private int categoryId;
    private List<ProductCategory> productCategoryList;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.black);
        StatusBarUtil.darkMode((Activity) mContext, true);
        setContentResId(R.layout.activity_zlku_mall_all_category);
    }

    @Override
    protected void initView() {
        productCategoryList = new ArrayList<>();
        addItem();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // Computed while the list holds only the fixed entry, so the limit is 1 at this point.
        viewPager.setOffscreenPageLimit(productCategoryList.size());
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.llShare).setOnClickListener(this);
        findViewById(R.id.searchTv).setOnClickListener(this);
    }

    /**
     * Inserts the fixed entry with id 0 at index 0, ahead of any fetched categories.
     */
    private void addItem() {
        ProductCategory productCategory = new ProductCategory();
        productCategory.setId(0);
        productCategory.setTitle("最新研报");
        productCategoryList.add(0, productCategory);
    }

    @Override
    protected void initData() {
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        scoreMallPresenter.getProductCategory(3);
    }

    private void initCategory() {
        if (productCategoryList != null && productCategoryList.size() > 0) {
            // One fragment is added per category, in list order, so page positions match list
            // indices used in onPageSelected.
            CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());
            for (ProductCategory productCategory : productCategoryList) {
                TabLayout.Tab tab = tabLayout.newTab();
                tab.setText(productCategory.getTitle());
                tabLayout.addTab(tab);
                adapter.addFragment(MallShopFragment.create(productCategory.getId()), productCategory.getTitle());
            }
            viewPager.setAdapter(adapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Records the selected page's category id, which the share action sends.
                    categoryId = productCategoryList.get(position).getId();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Links the tab strip to the pager so the tabs follow the adapter's pages.
            tabLayout.setupWithViewPager(viewPager);
            int id = getIntent().getIntExtra("KEY_ID", 0);
            // Only a launch id of 6 triggers the jump; the loop stops at the first category
            // matching by id or by title.
            if (id == 6) {
                for (int index = 0; index < productCategoryList.size(); index++) {
                    if (productCategoryList.get(index).getId() == 6 || productCategoryList.get(index).getTitle().equals("会员")) {
                        // The page listener is already attached, so this jump also updates
                        // categoryId.
                        viewPager.setCurrentItem(index);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                finish();
                break;
            case R.id.llShare:
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 33);
                // Shares with type 33 plus the currently selected category id.
                params.put("id", categoryId);
                ShareUtils.getInstance().share(mContext, params);
                break;
            case R.id.searchTv:
                startActivity(new Intent(mContext,ZiliaoKuMallSearchActivity.class));
                break;
            case R.id.rightIv:
                startActivity(new Intent(mContext, CailiaoDaxueCourseSearchActivity.class));
                break;
        }
    }


    @Override
    public void bindProductCategory(ArrayList<ProductCategory> datas) {
        // Fetched categories go after the fixed first entry
        for (int i = 0; i < datas.size(); i++) {
            // Inserting at i + 1 keeps the server order after the fixed entry; for example, a
            // fetched [A, B] gives [fixed, A, B].
            productCategoryList.add(i + 1, datas.get(i));
        }
        // Pages are built only once the categories have arrived.
        initCategory();
    }
}
