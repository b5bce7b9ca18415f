/*
 * Binds a single panel of four shortcut areas and returns the view type given at construction.
 * Each area forwards the clicked view and the row's TipBean to the base adapter's child-view
 * listener, and does nothing when no listener is set.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.TipBean;

public class MaterialShangServiceAdapter extends BaseDelegateAdapter<TipBean> {

    public MaterialShangServiceAdapter(Context context,int mViewType) {
        super(context);
        this.mViewType=mViewType;
    }

    @Override
    public int getItemViewType(TipBean tipBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_material_shang_service;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TipBean bean, int position) {
        // All four handlers pass the same bean, so the listener can tell the areas apart only by
        // the clicked view. For example, it can compare view.getId() with llMyOrder, llMyCompany,
        // llMyFabu or llRuzhuMaterialGuan. Handlers are set again on each bind so they capture the
        // current bean.
        holder.setOnClickListener(R.id.llMyOrder, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.llMyCompany, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.llMyFabu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.llRuzhuMaterialGuan, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }
}
