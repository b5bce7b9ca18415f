/*
 * Binds a section title row with a colored left title and, on the right, either a refresh control
 * or a colored right title, depending on the bean's refresh flag. Taps on either right element are
 * passed with the bean to the base adapter's child-view click listener, and the section is laid
 * out as a white linear block.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.MeetingHomeTitleBean;

/**
 * 标题栏
 */

public class MeetingHomeTitleAdapter extends BaseDelegateAdapter<MeetingHomeTitleBean> {
    public MeetingHomeTitleAdapter(Context context, int viewType) {
        super(context);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(MeetingHomeTitleBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_home_adapter_title;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MeetingHomeTitleBean bean, int position) {
        // Colors must be strings that Color.parseColor accepts, such as "#RRGGBB"; nothing here
        // catches a bad value.
        holder.setText(R.id.leftTv, bean.getLeftTitle()).setTextColor(R.id.leftTv, Color.parseColor(bean.getLeftColor()));
        if (bean.isRefresh()) {
            // Both branches set the visibility explicitly because a recycled row may come from the
            // other mode.
            holder.setGone(R.id.refreshLl, false);
            holder.setOnClickListener(R.id.refreshLl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onChildViewClickLisenter) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                        // The spin animation runs only when a listener exists, after the listener
                        // has handled the tap.
                        v.findViewById(R.id.imageIv).startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rerota_three));
                    }
                }
            });
        } else {
            holder.setGone(R.id.refreshLl, true);
            // The right title and its color are bound only in this branch.
            holder.setText(R.id.rightTv, bean.getRightTitle()).setTextColor(R.id.rightTv, Color.parseColor(bean.getRightColor()));
            holder.setOnClickListener(R.id.rightTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onChildViewClickLisenter) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });
        }


    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Sizes are dp converted to pixels: a 7 dp top margin and 10 dp left and right padding
        // space the white block from the section above.
        int margin = ScreenUtils.dpToPxInt(mContext, 10);
        int toppadding = ScreenUtils.dpToPxInt(mContext, 15);
        int topMargin = ScreenUtils.dpToPxInt(mContext, 7);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        linearLayoutHelper.setMargin(0, topMargin, 0, 0);
        linearLayoutHelper.setPadding(margin, 0, margin, 0);
        return linearLayoutHelper;
    }
}
