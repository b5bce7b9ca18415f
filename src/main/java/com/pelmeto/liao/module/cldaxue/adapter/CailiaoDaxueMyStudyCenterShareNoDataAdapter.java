/*
 * Shows the empty placeholder of the share-management screen and forwards taps on its share
 * button, with the bound item, to the child-click listener the host has registered. It draws no
 * data itself.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

/**
 * 材料大学 - 个人中心 - 分享管理
 */
public class CailiaoDaxueMyStudyCenterShareNoDataAdapter extends BaseDelegateAdapter<Object>{
    public CailiaoDaxueMyStudyCenterShareNoDataAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public CailiaoDaxueMyStudyCenterShareNoDataAdapter(Context context, int mViewType, LayoutHelper helper) {
        super(context, helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_daxue_my_study_center_share_empty;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        // The listener field is read at click time, not bind time, so a listener set after binding
        // still gets the click; with none set the tap does nothing.
        holder.setOnClickListener(R.id.tvShare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }
}
