/*
 * Delegate adapter whose rows all show the same title text in a heading layout under the given
 * view type. The title is read at bind time, so setTitle must come before binding, and a later
 * change appears only when the rows rebind.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class CailiaoDaxueCourseKindTitleAdapter extends BaseDelegateAdapter<Object> {

    private String title;
    public void setTitle(String title) {
        this.title = title;
    }

    public CailiaoDaxueCourseKindTitleAdapter(Context mContext, int mViewType) {
        super(mContext);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object o, int position) {

        holder.setText(R.id.leftTv,title);

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_kecheng_kinds_title;
    }
}
