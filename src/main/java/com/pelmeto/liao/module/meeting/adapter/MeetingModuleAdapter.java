/*
 * Binds module entries, each a drawable resource and a title, into one shared layout, using the
 * view type and layout helper passed to the constructor.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ModuleBean;

/**
 * module 模块
 */

public class MeetingModuleAdapter extends BaseDelegateAdapter<ModuleBean> {
    public MeetingModuleAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(ModuleBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_meeting_module;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ModuleBean bean, int position) {
        // The icon comes from a local drawable resource id, so no image loading is involved.
        holder.setImageResource(R.id.imageIv, bean.getDrawableRes()).setText(
                R.id.titleTv, bean.getTitle()
        );
    }
}
