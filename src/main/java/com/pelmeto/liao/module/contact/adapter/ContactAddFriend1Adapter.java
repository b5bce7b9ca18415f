/*
 * Binds GroupMemberBean items to item_add_friend rows for friend-adding lists. Each bind sets the
 * avatar and name, optionally highlights the inherited keyWord, shows a crown image when the
 * member has a vip image, reveals extra detail lines chosen by listType, and drives the tv_add
 * button from the member's switch status. Rows whose status is 0 forward button taps, together
 * with the bean, to the inherited child-view listener. setListType and setType are adapter-wide,
 * so they affect every row and should be set before binding.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.HighlightTextView;

public  class ContactAddFriend1Adapter extends BaseDelegateAdapter<GroupMemberBean> {
    private int type;//1: 隐藏添加按钮
    /**
     * Internal code set only through setListType: 3 reveals the hangye line, 2 reveals the
     * common-friend and zhiwei/company lines, and 1 reveals neither.
     */
    private int listType;

    private int LAYOUT_FRIEND_MAYBE = 10;
    private int LAYOUT_FRIEND_OTHER = 11;
    private int LAYOUT_FRIEND_DATA = 12;

    public ContactAddFriend1Adapter(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final GroupMemberBean bean, final int position) {
        // Highlighting is applied only when the inherited keyWord is non-empty, before the name
        // text is set further down.
        if (!TextUtils.isEmpty(keyWord)) {
            HighlightTextView tvName = (HighlightTextView) holder.getView(R.id.tv_name);
            tvName.setHighlightText(keyWord);
        }
        if (type == 1) {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            holder.setVisiable(R.id.tv_add, false);
        } else {
            holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        holder.setImageUrl(mContext, R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getImg_url())).setText(R.id.tv_name, mDatas.get(position).getName());

        // A non-empty user_vip_img shows the crown and makes it open VipBuyActivity; an empty one
        // hides it so a reused holder drops an earlier crown.
        if (!StringUtil.isEmpty(mDatas.get(position).getUser_vip_img())){
            holder.setGone(R.id.huangguanIv, false);

            holder.setImageUrl(mContext, R.id.huangguanIv, StringUtil.addPrexUrlIfNeed(bean.getUser_vip_img()));

            holder.setOnClickListener(R.id.huangguanIv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The purchase screen opens only when checkLogin passes for this context.
                    if (AppApplication.getInstance().checkLogin(mContext)){
                        mContext.startActivity(new Intent(mContext,VipBuyActivity.class));
                    }

                }
            });
        }else{
            holder.setGone(R.id.huangguanIv, true);
        }


        // All three detail lines start hidden on every bind so that a recycled holder never keeps
        // lines from another row or list type.
        holder.getView(R.id.tv_hangye).setVisibility(View.GONE);
        holder.getView(R.id.tv_common_friend).setVisibility(View.GONE);
        holder.getView(R.id.tv_zhiwei).setVisibility(View.GONE);

        if (listType == 3) {//可能认识的人
            if (!StringUtil.isEmpty(mDatas.get(position).getHangye())) {
                holder.getView(R.id.tv_hangye).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_hangye, "行业：" + mDatas.get(position).getHangye());
            }
        } else if (listType == 2) {//手机通讯录朋友
            if (mDatas.get(position).getCommon_friends_count() > 0) {
                holder.getView(R.id.tv_common_friend).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_common_friend, "有" + mDatas.get(position).getCommon_friends_count() + "位共同好友");
            }

            // The four cases cover every combination of empty zhiwei and company; for example
            // zhiwei "X" with company "Y" shows "X | Y", and both empty hides the line.
            if (StringUtil.isEmpty(mDatas.get(position).getZhiwei()) && !StringUtil.isEmpty(mDatas.get(position).getCompany_name())) {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_zhiwei, mDatas.get(position).getCompany_name());
            } else if (!StringUtil.isEmpty(mDatas.get(position).getZhiwei()) && StringUtil.isEmpty(mDatas.get(position).getCompany_name())) {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_zhiwei, mDatas.get(position).getZhiwei());
            } else if (!StringUtil.isEmpty(mDatas.get(position).getZhiwei()) && !StringUtil.isEmpty(mDatas.get(position).getCompany_name())) {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_zhiwei, mDatas.get(position).getZhiwei() + " | " + mDatas.get(position).getCompany_name());
            } else {
                holder.getView(R.id.tv_zhiwei).setVisibility(View.GONE);
            }
        }
        // Clearing the listener first means only status 0 rows end up with an active add button
        // handler.
        holder.getView(R.id.tv_add).setOnClickListener(null);
        // Statuses 1 to 3 disable the button with a fixed label; status 3 alone shows getRemark
        // instead of getContent.
        switch (mDatas.get(position).getSwitch_status()) {
            case 0:
                holder.setText(R.id.tv_content, mDatas.get(position).getContent());
                holder.setText(R.id.tv_add, "+ 好友");
                holder.setEnable(R.id.tv_add, true);
                holder.getView(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onChildViewClickLisenter != null) {
                            onChildViewClickLisenter.onChildViewClick(view, bean);
                        }
                    }
                });
                break;
            case 1:
                holder.setText(R.id.tv_content, mDatas.get(position).getContent());
                holder.setText(R.id.tv_add, "审核中");
                holder.setEnable(R.id.tv_add, false);
                break;
            case 2:
                holder.setText(R.id.tv_content, mDatas.get(position).getContent());
                holder.setText(R.id.tv_add, "已通过");
                holder.setEnable(R.id.tv_add, false);
                break;
            case 3:
                holder.setText(R.id.tv_content, mDatas.get(position).getRemark());
                holder.setText(R.id.tv_add, "不通过");
                holder.setEnable(R.id.tv_add, false);
                break;
        }

        // Visibility follows the text shown: the remark for status 3, otherwise getContent.
        String shownContent = mDatas.get(position).getSwitch_status() == 3 ? mDatas.get(position).getRemark() : mDatas.get(position).getContent();
        if (!StringUtil.isEmpty(shownContent)) {
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
        }
    }



    /**
     * Maps the caller's code to the internal one: 0 becomes 1, 1 becomes 3 and 2 stays 2, while
     * any other value leaves listType unchanged.
     */
    public void setListType(int listType) {
        if (listType == 0) {
            this.listType = 1;
        } else if (listType == 1) {
            this.listType = 3;
        } else if (listType == 2) {
            this.listType = 2;
        }

    }

    @Override
    public int getItemViewType(GroupMemberBean bean, int i) {

        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_add_friend;
    }
}
