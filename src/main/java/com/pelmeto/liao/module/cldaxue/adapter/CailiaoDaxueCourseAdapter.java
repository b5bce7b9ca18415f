/*
 * Delegate adapter that lays course categories out as a four-column grid inside a vlayout list.
 * Each cell shows the category image and its course count. A tap on the cell forwards the view and
 * the category to the child-click listener held by the base class, if one is set.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

public class CailiaoDaxueCourseAdapter extends BaseDelegateAdapter<CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory> {

    public CailiaoDaxueCourseAdapter(Context mContext, int mViewType) {
        super(mContext);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final CailiaoDaxueHomePageDataBean.CailiaoDaxueCategory bean, int position) {

        // The course count is turned into text by concatenating it with a fixed text suffix.
        holder.setImageUrl(mContext, R.id.imageIv, bean.getImg_url())
                .setText(R.id.tvDownloadCount, bean.getCourse_count() + "门课");
        holder.setOnClickListener(R.id.rlKecheng, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are dropped when no child-click listener has been set.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });


    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {

        int padding = ScreenUtils.dpToPxInt(mContext, 10);
        // Four equal weights of 25 give each cell a quarter of the width inside the 10dp side
        // padding. With auto-expand off, a short last row keeps quarter-width cells instead of
        // stretching: for example, 6 categories give a full row of 4, then a row of 2
        // quarter-width cells.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setHGap(ScreenUtils.dpToPxInt(mContext, 10));
        gridLayoutHelper.setVGap(ScreenUtils.dpToPxInt(mContext, 2));
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setPadding(padding, 0, padding, 0);
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        gridLayoutHelper.setWeights(new float[]{25, 25, 25, 25});

        return gridLayoutHelper;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_course_module;
    }
}
