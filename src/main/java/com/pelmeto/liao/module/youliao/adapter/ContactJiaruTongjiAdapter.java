/*
 * Binds one UserData into the item_contact_jiaru_tongji row of a vlayout list, showing today's and
 * the total group-join counts. Taps on either count area go to the shared child-click listener
 * with that same bean. The view type is fixed at construction, so every row this adapter produces
 * reports that one type.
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
 * 加入群聊联系人数据统计
 */

public class ContactJiaruTongjiAdapter extends BaseDelegateAdapter<UserData> {

    public ContactJiaruTongjiAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(UserData bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final UserData bean, int position) {
        // Concatenating onto an empty string turns each getter's value into text for setText, and
        // the two setText calls chain on the holder.
        holder.setText(R.id.tvTodayNewJoinNum,""+bean.getGroup_add_today())
                .setText(R.id.tvContactJoinTotalNum,""+bean.getGroup_add_total());
        // Both click areas send the same bean, so a listener must tell them apart by the clicked
        // view's id; with no listener set, taps do nothing.
        holder.setOnClickListener(R.id.llTodayJoin, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
        holder.setOnClickListener(R.id.llAllJoin, new View.OnClickListener() {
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
        return R.layout.item_contact_jiaru_tongji;
    }
}
