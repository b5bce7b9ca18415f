/*
 * Supplies the title row for the recommended-groups section. It reuses the same title layout as
 * the contacts title and reports the creator's view type. It binds nothing, so the row shows
 * whatever the layout itself contains.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

/**
 * Description：推荐小组
 */
public class CailiaoDaxueCourseTuijianXiaoZuTitleAdapter extends BaseDelegateAdapter<Object> {


    public CailiaoDaxueCourseTuijianXiaoZuTitleAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_cailiao_daxue_course_taolu_xiaozu_title;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {


    }
}
