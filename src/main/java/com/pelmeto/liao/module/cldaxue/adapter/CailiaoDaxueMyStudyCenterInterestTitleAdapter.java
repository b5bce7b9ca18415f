/*
 * Binds a static header row for the interest recommendations section, writing its label into
 * leftTv on each bind. It has no click handling, and every row uses the view type given to the
 * constructor.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class CailiaoDaxueMyStudyCenterInterestTitleAdapter extends BaseDelegateAdapter<Object> {

    public CailiaoDaxueMyStudyCenterInterestTitleAdapter(Context context, int type) {
        super(context);
        this.mViewType = type;
    }

    @Override
    public int getItemViewType(Object o, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        holder.setText(R.id.leftTv, "猜你感兴趣");
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_newcourse_title;
    }

}
