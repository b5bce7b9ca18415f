/*
 * Binds meeting listings into item_meeting rows of a vlayout delegate list, showing the cover
 * image, a sign-up status badge, the title with the search keyword highlighted, time, location,
 * view count and price. The host sets the keyword through setKeyWord. The keyword is read only
 * while binding, so rows already on screen change only when they are bound again. The
 * three-argument constructor supplies the view type; the one-argument constructor leaves both the
 * type and the layout helper to the base class.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.utils.StringUtil;

public class MeetingAdapter extends BaseDelegateAdapter<MeetingBean> {
    /**
     * Read only in onBindHolder; it starts as an empty string rather than null.
     */
    private String keyWord = "";

    public MeetingAdapter(Context context) {
        super(context);
    }

    public MeetingAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }

    @Override
    public int getItemViewType(MeetingBean data, int viewIndex) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MeetingBean data, int pos) {
        holder.setImageUrl(mContext, R.id.iv_pic, StringUtil.addPrexUrlIfNeed(data.getImg_url()));
        // The badge is hidden when the status is empty. The exact text "可报名" gets the blue
        // background, and any other non-empty status gets the yellow one.
        if (!StringUtil.isEmpty(data.getBm_status())) {
            holder.setVisiable(R.id.tv_statu, true);
            holder.setText(R.id.tv_statu, data.getBm_status());
            if ("可报名".equals(data.getBm_status())) {
                holder.setBackgroundRes(R.id.tv_statu, R.drawable.bg_round_blue_5);
            } else {
                holder.setBackgroundRes(R.id.tv_statu, R.drawable.bg_round_yellow_5);
            }
        } else {
            holder.setVisiable(R.id.tv_statu, false);
        }
        // The last colour argument is fully transparent in ARGB form.
        StringUtil.showKeywords((TextView) holder.getView(R.id.tv_title), data.getTitle(), keyWord, "#06BE6A", "#00000000");
        holder.setText(R.id.tv_time, "时间: " + data.getTime()).setText(R.id.tv_address, "地点: " + data.getLocation()).setText(R.id.tv_click, "浏览: " + data.getClick());
        // A price of exactly 0 shows "免费"; any other value follows a yen sign, so 200 shows as "￥
        // 200".
        if (data.getCanhui_price() == 0) {
            holder.setText(R.id.tv_price, "免费");
        } else {
            holder.setText(R.id.tv_price, "￥ " + data.getCanhui_price());
        }

    }

    /**
     * Only stores the value; no refresh is triggered here.
     */
    @Override
    public void setKeyWord(String key) {
        this.keyWord = key;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_meeting;
    }


}
