/*
 * Shows the active, registered and mobile-contact friend counts from one UserData in the
 * item_today_tongji_2 row, and wires each area straight to an activity instead of the child-click
 * listener. The registration and active areas both open RegisterTodayActivity and differ only in
 * the KEY_TYPE extra. The mobile-contact area opens ContactAddMobileActivity with no extra.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.UserData;
import com.pelmeto.liao.module.contact.view.ContactAddMobileActivity;
import com.pelmeto.liao.module.mine.view.RegisterTodayActivity;

/**
 * 友聊今日数据统计
 */

public class TodayTongjiAdapter2 extends BaseDelegateAdapter<UserData> {

    public TodayTongjiAdapter2(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(UserData bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final UserData data, int position) {
        // The suffix goes after the number in all three fields, so a count of 5 is shown as "5人".
        holder.setText(R.id.tvTodayHuoyueNum,""+data.getCount_active()+"人")
                .setText(R.id.tvTodayRegisterNum,""+data.getCount_today()+"人")
                .setText(R.id.tvTodayFriendNum,""+data.getCount_mobile_friends()+"人");
        // The activity receives KEY_TYPE 0 from this area and 1 from the active area below, which
        // is the only difference between the two taps.
        holder.setOnClickListener(R.id.llTodayRegisterData, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //今日注册
                mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("KEY_TYPE",0));
            }
        });
        holder.setOnClickListener(R.id.llTodayActiveData, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              //今日活跃
                mContext.startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("KEY_TYPE",1));
            }
        });
        holder.setOnClickListener(R.id.llMobileContact, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              mContext.startActivity(new Intent(mContext, ContactAddMobileActivity.class));
            }
        });

    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_today_tongji_2;
    }
}
