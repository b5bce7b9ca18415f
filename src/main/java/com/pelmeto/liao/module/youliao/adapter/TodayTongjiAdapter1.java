/*
 * Fills the item_today_tongji_1 row from one UserData with three daily figures: the active count,
 * today's registrations and the VIP count. Each of the three click areas passes the tap and the
 * same bean to the shared child-click listener, which must pick an action from the view's id. The
 * only view type used is the one set by the constructor.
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

public class TodayTongjiAdapter1 extends BaseDelegateAdapter<UserData> {

    public TodayTongjiAdapter1(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(UserData bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final UserData bean, int position) {
        // Each value is concatenated onto an empty string, so setText receives text whatever type
        // the getter returns.
        holder.setText(R.id.tvTodayHuoyueNum,""+bean.getCount_active())
                .setText(R.id.tvTodayRgisterNum,""+bean.getCount_today())
                .setText(R.id.tvTodayKaitongVipNum,""+bean.getVip_count());
        // The null check lets the adapter run without a listener; taps are then ignored instead of
        // failing.
        holder.setOnClickListener(R.id.llTodayActive, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
        holder.setOnClickListener(R.id.llTodayRegister, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
        holder.setOnClickListener(R.id.llHasOpenVip, new View.OnClickListener() {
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
        return R.layout.item_today_tongji_1;
    }
}
