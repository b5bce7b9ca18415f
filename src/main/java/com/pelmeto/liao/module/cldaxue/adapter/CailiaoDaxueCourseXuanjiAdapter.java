/*
 * Binds one row per course video in the episode list: title, duration and a 1-based episode number
 * taken from the position, e.g. position 0 shows 1. A play tag appears only for a course not yet
 * bought whose video allows free play. The selected video's title and number use a highlight color
 * while the others share a second color.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCourseDetailBean;

/**
 * Description：选集
 */
public class CailiaoDaxueCourseXuanjiAdapter extends BaseDelegateAdapter<CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo> {
    /**
     * Purchase flag set by the owner before binding; 0 means not bought, and any other value is
     * treated as bought.
     */
    private int hasBuy;

    public void setHasBuy(int hasBuy) {
        this.hasBuy = hasBuy;
    }

    public CailiaoDaxueCourseXuanjiAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Only this constructor sets mViewType; the two-argument one leaves it as the base class has
     * it.
     */
    public CailiaoDaxueCourseXuanjiAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueCourseDetailBean.CailiaoDaxueCourseVideo bean, int position) {
        holder.setText(R.id.tvTitle, bean.getTitle())

                .setText(R.id.tvTimeLength, bean.getDuration()).setText(R.id.tvXuanjiId, (position + 1) + "");


        if (hasBuy == 0) {//没有购买
            // Free-play values other than 0 and 1 leave tvPlay's visibility and text as they were
            // on the recycled row.
            if (bean.getFree_play() == 0) {//收费

                holder.setVisiable(R.id.tvPlay, false);
            } else if (bean.getFree_play() == 1) {//1是免费
                holder.setVisiable(R.id.tvPlay, true);
                holder.setText(R.id.tvPlay, "试播");
            }


        } else {//购买了
            holder.setVisiable(R.id.tvPlay, false);
        }

        if (bean.isSelected()) {
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#ffff8829"));
            holder.setTextColor(R.id.tvXuanjiId, Color.parseColor("#ffff8829"));
        } else {
            holder.setTextColor(R.id.tvTitle, Color.parseColor("#ff999999"));
            holder.setTextColor(R.id.tvXuanjiId, Color.parseColor("#ff999999"));

        }
    }

    @Override
    public int getLayoutId(int layoutId) {
        return R.layout.item_cailiao_daxue_course_xuanji;
    }


}
