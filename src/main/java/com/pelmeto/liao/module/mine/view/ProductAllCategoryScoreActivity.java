/*
 * Shows every product category of the score mall as a four-column grid. initView sets up a vlayout
 * VirtualLayoutManager with a DelegateAdapter that wraps a single ProductScoreCategoryAdapter laid
 * out by a GridLayoutHelper. initData creates the ScoreMallPresenter and requests the categories
 * with the argument 1. The presenter returns them through bindProductCategory, which replaces the
 * grid contents.
 */
package com.pelmeto.liao.module.mine.view;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.mine.adapter.ProductScoreCategoryAdapter;
import com.pelmeto.liao.module.mine.entity.ProductCategory;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCategoryView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Describe:全部产品类型界面
 **/

public class ProductAllCategoryScoreActivity extends BaseActivity implements IScoreMallCategoryView {

    private RecyclerView recyclerView;
    private ScoreMallPresenter scoreMallPresenter;
    private DelegateAdapter delegateAdapter;
    private ProductScoreCategoryAdapter vProductCategoryAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_all_category);
    }

    @Override
    protected void initView() {
        setTitleText("所有分类");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        //分类相关
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The shared pool keeps up to 20 recycled views of view type 0 for reuse.
        viewPool.setMaxRecycledViews(0, 20);

        // Four columns whose equal weights of 25 add up to 100, so each column takes a quarter of
        // the width.
        GridLayoutHelper linearLayoutHelper = new GridLayoutHelper(4);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        // Only a bottom margin is set, with 10dp converted to pixels for the screen density.
        linearLayoutHelper.setMargin(0, 0, 0, ScreenUtils.dpToPxInt(this, 10));
        linearLayoutHelper.setAspectRatio(5);
        linearLayoutHelper.setWeights(new float[]{25f, 25f, 25f, 25f});
        // With auto-expand off, a last row with fewer than four items keeps the quarter-width
        // cells instead of stretching them to fill the row.
        linearLayoutHelper.setAutoExpand(false);

        vProductCategoryAdapter = new ProductScoreCategoryAdapter(this, linearLayoutHelper);

        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(vProductCategoryAdapter);
        // The delegate holds just this one sub-adapter, so the whole list is the category grid.
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        scoreMallPresenter.getProductCategory(1);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindProductCategory(ArrayList<ProductCategory> categories) {
        vProductCategoryAdapter.clear();
        vProductCategoryAdapter.addData(categories);
        delegateAdapter.notifyDataSetChanged();
    }
}
