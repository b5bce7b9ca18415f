/*
 * Binds each GroupMemberBean to a row of the add-friend list, and every row uses the same layout.
 * Each bind fills the avatar and name and shows a crown image that opens VipBuyActivity after a
 * login check. It then reveals extra lines chosen by listType, which setListType sets. Last, it
 * sets the add button's label and enabled state from switch_status. Only status 0 leaves the
 * button clickable, and its click goes to onChildViewClickLisenter with the bean and position,
 * while type (set through setType) decides whether the button is hidden.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.StringUtil;

public class ContactAddFriendAdapter extends BaseAdapter<GroupMemberBean> {
    private int LAYOUT_FRIEND_MAYBE = 10;
    private int LAYOUT_FRIEND_OTHER = 11;
    private int LAYOUT_FRIEND_DATA = 12;
    /**
     * Value 1 hides tv_add on every bind. Any other value, including the default 0, leaves
     * tv_add's visibility as the layout or earlier binds left it.
     */
    private int type;

    public ContactAddFriendAdapter(Context mContext) {
        super(mContext);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemViewType(GroupMemberBean resultBean, int position) {
        // Always 0, so getLayoutId always receives 0 and every row shares item_add_friend.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_add_friend;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, final int position) {
        // Both branches set a white background, and only type 1 also hides the add button.
        if (type == 1) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.setVisiable(R.id.tv_add, false);
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        // The avatar URL goes through addPrexUrlIfNeed before loading, and the name is read from
        // getDatas() at this position.
        holder.setImageUrl(mContext, R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_name, getDatas().get(position).getName());

        // The crown shows only when user_vip_img is non-empty, and setGone(false) is paired with
        // loading its image. An empty value hides it with setGone(true). Each bind that shows the
        // crown installs a new click listener.
        if (!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())) {
            holder.setGone(R.id.huangguanIv, false);
            holder.setImageUrl(mContext, R.id.huangguanIv, StringUtil.addPrexUrlIfNeed(bean.getUser_vip_img()));
            holder.setOnClickListener(R.id.huangguanIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
                    }

                }
            });
        } else {
            holder.setGone(R.id.huangguanIv, true);
        }

        // All three optional lines are hidden first, so a recycled holder does not keep lines from
        // an earlier bean. Only listType 3 and 2 reveal any of them, so listType 1 or the unset 0
        // shows none.
        holder.getView(R.id.tv_hangye).setVisibility(View.GONE);
        holder.getView(R.id.tv_common_friend).setVisibility(View.GONE);
        holder.getView(R.id.tv_zhiwei).setVisibility(View.GONE);
        if (listType == 3) {
            if (!StringUtil.isEmpty(getDatas().get(position).getHangye())) {
                holder.getView(R.id.tv_hangye).setVisibility(View.VISIBLE);
                // An industry of "IT" is shown as "行业：IT".
                holder.setText(R.id.tv_hangye, "行业：" + getDatas().get(position).getHangye());
            }
        } else if (listType == 2) {
            // The line appears only when the count is above 0. For example, a count of 4 gives
            // "有4位共同好友".
            if (getDatas().get(position).getCommon_friends_count() > 0) {
                holder.getView(R.id.tv_common_friend).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_common_friend, "有" + getDatas().get(position).getCommon_friends_count() + "位共同好友");
            }

            // With only a company, tv_zhiwei shows the company. With only a position, it shows the
            // position. With both, it shows "A | B" for position A and company B, and with neither
            // it is hidden.
            if (StringUtil.isEmpty(getDatas().get(position).getZhiwei()) && !StringUtil.isEmpty(getDatas().get(position).getCompany_name())) {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_zhiwei, getDatas().get(position).getCompany_name());
            } else if (!StringUtil.isEmpty(getDatas().get(position).getZhiwei()) && StringUtil.isEmpty(getDatas().get(position).getCompany_name())) {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_zhiwei, getDatas().get(position).getZhiwei());
            } else if (!StringUtil.isEmpty(getDatas().get(position).getZhiwei()) && !StringUtil.isEmpty(getDatas().get(position).getCompany_name())) {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_zhiwei, getDatas().get(position).getZhiwei() + " | " + getDatas().get(position).getCompany_name());

            } else {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.GONE);
            }
        }

        // switch_status: 0 可加好友, 1 审核中, 2 已通过, 3 不通过
        holder.getView(R.id.tv_add).setOnClickListener(null);
        // The add button's listener is cleared just above this switch, so only status 0 rows end
        // up with a click handler. A recycled holder from a status 0 bean does not keep the old
        // one.
        switch (getDatas().get(position).getSwitch_status()) {
            case 0:
                // Statuses 0 to 2 show the content in tv_content, and status 3 shows the remark
                // instead.
                holder.setText(R.id.tv_content, getDatas().get(position).getContent());
                holder.setText(R.id.tv_add, "+ 好友");
                holder.setEnable(R.id.tv_add, true);
                holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onChildViewClickLisenter != null) {
                            // If no listener is registered, the click does nothing.
                            onChildViewClickLisenter.onChildViewClick(v, bean, position);
                        }
                    }
                });
                break;
            case 1:
                holder.setText(R.id.tv_content, getDatas().get(position).getContent());
                holder.setText(R.id.tv_add, "审核中");
                holder.setEnable(R.id.tv_add, false);
                break;
            case 2:
                holder.setText(R.id.tv_content, getDatas().get(position).getContent());
                holder.setText(R.id.tv_add, "已通过");
                holder.setEnable(R.id.tv_add, false);
                break;
            case 3:
                holder.setText(R.id.tv_content, getDatas().get(position).getRemark());
                holder.setText(R.id.tv_add, "不通过");
                holder.setEnable(R.id.tv_add, false);
                break;
        }

        // Visibility follows getContent() for every status, including status 3, where the text
        // shown is the remark.
        if (!StringUtil.isEmpty(getDatas().get(position).getContent())) {
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_content).setVisibility(View.GONE);

        }

    }

    /**
     * Stays 0 until setListType is called with an index from 0 to 2.
     */
    private int listType;

    /**
     * Index 0 maps to 1, 1 to 3, and 2 to 2, and any other index leaves listType unchanged. For
     * example, setListType(1) gives listType 3, which reveals the industry line.
     */
    public void setListType(int index) {
        if (index == 0) {
            listType = 1;
        } else if (index == 1) {
            listType = 3;
        } else if (index == 2) {
            listType = 2;
        }
    }
}
