/*
 * Binds meeting cards that share one layout and the one view type given at construction: image,
 * time, place, price, view count, status text and category. The status text background is colored
 * by the numeric status, and system meetings get an icon drawn in front of the title.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.CenterImageSpan;

/**
 * 活动列表的创建adapter
 */

public class MeetingAdapterNew extends BaseDelegateAdapter<InvestmentMeeting> {
    public MeetingAdapterNew(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Sets the view type returned for every item; the two-argument constructor leaves it to the
     * base class.
     */
    public MeetingAdapterNew(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }


    @Override
    public int getItemViewType(InvestmentMeeting bean, int position) {
        return this.mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_meeting_new_new;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final InvestmentMeeting bean, int position) {
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.timeTv, bean.getTime())
                .setText(R.id.addressTv, bean.getLocation())
                .setText(R.id.priceTv, bean.getCanhui_price_str())
                .setText(R.id.clickTv, "浏览 " + bean.getClick())
                .setText(R.id.statusTv, bean.getBm_status())
                .setText(R.id.categoryTv, bean.getCategory_name());
        // Statuses 0 to 3 each get a fixed background color; any other value leaves the background
        // as it was.
        if (bean.getI_bm_status() == 0) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#E8AA5A"));
        } else if (bean.getI_bm_status() == 1) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#2D50BA"));
        } else if (bean.getI_bm_status() == 2) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#06be6a"));
        } else if (bean.getI_bm_status() == 3) {
            holder.setBackgroundColor(R.id.statusTv, Color.parseColor("#D32825"));
        }

        // 系统活动在标题前加图标
        if (bean.getIs_sys() == 1) {
            // Two spaces are prepended: the first character is replaced by the icon span, and the
            // second keeps a gap before the title.
            SpannableString spanString = new SpannableString("  " + bean.getTitle());
            Drawable d = mContext.getResources().getDrawable(R.drawable.m_i_gf);
            // The icon is sized 30 by 15 dp, converted to pixels for this screen, because an
            // ImageSpan draws its drawable at the drawable's bounds.
            d.setBounds(0, 0, ScreenUtils.dpToPxInt(mContext, 30), ScreenUtils.dpToPxInt(mContext, 15));
            ImageSpan span = new CenterImageSpan(d);
            // The span covers only index 0, the first space.
            spanString.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.titleTv, spanString);
        } else {
            holder.setText(R.id.titleTv, bean.getTitle());
        }


    }
}
