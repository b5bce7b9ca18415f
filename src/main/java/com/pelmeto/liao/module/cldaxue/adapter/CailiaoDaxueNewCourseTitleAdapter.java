/*
 * Supplies the fixed title row above the new-course list, reporting the constructor's view type
 * and binding nothing.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class CailiaoDaxueNewCourseTitleAdapter extends BaseDelegateAdapter<Object>{
    public CailiaoDaxueNewCourseTitleAdapter(Context context, int mViewType) {
        super(context);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_daxue_newcourse_title;
    }

    /**
     * Nothing to bind: the title layout is static.
     */
    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
    }
}
