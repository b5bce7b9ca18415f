/*
 * Delegate adapter, placed through a vlayout LayoutHelper, that shows join log entries as three
 * text fields. Tapping tvJoin hands the entry's jump dictionary to RouterUtil to open a page.
 * Every item reports the base class's mViewType as its view type.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.utils.RouterUtil;

public class JoinLogAdapter extends BaseDelegateAdapter<GroupMemberBean.JoinLog> {
    public JoinLogAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewType(GroupMemberBean.JoinLog joinLog, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean.JoinLog bean, int position) {
        holder.setText(R.id.tvTag, bean.getText1())
                .setText(R.id.tvName, bean.getText2())
                .setText(R.id.tvJoin, bean.getText3());
        holder.setOnClickListener(R.id.tvJoin, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routing depends only on getJumpDic(); what it opens is decided by RouterUtil,
                // not by this adapter.
                RouterUtil.getInstance().doPageRouter(mContext, bean.getJumpDic());
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_join_log;
    }
}
