/*
 * Binds GroupMessage rows into item_group_shengqing using a single view type. The avatar URL goes
 * through StringUtil.addPrexUrlIfNeed, and title, time and content are shown as text. The row's
 * status decides whether the two action views or a status label is shown. A tap on either action
 * view is passed, with the bound bean, to the onChildViewClickLisenter held by the base adapter.
 */
package com.pelmeto.liao.module.user.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.user.entity.GroupMessage;
import com.pelmeto.liao.utils.StringUtil;

public class GroupShengqingAdapter extends BaseDelegateAdapter<GroupMessage> {

    public GroupShengqingAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(GroupMessage bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_group_shengqing;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMessage bean, int position) {
        holder.setImageUrl(mContext, R.id.iv_avatar, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_time, bean.getAdd_time_show())
                .setText(R.id.tv_content, bean.getContent());

        // Status 2 shows tv_jujie and tv_tongguo and hides the label. Any other status shows
        // tv_status instead.
        if(bean.getStatus() == 2){
            holder.getView(R.id.tv_jujie).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_tongguo).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_status).setVisibility(View.GONE);
        }else{
            holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden action views taking up layout space, unlike the GONE used
            // on the label.
            holder.getView(R.id.tv_jujie).setVisibility(View.INVISIBLE);
            holder.getView(R.id.tv_tongguo).setVisibility(View.INVISIBLE);
            // Status 1 gets the first label. Every other status other than 2, including unknown
            // values, gets the second.
            if(bean.getStatus() == 1){
                holder.setText(R.id.tv_status, "已通过");
            }else{
                holder.setText(R.id.tv_status, "已拒绝");
            }
        }

        // The listeners are set on every bind, even while hidden, so a recycled holder always
        // reports its current bean. The tapped view is passed on so the receiver can tell the two
        // actions apart by id.
        holder.getView(R.id.tv_jujie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildViewClickLisenter != null){
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });

        holder.getView(R.id.tv_tongguo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onChildViewClickLisenter != null){
                    onChildViewClickLisenter.onChildViewClick(v, bean);
                }
            }
        });
    }


}
