/*
 * Two-pane product category picker with a first-level list on the left and a second-level list on
 * the right, both filled by the presenter through the bind callbacks. Tapping a first-level row
 * either asks the presenter for its children or, for the id-0 "全部" row, shows a lone "全部" entry.
 * Three fields hold the current selection, and a first-level tap clears the two lower ones. On
 * confirm, the most specific selected bean with a non-zero id is returned as the RESULT_OK extra;
 * otherwise the screen closes with no result.
 */
package com.pelmeto.liao.module.edit.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.edit.presenter.SelectProductCategoryPresenter;
import com.pelmeto.liao.module.edit.view.iface.IProductCategoryView;
import com.pelmeto.liao.module.home.adapter.MaterialLevelSecondAdapter;
import com.pelmeto.liao.module.home.adapter.MaterialLeveloneAdapter;
import com.pelmeto.liao.module.home.entity.MaterialSortBean;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;

public class SelectProductCategoryActivity extends BaseActivity implements IProductCategoryView {
    private MaterialLeveloneAdapter materialLeveloneAdapter;
    private MaterialLevelSecondAdapter materialLevelSecondAdapter;
    private SelectProductCategoryPresenter selectProductCategoryPresenter;
    /**
     * Second-level selection from the right adapter's callback. It is null until a right-hand row
     * is tapped and is cleared whenever the first level changes.
     */
    private MaterialSortBean childBean;
    private MaterialSortBean childParentBean;
    private MaterialSortBean parentMaterialBean;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_select_product_category);
    }

    @Override
    protected void initView() {
        setTitleText("请选择产品分类");
        setRightTvText("确定");
        RecyclerView recyclerView1 = findViewById(R.id.recyclerView1);
        RecyclerView recyclerView2 = findViewById(R.id.recyclerView2);
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView1.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        recyclerView2.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView2.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.white));
        materialLeveloneAdapter = new MaterialLeveloneAdapter(mContext);
        materialLeveloneAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<MaterialSortBean>() {
            @Override
            public void onItemClick(View view, MaterialSortBean materialBean) {
                // Clearing the lower selections stops a confirm after switching first level from
                // returning a child of the list shown before.
                parentMaterialBean = materialBean;
                childParentBean = null;
                childBean = null;
                // Id 0 marks the synthetic "全部" row added in bindCategoryLeveOne, so no request is
                // made and the right list is given a single id-0 bean.
                if (0 == materialBean.getCate_id()) {
                    MaterialSortBean allBean = new MaterialSortBean(0, "全部");
                    materialLevelSecondAdapter.changeData(allBean);
                } else {
                    // The children arrive later in bindCategoryLeveSecond.
                    selectProductCategoryPresenter.getCategoryLeveSecond(materialBean.getCate_id());
                }
            }
        });
        materialLevelSecondAdapter = new MaterialLevelSecondAdapter(mContext);
        materialLevelSecondAdapter.setCustomItemClickListener(new MaterialLevelSecondAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(MaterialSortBean parentBean, MaterialSortBean childBean) {
                childParentBean = parentBean;
                SelectProductCategoryActivity.this.childBean = childBean;
            }
        });
        recyclerView1.setAdapter(materialLeveloneAdapter);
        recyclerView2.setAdapter(materialLevelSecondAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // The first-level list arrives asynchronously in bindCategoryLeveOne.
        selectProductCategoryPresenter = new SelectProductCategoryPresenter(this, this);
        selectProductCategoryPresenter.getCategoryLeveOne();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rightTv: {
                // Right after loading, parentMaterialBean is already set but childParentBean is
                // still null, so confirming before tapping a right-hand row closes with no result.
                if ((null == parentMaterialBean || null == childParentBean) || null == childBean) {
                    finish();
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    // Fallback order, child then its parent then the first-level bean. For
                    // example, picking the prepended id-0 "全部" child under a parent with id 12
                    // returns that parent. If every id is 0, the screen closes with no result.
                    if (0 != childBean.getCate_id()) {
                        Intent intent = new Intent();
                        intent.putExtra(KeyConstant.KEY_BEAN, childBean);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                    } else {
                        if (0 != childParentBean.getCate_id()) {
                            Intent intent = new Intent();
                            intent.putExtra(KeyConstant.KEY_BEAN, childParentBean);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                        } else {
                            if (0 != parentMaterialBean.getCate_id()) {
                                Intent intent = new Intent();
                                intent.putExtra(KeyConstant.KEY_BEAN, parentMaterialBean);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            } else {
                                finish();
                                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                            }
                        }
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes with the same fade, and super.onKeyDown still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void bindCategoryLeveOne(ArrayList<MaterialSortBean> materialSortBeans) {
        // The id-0 "全部" row goes at index 0 and also becomes the current first-level selection, so
        // parentMaterialBean is non-null before any tap.
        parentMaterialBean = new MaterialSortBean(0, "全部", true);
        materialSortBeans.add(0, parentMaterialBean);
        materialLeveloneAdapter.changeData(materialSortBeans);
        MaterialSortBean allBean = new MaterialSortBean(0, "全部");
        this.materialLevelSecondAdapter.changeData(allBean);
    }

    @Override
    public void bindCategoryLeveSecond(ArrayList<MaterialSortBean> materialSortBeans) {
        // The prepended id-0 row lets a user pick a whole parent, because confirm then falls back
        // from child to parent.
        materialSortBeans.add(0, new MaterialSortBean(0, "全部"));
        this.materialLevelSecondAdapter.changeData(materialSortBeans);
    }
}
