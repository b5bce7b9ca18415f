/*
 * Shows a course-selection prompt row whose select button forwards its tap, with the bound item,
 * to the host's child-click listener; it reports the constructor's view type and binds nothing
 * else. It matches CailiaoDaxueXuankeTip2Adapter except for the layout it inflates.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

/**
 * 材料大学 - 选课提示
 */
public class CailiaoDaxueXuankeTipAdapter extends BaseDelegateAdapter<Object> {
    public CailiaoDaxueXuankeTipAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public CailiaoDaxueXuankeTipAdapter(Context context, int mViewType, LayoutHelper helper) {
        super(context, helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_xuanke_tip;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        // The listener is checked at click time, so a tap while none is registered is ignored.
        holder.setOnClickListener(R.id.tvXuanke,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }
}
