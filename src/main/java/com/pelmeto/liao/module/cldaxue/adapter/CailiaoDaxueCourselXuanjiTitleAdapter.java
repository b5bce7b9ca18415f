/*
 * Binds the header row above the episode list, showing where the user last stopped. The bean is
 * the course's latest-learn entry. A non-empty title reveals the record line with a 上次学到： prefix,
 * while a null or empty title hides it.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;

/**
 * Description：选集标题，显示上次学习记录
 */
public class CailiaoDaxueCourselXuanjiTitleAdapter extends BaseDelegateAdapter<CailiaoDaxueCourseDetailBean.LatestLearn> {


    public CailiaoDaxueCourselXuanjiTitleAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueCourseDetailBean.LatestLearn bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueCourseDetailBean.LatestLearn bean, int position) {
        if (!TextUtils.isEmpty(bean.getTitle())) {
            holder.setVisiable(R.id.llWatchRecord, true);
            holder.setText(R.id.tvTitle, "上次学到：" + bean.getTitle());
        } else {
            // Null and empty titles both reach this branch, since TextUtils.isEmpty treats both as
            // empty.
            holder.setGone(R.id.llWatchRecord, true);
        }

    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_cailiao_daxue_course_xuanji_title;
    }
}
