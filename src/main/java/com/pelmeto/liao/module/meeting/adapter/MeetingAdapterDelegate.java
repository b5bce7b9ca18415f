/*
 * Binds meeting rows in two layouts chosen by the meeting's numeric status: status 0 uses the
 * second layout with only title, time, place and price, and any other status uses the first
 * layout, which also shows a colored left label and an action button. Button taps are forwarded
 * with the meeting to the child-view click listener of the base adapter.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.bramemex.mvp.rx.util.Logger;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;

/**
 * 活动列表，区分进行中和已结束
 */

public class MeetingAdapterDelegate extends BaseDelegateAdapter<InvestmentMeeting> {

    /**
     * View type values: 1 for rows whose status is nonzero, 2 for status 0.
     */
    private final int TYPE_JINGXINGZHONG = 1, TYPE_YIJIESU = 2;

    public MeetingAdapterDelegate(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(InvestmentMeeting bean, int position) {
        if (bean.getI_bm_status() == 0) {
            return TYPE_YIJIESU;
        } else {
            return TYPE_JINGXINGZHONG;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // The view type is compared with TYPE_JINGXINGZHONG; anything else gets the
        // item_meeting_yjs layout.
        if (viewType == TYPE_JINGXINGZHONG) {
            return R.layout.item_meeting_jxz;
        }
        return R.layout.item_meeting_yjs;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final InvestmentMeeting bean, int position) {
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.timeTv, "时间: " + bean.getTime())
                .setText(R.id.addressTv, "地点: " + bean.getLocation())
                .setText(R.id.priceTv, "票价: " + bean.getCanhui_price_str());
        if (holder.getItemViewType() == TYPE_JINGXINGZHONG) {
            holder.setText(R.id.leftTextTv, bean.getLeft_text());
            try {
                // A missing or malformed color string is caught and logged, leaving the label's
                // current color.
                holder.setTextColor(R.id.leftTextTv, Color.parseColor(bean.getLeft_text_color()));
            } catch (Exception e) {
                Logger.i("------------>" + bean.getLeft_text_color());
            }

            // Makes the button visible before the type check since a recycled row may have been
            // hidden for type 0; types 1 to 4 then set the label, and any other nonzero value
            // leaves the text as it was.
            holder.setGone(R.id.rightBtnTv, false);
            if (bean.getRight_btn_type() == 0) {
                holder.setGone(R.id.rightBtnTv, true);
            } else if (bean.getRight_btn_type() == 1) {
                holder.setText(R.id.rightBtnTv, "立即购票");
            } else if (bean.getRight_btn_type() == 2) {
                holder.setText(R.id.rightBtnTv, "查看签到码");
            } else if (bean.getRight_btn_type() == 3) {
                holder.setText(R.id.rightBtnTv, "查看报名");
            } else if (bean.getRight_btn_type() == 4) {
                holder.setText(R.id.rightBtnTv, "重新报名");
            }
            holder.setOnClickListener(R.id.rightBtnTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is set.
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });
        }
    }
}
