/*
 * Lists friend requests with avatar, name and message, and switches the right-hand views by
 * status. Status 0 shows tv_recive and tv_refues; both send the tapped view, bean and position to
 * onChildViewClickLisenter, so the listener tells them apart by view id. Statuses 1 and 2 hide
 * both buttons and show the fixed text "已通过" or "已拒绝" in tv_status.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.utils.StringUtil;

public class NewFriendAdapter extends BaseAdapter<GroupMemberBean> {

    public NewFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, GroupMemberBean bean, int position) {

        holder.setImageUrl(mContext,R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_name,bean.getName())
                .setText(R.id.tv_content,bean.getContent());

        // No default branch: any status other than 0, 1 or 2 skips every visibility change, so a
        // reused holder keeps the previous row's state.
        switch (bean.getStatus()){

            case 0:
                holder.getView(R.id.tv_status).setVisibility(View.GONE);
                holder.getView(R.id.tv_recive).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_refues).setVisibility(View.VISIBLE);

                // Listeners are attached only in status 0; in the other statuses both buttons are
                // GONE and cannot be tapped.
                holder.getView(R.id.tv_recive).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null listener makes the tap do nothing.
                        if(onChildViewClickLisenter != null){
                            onChildViewClickLisenter.onChildViewClick(view,bean,position);
                        }
                    }
                });

                holder.getView(R.id.tv_refues).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(onChildViewClickLisenter != null){
                            onChildViewClickLisenter.onChildViewClick(view,bean,position);
                        }
                    }
                });
                break;

            case 1:
                // tv_status is shown again here because status 0 sets it to GONE on reused
                // holders.
                holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_recive).setVisibility(View.GONE);
                holder.getView(R.id.tv_refues).setVisibility(View.GONE);
                holder.setText(R.id.tv_status,"已通过");
                break;

            case 2:
                holder.getView(R.id.tv_status).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_recive).setVisibility(View.GONE);
                holder.getView(R.id.tv_refues).setVisibility(View.GONE);
                holder.setText(R.id.tv_status,"已拒绝");
                break;


        }

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_new_friend;
    }

    @Override
    public int getItemViewType(GroupMemberBean groupMemberBean, int position) {
        return 0;
    }
}
