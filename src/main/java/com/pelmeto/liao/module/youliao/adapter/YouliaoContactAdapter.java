/*
 * Lays ModuleBean entries out in a two-column white grid, and each cell shows an icon, a title,
 * content text and an unread badge. The base class receives the view type through the constructor,
 * and onCreateLayoutHelper supplies the grid.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;
import android.graphics.Color;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ModuleBean;

/**
 * 友聊新的朋友、群聊等
 */

public class YouliaoContactAdapter extends BaseDelegateAdapter<ModuleBean> {
    private int messageCount;
    public YouliaoContactAdapter(Context context, int viewType) {
        super(context,viewType);
    }

    @Override
    public int getItemViewType(ModuleBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ModuleBean bean, int position) {
        holder.setImageResource(R.id.iconIv,bean.getDrawableRes()).setText(R.id.titleTv,bean.getTitle()).setText(R.id.contentTv,bean.getContent());
        // The badge shows only for positive counts and is capped at 99: a count of 150 shows "99",
        // while 0 or a negative count hides it.
        if (bean.getMessageCount()>0) {
            holder.setGone(R.id.messageCountTv,false);
            int messageCount=bean.getMessageCount();
            holder.setText(R.id.messageCountTv,""+(messageCount>99?99:messageCount));
        } else {
            holder.setGone(R.id.messageCountTv,true);
        }
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        GridLayoutHelper layoutHelper=new GridLayoutHelper(2);
        layoutHelper.setBgColor(Color.parseColor("#ffffff"));
        // With auto-expand off, cells keep one column's width even when a row is not full.
        layoutHelper.setAutoExpand(false);
        layoutHelper.setMargin(0,0,0,0);
        return layoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_youliao_contact;
    }
}
