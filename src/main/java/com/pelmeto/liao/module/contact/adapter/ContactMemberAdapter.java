/*
 * Binds group-member rows, all with one row layout, for a vlayout delegate adapter. Each row shows
 * an avatar, name, phone, position and company, and one tag view per comma-separated industry. It
 * also shows optional VIP and certification badges, phone visibility, an owner badge and a nested
 * join-log list. Tapping a row opens one of three screens chosen from the member's user_id and
 * pop_vip flag, passing mGroupId. onClick reads mGroupId at tap time, so a later setGroupId call
 * still reaches rows already bound.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.view.ContactMemberCardActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.utils.StringUtil;

public class ContactMemberAdapter extends BaseDelegateAdapter<GroupMemberBean> {

    /**
     * Starts as "0" and is sent as KEY_GROUP_ID on every row click until setGroupId replaces it.
     */
    private String mGroupId = "0";

    public ContactMemberAdapter(Context context) {
        super(context);
    }

    /**
     * The LayoutHelper decides how vlayout arranges this adapter's section.
     */
    public ContactMemberAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewType(GroupMemberBean item, int position) {
        // Only one row type exists, so the item and position are ignored.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_group_member;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean item, int postion) {
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(item.getImg_url())).into((ImageView) holder.getView(R.id.iv_avatar));
        holder
                .setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_mobile, "手机： " + item.getMobile())
                .setText(R.id.tv_zhiwei, item.getZhiwei() + "   " + item.getCompany());

        LinearLayout llTagContainer = (LinearLayout) holder.getView(R.id.tagContentLl);
        // Cleared first because the holder is recycled; without this, tags from the previously
        // bound member would pile up.
        llTagContainer.removeAllViews();
        if (!StringUtil.isEmpty(item.getHangye())) {
            // one tag view per comma-separated industry
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // split drops trailing empty strings, so "IT,Finance," gives two tags while
            // "IT,,Finance" gives three, the middle one empty.
            for (String tag : item.getHangye().split(",")) {
                View itemView;
                // Inflated with a null parent, so the root's layout_ attributes are ignored and
                // addView supplies default LinearLayout params.
                itemView = inflater.inflate(R.layout.item_tag_member, null, false);
                TextView textView = (TextView) itemView.findViewById(R.id.tv_tag);
                textView.setText(tag);
                llTagContainer.addView(itemView);
            }
        }
        // A badge appears only when its image URL is non-empty. setGone is set in both branches so
        // recycled rows stay consistent.
        if (!StringUtil.isEmpty(item.getUser_vip_img())) {
            holder.setGone(R.id.vipIv, false);
            holder.setImageUrl(mContext, R.id.vipIv, StringUtil.addPrexUrlIfNeed(item.getUser_vip_img()));
        } else {
            holder.setGone(R.id.vipIv, true);
        }

        if (!StringUtil.isEmpty(item.getRenzheng_img())) {
            holder.setGone(R.id.renzhenIv, false);
            holder.setImageUrl(mContext, R.id.renzhenIv, StringUtil.addPrexUrlIfNeed(item.getRenzheng_img()));

            holder.setOnClickListener(R.id.renzhenIv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        } else {
            holder.setGone(R.id.renzhenIv, true);
        }

        // A show_mobile of 1 shows the call icon and hides showMobileTv; any other value does the
        // reverse.
        if (item.getShow_mobile() == 1) {
            holder.getView(R.id.iv_call).setVisibility(View.VISIBLE);
            holder.getView(R.id.showMobileTv).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.iv_call).setVisibility(View.GONE);
            holder.getView(R.id.showMobileTv).setVisibility(View.VISIBLE);
        }

        if (item.getIs_owner() == 1) {
            holder.getView(R.id.tv_owner).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_owner).setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty or "0" user_id means the row has no linked user. Then pop_vip 1 opens
                // the VIP purchase dialog; otherwise the member card opens by member id. With a
                // user id, the detail screen gets both the user id and the member id.
                if (StringUtil.isEmpty(item.getUser_id()) || "0".equals(item.getUser_id())) {
                    if (item.getPop_vip() == 1) {
                        mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 10));
                    } else {
                        mContext.startActivity(new Intent(mContext, ContactMemberCardActivity.class).putExtra("KEY_ID", item.getId())
                                .putExtra("KEY_FROM_TYPE", 0).putExtra("KEY_GROUP_ID", mGroupId));
                    }
                } else {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                            .putExtra("KEY_ID", item.getUser_id())
                            .putExtra("KEY_MEMBER_ID", item.getId())
                            .putExtra("KEY_FROM_TYPE", 0)
                            .putExtra("KEY_GROUP_ID", mGroupId));
                }
            }
        });

        // A new layout manager and JoinLogAdapter are made on every bind, so the nested list shows
        // only the current member's join log.
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerViewJoinLog);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        JoinLogAdapter joinLogAdapter = new JoinLogAdapter(mContext, null);
        joinLogAdapter.addData(item.getJoin_log_list());
        recyclerView.setAdapter(joinLogAdapter);
    }

    public void setGroupId(String groupId) {
        this.mGroupId = groupId;
    }
}
