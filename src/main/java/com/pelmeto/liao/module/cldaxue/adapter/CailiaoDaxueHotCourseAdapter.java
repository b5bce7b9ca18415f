/*
 * Binds recommended course cards in a vlayout-based delegate list. Each card shows the cover
 * image, title, learner count, a trial label when the course can be previewed, the button text
 * from the course, and up to three tag chips parsed from a comma-separated tags string. Every item
 * in this adapter reports the same view type and uses one layout.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

public class CailiaoDaxueHotCourseAdapter extends BaseDelegateAdapter<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> {

    public CailiaoDaxueHotCourseAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * This constructor sets mViewType explicitly; the two-argument one leaves it as the base class
     * sets it.
     */
    public CailiaoDaxueHotCourseAdapter(Context context, int mViewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse course, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse course, int position) {
        holder.setImageUrl(mContext, R.id.imageIv, course.getImg_url())
                .setText(R.id.tvTitle, course.getTitle())
                .setText(R.id.tvStudyTotalNumber, course.getTotal_learn() + "人学习")
                .setText(R.id.tvPermission, course.getHas_free() == 1 ? "可试看" : "")
                .setText(R.id.tvStudy, course.getBtn_str());
        if (TextUtils.isEmpty(course.getTags())) {
            holder.setVisiable(R.id.tvTag1, false);
            holder.setVisiable(R.id.tvTag2, false);
            holder.setVisiable(R.id.tvTag3, false);
        } else {
            // Tags 2 and 3 are hidden first because rows are recycled, and the branches below turn
            // on only as many as there are tags. For example, "A,B,C,D" shows A, B and C and drops
            // D, while a single tag puts the whole tags string in tvTag1.
            holder.setVisiable(R.id.tvTag1, true);
            holder.setVisiable(R.id.tvTag2, false);
            holder.setVisiable(R.id.tvTag3, false);
            String[] tags = course.getTags().split(",");
            if (tags.length == 1) {
                holder.setVisiable(R.id.tvTag1, true);
                holder.setText(R.id.tvTag1, course.getTags());
            } else if (tags.length == 2) {
                holder.setVisiable(R.id.tvTag1, true);
                holder.setVisiable(R.id.tvTag2, true);
                holder.setText(R.id.tvTag1, tags[0]);
                holder.setText(R.id.tvTag2, tags[1]);
            } else if (tags.length >= 3) {
                holder.setVisiable(R.id.tvTag1, true);
                holder.setVisiable(R.id.tvTag2, true);
                holder.setVisiable(R.id.tvTag3, true);
                holder.setText(R.id.tvTag1, tags[0]);
                holder.setText(R.id.tvTag2, tags[1]);
                holder.setText(R.id.tvTag3, tags[2]);
            }
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_hot_course;
    }

}
