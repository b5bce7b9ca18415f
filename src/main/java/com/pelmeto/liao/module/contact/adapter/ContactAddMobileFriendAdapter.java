/*
 * Binds the mobile-contacts list with one layout per row and supplies sticky letter headers
 * through StickyRecyclerHeadersAdapter. Each row shows the avatar, name, local name and an
 * optional VIP icon. A bean whose id is "0" becomes an invite row whose button forwards clicks to
 * onChildViewClickLisenter, while other beans get a button label and color from switch_status.
 * getHeaderId, onBindHeaderViewHolder and getPositionForSection all take the first character of
 * CharacterParser.getSelling applied to the local name, so they agree on which character a row
 * belongs to.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.utils.CharacterParser;
import com.pelmeto.liao.utils.StringUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ContactAddMobileFriendAdapter extends BaseAdapter<GroupMemberBean> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {

    public ContactAddMobileFriendAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getItemViewType(GroupMemberBean resultBean, int position) {
        // A single view type, so every row uses item_add_mobile_friend.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_add_mobile_friend;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, final int position) {
        holder.setImageUrl(mContext, R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.tv_name, bean.getName()).setText(R.id.tv_localName, bean.getLocal_name());
        // The VIP icon is shown and loaded only when user_vip_img is non-empty, and it is hidden
        // otherwise.
        if (!StringUtil.isEmpty(bean.getUser_vip_img())) {
            holder.setGone(R.id.vipIv, false);
            holder.setImageUrl(mContext, R.id.vipIv, StringUtil.addPrexUrlIfNeed(bean.getUser_vip_img()));
        } else {
            holder.setGone(R.id.vipIv, true);
        }

        // Holders are reused, so visibility and the add-button and row listeners are reset before
        // every bind.
        holder.getView(R.id.tv_name).setVisibility(View.VISIBLE);
        holder.setGone(R.id.tv_add, false);
        holder.itemView.setOnClickListener(null);
        holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_header).setVisibility(View.GONE);
        holder.getView(R.id.tv_add).setOnClickListener(null);
        // With no image URL and a local name longer than one character, tv_header shows the name's
        // first character, so "Anna" shows "A". A one-character local name leaves tv_header
        // hidden. This line needs getLocal_name() to be non-null.
        if (StringUtil.isEmpty(bean.getImg_url()) && bean.getLocal_name().length() > 1) {
            holder.getView(R.id.tv_header).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_header, bean.getLocal_name().substring(0, 1));
        }
        // Id "0" marks a contact with no account here. The name is hidden, a fixed notice replaces
        // the content, and a blue "邀请" button forwards clicks. The early return skips the status
        // switch for such rows.
        if ("0".equals(bean.getId())) {

            holder.getView(R.id.tv_name).setVisibility(View.GONE);
            holder.setText(R.id.tv_content, "暂未开通通讯录");
            holder.setText(R.id.tv_add, "邀请");
            holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_blue);
            holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean, position);
                    }
                }
            });
            return;
        }
        // switch_status: 0 可加好友, 1 审核中, 2 已通过, 3 不通过
        switch (bean.getSwitch_status()) {
            // Each status hides tv_content when its text is empty, which is the content or, for
            // status 3, the remark. Otherwise tv_content stays visible from the reset above. Only
            // status 0 makes the whole row clickable.
            case 0:
                if (StringUtil.isEmpty(bean.getContent())) {
                    holder.getView(R.id.tv_content).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_content, bean.getContent());
                holder.setText(R.id.tv_add, "加好友");
                // Status 0 is the only case that calls setGone(tv_add, true). Statuses 1 to 3 keep
                // the setGone(false) from the reset and differ only in label and background.
                holder.setGone(R.id.tv_add, true);
                holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_green);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the member detail screen, passing the bean's id under "KEY_ID".
                        mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", bean.getId()));
                    }
                });
                break;
            case 1:
                if (StringUtil.isEmpty(bean.getContent())) {
                    holder.getView(R.id.tv_content).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_content, bean.getContent());
                holder.setText(R.id.tv_add, "审核中");
                holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_orange);
                break;
            case 2:
                if (StringUtil.isEmpty(bean.getContent())) {
                    holder.getView(R.id.tv_content).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_content, bean.getContent());
                holder.setText(R.id.tv_add, "已通过");
                holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_gray_tongguo);
                break;
            case 3:
                if (StringUtil.isEmpty(bean.getRemark())) {
                    holder.getView(R.id.tv_content).setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_content, bean.getRemark());
                holder.setText(R.id.tv_add, "不通过");
                holder.getView(R.id.tv_add).setBackgroundResource(R.drawable.bg_round_red_un);
                break;
        }
    }


    @Override
    public long getHeaderId(int position) {
        // The header id is the first character of the spelled local name, widened to long, so 'B'
        // gives 66. Rows with equal ids share a header. getSelling must return a non-empty string,
        // or toCharArray()[0] throws.
        return CharacterParser.getInstance().getSelling(mDatas.get(position).getLocal_name()).toCharArray()[0];
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_char, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // Shows the same first character that getHeaderId used, so the header text matches its id.
        holder.setText(R.id.tv_char, CharacterParser.getInstance().getSelling(mDatas.get(position).getLocal_name()).substring(0, 1));
    }

    /**
     * A linear scan that returns the first index whose spelled local name starts with section, or
     * -1 if none does. For rows spelled "chen", "li", "liu", the section 'l' returns 1.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            char first = CharacterParser.getInstance().getSelling(mDatas.get(i).getLocal_name()).toCharArray()[0];
            if (first == section) {
                return i;
            }
        }
        return -1;
    }

}
