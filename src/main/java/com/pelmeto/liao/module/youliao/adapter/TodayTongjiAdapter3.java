/*
 * Binds one UserData into the item_today_tongji_3 row, showing the new-product count and today's
 * VIP purchases. Taps on either area go, with that bean, to the child-click listener if one is
 * set. The row's view type is the one passed to the constructor.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.UserData;

/**
 * 友聊今日数据统计
 */

public class TodayTongjiAdapter3 extends BaseDelegateAdapter<UserData> {

    public TodayTongjiAdapter3(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(UserData bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final UserData bean, int position) {
        // Concatenating with an empty string gives setText a String for each getter's value.
        holder.setText(R.id.tvNewShangxianGoodsNum,""+bean.getNew_product_count())
                .setText(R.id.tvBuyVipNum,""+bean.getVip_today());
        // Both areas pass the same bean, so a listener distinguishes them by view id.
        holder.setOnClickListener(R.id.llNewOnlineProduct, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
        holder.setOnClickListener(R.id.llTodayBuyVip, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });

    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_today_tongji_3;
    }
}
