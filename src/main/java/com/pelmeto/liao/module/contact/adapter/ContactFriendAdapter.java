/*
 * Binds the friend list with one layout per row and supplies sticky letter headers. Each bind
 * shows the name, the avatar and, when one is present, a VIP image that opens VipBuyActivity after
 * a login check. getHeaderId, onBindHeaderViewHolder and getPositionForSection all take the first
 * character of CharacterParser.getSelling applied to the name. Each of them handles a null or
 * empty name separately.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.CharacterParser;
import com.pelmeto.liao.utils.StringUtil;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public class ContactFriendAdapter extends BaseAdapter<GroupMemberBean> implements StickyRecyclerHeadersAdapter<BaseViewHolder> {


    public ContactFriendAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(GroupMemberBean resultBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_contact;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, final int position) {
        holder.setText(R.id.tv_name, getDatas().get(position).getName())
                .setImageUrl(mContext, R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
        // The VIP icon is visible only when user_vip_img is non-empty, and each such bind installs
        // a new click handler.
        if (!StringUtil.isEmpty(getDatas().get(position).getUser_vip_img())) {
            holder.getView(R.id.vipIv).setVisibility(View.VISIBLE);
            holder.setImageUrl(mContext, R.id.vipIv, StringUtil.addPrexUrlIfNeed(bean.getUser_vip_img()));
            holder.setOnClickListener(R.id.vipIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The purchase screen opens only when checkLogin returns true.
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        mContext.startActivity(new Intent(mContext, VipBuyActivity.class));
                    }
                }
            });
        } else {
            holder.getView(R.id.vipIv).setVisibility(View.GONE);
        }
    }


    @Override
    public long getHeaderId(int position) {
        // TextUtils.isEmpty treats null as empty, so such names get header id 0 and share one
        // header. Other names give their first spelled character widened to long, so 'W' gives 87.
        if (!TextUtils.isEmpty(mDatas.get(position).getName()))
            return CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).toCharArray()[0];
        else
            return 0;
    }

    @Override
    public BaseViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_char, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {
        // For an empty name, tv_char is not set on this header holder.
        if (!TextUtils.isEmpty(mDatas.get(position).getName()))
            holder.setText(R.id.tv_char, CharacterParser.getInstance().getSelling(mDatas.get(position).getName()).substring(0, 1));
    }

    /**
     * Returns the first index whose spelled name starts with section, or -1 if none does. Rows
     * with empty names are skipped, so they never match.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getItemCount(); i++) {
            if (!TextUtils.isEmpty(mDatas.get(i).getName())) {
                char first = CharacterParser.getInstance().getSelling(mDatas.get(i).getName()).toCharArray()[0];
                if (first == section) {
                    return i;
                }
            }
        }
        return -1;
    }

}
