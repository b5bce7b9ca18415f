/*
 * Delegate adapter that places a fixed course-comment layout under the caller's LayoutHelper and
 * view type. Binding sets nothing, so every item shows the layout exactly as inflated, whatever
 * object it holds.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class CailiaoDaxueCoursePinglunAdapter extends BaseDelegateAdapter<Object> {


    public CailiaoDaxueCoursePinglunAdapter(Context mContext, int mViewType, LayoutHelper helper) {
        super(mContext, helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_course_pinglun;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {

    }
}
