/*
 * Binds a new-course card: cover image, title, learner count, a trial label, the button text and
 * up to three tag views. Tags arrive as one comma-separated string; the bind shows as many tag
 * views as there are parts, capped at three, and hides the rest.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

/**
 * 材料大学 - 新课发布
 */
public class CailiaoDaxueNewCourseAdapter extends BaseDelegateAdapter<CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse>{

    public CailiaoDaxueNewCourseAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    public CailiaoDaxueNewCourseAdapter(Context context, int mViewType, LayoutHelper helper) {
        super(context, helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_daxue_hot_course;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueHomePageDataBean.CailiaoDaxueTuijianCourse bean, int position) {
        holder.setImageUrl(mContext, R.id.imageIv, bean.getImg_url())
                .setText(R.id.tvTitle,bean.getTitle())
                .setText(R.id.tvStudyTotalNumber,bean.getTotal_learn()+"人学习")
                .setText(R.id.tvPermission,bean.getHas_free()==1 ? "可试看":"")
                .setText(R.id.tvStudy,bean.getBtn_str());


        // With no tags all three tag views are hidden, so a recycled card does not keep tags from
        // an earlier course.
        if(TextUtils.isEmpty(bean.getTags())){
            holder.setVisiable(R.id.tvTag1,false);
            holder.setVisiable(R.id.tvTag2,false);
            holder.setVisiable(R.id.tvTag3,false);
        }else{
            holder.setVisiable(R.id.tvTag1,true);
            // For example "A,B,C,D" splits into four parts and the last branch shows A, B and C
            // while D is dropped; "A,B" shows two tags and hides the third.
            String[] tags = bean.getTags().split(",");
            if(tags.length==1){
                holder.setVisiable(R.id.tvTag1,true);
                // With a single part the whole tag string is shown as it is.
                holder.setText(R.id.tvTag1, bean.getTags());
                holder.setVisiable(R.id.tvTag2,false);
                holder.setVisiable(R.id.tvTag3,false);
            }else if(tags.length==2){
                holder.setVisiable(R.id.tvTag1,true);
                holder.setVisiable(R.id.tvTag2,true);
                holder.setText(R.id.tvTag1, tags[0]);
                holder.setText(R.id.tvTag2, tags[1]);
                holder.setVisiable(R.id.tvTag3,false);
            }else if(tags.length>=3){
                holder.setVisiable(R.id.tvTag1,true);
                holder.setVisiable(R.id.tvTag2,true);
                holder.setVisiable(R.id.tvTag3,true);
                holder.setText(R.id.tvTag1, tags[0]);
                holder.setText(R.id.tvTag2, tags[1]);
                holder.setText(R.id.tvTag3, tags[2]);
            }
        }
    }
}
