/*
 * Binds the user's own course cards in a delegate list and reuses the hot course card layout.
 * Unlike the hot course cards, the action text comes from learn_status instead of learner counts
 * and button text. Title, cover image and up to three comma-separated tag chips are bound the same
 * way as in CailiaoDaxueHotCourseAdapter, and every row has the adapter's single view type.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

public class CailiaoDaxueMyCourseAdapter extends BaseDelegateAdapter<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse> {

    public CailiaoDaxueMyCourseAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public CailiaoDaxueMyCourseAdapter(Context context, int mViewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse course, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse course, int position) {
        // Only the status values 0, 1 and 2 set a label; any other value writes nothing to tvStudy
        // in this method.
        if (course.getLearn_status() == 0) { //0:未学习
            holder.setText(R.id.tvStudy, "未学习");
        } else if (course.getLearn_status() == 1) { //1:学习中
            holder.setText(R.id.tvStudy, "学习中");
        } else if (course.getLearn_status() == 2) { //2:已学习完
            holder.setText(R.id.tvStudy, "已学习完");
        }
        holder.setImageUrl(mContext, R.id.imageIv, course.getImg_url()).setText(R.id.tvTitle, course.getTitle());
        if (TextUtils.isEmpty(course.getTags())) {
            holder.setVisiable(R.id.tvTag1, false);
            holder.setVisiable(R.id.tvTag2, false);
            holder.setVisiable(R.id.tvTag3, false);
        } else {
            // Tags 2 and 3 start hidden so that recycled rows lose their old chips. For example,
            // "x,y" shows x and y with tvTag3 hidden, and more than three tags show only the first
            // three.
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
        // The layout is shared with the hot course cards, so it provides every id bound above.
        return R.layout.item_cailiao_daxue_hot_course;
    }

}
