/*
 * Supplies the fixed title row for the recommended-contacts section of the course detail page. It
 * binds only a constant title text and reports the view type its creator passed in, so the
 * delegating layout can tell this section apart.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

/**
 * Description：课程详情内部的通讯录
 */
public class CailiaoDaxueCourseTongxunluTitleAdapter extends BaseDelegateAdapter<Object> {


    public CailiaoDaxueCourseTongxunluTitleAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {

        holder.setText(R.id.leftTv, "推荐通讯录");
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_cailiao_daxue_course_taolu_xiaozu_title;
    }
}
