/*
 * Binds the title row of the course materials section. Its tip text depends on whether the course
 * was bought. Its download area forwards taps, together with the row's bean, to the shared
 * child-click listener.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

/**
 * Description：课程资料标题
 */
public class CailiaoDaxueCourselXuanjiZiliaoTitleAdapter extends BaseDelegateAdapter<Object> {
    /**
     * Only the value 1 counts as bought here; 0 and any other value get the download text.
     */
    private int hasBuy;//课程是否购买
    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }
    public CailiaoDaxueCourselXuanjiZiliaoTitleAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(Object bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, Object bean, int position) {
        // The listener is set on every bind, so it always carries the bean of the current
        // position.
        holder.setOnClickListener(R.id.llDownloadCourseData, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });

        if (hasBuy==1) {
            holder.setText(R.id.tvTip,"打开查看");
        } else {
            holder.setText(R.id.tvTip,"下载课程资料");
        }
      
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_cailiao_daxue_course_xuanji_ziliao_title;
    }
}
