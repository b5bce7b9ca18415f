/*
 * Binds ContactGroupBean rows for one list screen whose kind is fixed at construction.
 * currentListType picks both the row layout in getLayoutId and the binding branch in onBindHolder,
 * while mCategory only changes the wording of the empty-list message. getItemViewType reports
 * LAYOUT_NODATA when the data list exists but is empty, and otherwise the fixed list type.
 * onBindHolder reads that type back from holder.getItemViewType. Each row branch sets the hot and
 * VIP badge visibility both ways, so a reused holder does not keep badges from an earlier row.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.utils.StringUtil;

public class ContactGroupNewAdapter extends BaseDelegateAdapter<ContactGroupBean> {

    /**
     * Row types. The constructors' type argument selects one of them, and getItemViewType also
     * produces LAYOUT_NODATA for an empty list.
     */
    public static final int LAYOUT_NODATA = 0;
    public static final int LAYOUT_CREATE = 1;
    public static final int LAYOUT_JOIN = 2;
    public static final int LAYOUT_RECOMMEND = 3;
    public static final int LAYOUT_SEARCH_LIST = 4;
    public static final int LAYOUT_JOIN_OR_CREATE = 5;

    /**
     * Values for mCategory. Any value other than category_contact gets the enterprise-directory
     * wording in the empty message.
     */
    public static final int category_contact = 10;
    public static final int category_enterprise = 11;
    /**
     * Assigned only in the constructors, so a different list kind needs a new adapter.
     */
    private int currentListType;
    /**
     * Keeps category_contact when the two-argument constructor is used.
     */
    private int mCategory = category_contact;

    public ContactGroupNewAdapter(Context context, int type) {
        super(context);
        currentListType = type;
    }

    public ContactGroupNewAdapter(Context context, int type, int categroy) {
        super(context);
        currentListType = type;
        mCategory = categroy;
    }

    @Override
    public int getItemViewType(ContactGroupBean bean, int position) {
        // A null list is not treated as empty; every position then gets currentListType. Example:
        // a LAYOUT_JOIN adapter with an empty list reports LAYOUT_NODATA, so the nodata layout is
        // used.
        if (getDatas() != null && getDatas().size() == 0) {
            return LAYOUT_NODATA;
        }
        return currentListType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ContactGroupBean bean, int position) {
        // Switches on the holder's own type rather than currentListType, because an empty list
        // turns rows into LAYOUT_NODATA while currentListType still holds the list kind.
        int type = holder.getItemViewType();
        switch (type) {
            case LAYOUT_NODATA:
                // The empty message depends first on the list kind and then on the category. A
                // LAYOUT_JOIN_OR_CREATE list sets no text here, leaving whatever the view already
                // holds. Example: LAYOUT_RECOMMEND with category_enterprise shows the
                // no-recommendable-enterprise-directory message.
                if (currentListType == LAYOUT_CREATE) {
                    //创建
                    if (mCategory == category_contact) {
                        holder.setText(R.id.tv_content, "您还没有创建任何通讯录哦！");
                    } else {
                        holder.setText(R.id.tv_content, "您还没有创建任何企业名录哦！");
                    }
                } else if (currentListType == LAYOUT_JOIN) {
                    if (mCategory == category_contact) {
                        holder.setText(R.id.tv_content, "您还没有加入任何通讯录哦！");
                    } else {
                        holder.setText(R.id.tv_content, "您还没有加入任何企业名录哦！");
                    }
                } else if (currentListType == LAYOUT_RECOMMEND) {
                    if (mCategory == category_contact) {
                        holder.setText(R.id.tv_content, "没有可推荐的通讯录哦！");
                    } else {
                        holder.setText(R.id.tv_content, "没有可推荐的企业名录哦！");
                    }
                } else if (currentListType == LAYOUT_SEARCH_LIST) {
                    if (mCategory == category_contact) {
                        holder.setText(R.id.tv_content, "没有找到相关通讯录！");
                    } else {
                        holder.setText(R.id.tv_content, "没有找到相关企业名录！");
                    }
                }
                break;

            case LAYOUT_CREATE:
                // Created-list rows show the image, the title and the latest tip's author, content
                // and time. iv_status is always hidden in this branch.
                holder.setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                        .setText(R.id.tv_title, bean.getTitle())
                        .setText(R.id.publishUser, bean.getTips_user_name())
                        .setText(R.id.tipTv, bean.getTips_content())
                        .setText(R.id.publish_time, bean.getTips_time());
                //是否已加入或创建
                holder.getView(R.id.iv_status).setVisibility(View.GONE);
                // The hot badge shows only when is_hot is exactly 1. Any other value hides it,
                // which also resets a reused view.
                if (bean.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                // Same rule for the VIP badge, driven by needVip.
                if (bean.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                break;

            case LAYOUT_JOIN:
                // Joined-list rows use the same fields as created rows, but the status badge
                // depends on join_status.
                holder.setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                        .setText(R.id.tv_title, bean.getTitle())
                        .setText(R.id.publishUser, bean.getTips_user_name())
                        .setText(R.id.tipTv, bean.getTips_content())
                        .setText(R.id.publish_time, bean.getTips_time());
                if (bean.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (bean.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                //是否已加入或创建
                if (bean.getJoin_status() == 2) {
                    // Only join_status 2 shows the badge. Its image is whatever the layout
                    // defines, unlike the join-or-create branch, which sets the icon.
                    holder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_status).setVisibility(View.GONE);
                }
                break;
            case LAYOUT_JOIN_OR_CREATE:
                // In mixed rows, iv_status is hidden below before join_status is checked, so rows
                // without join_status 1 end up with no badge, even on a reused holder.
                holder.setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                        .setText(R.id.tv_title, bean.getTitle())
                        .setText(R.id.publishUser, bean.getTips_user_name())
                        .setText(R.id.tipTv, bean.getTips_content())
                        .setText(R.id.publish_time, bean.getTips_time());
                //是否已加入或创建
                holder.getView(R.id.iv_status).setVisibility(View.GONE);
                if (bean.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (bean.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                if (bean.getJoin_status() == 1) {
                    // Ownership decides the icon: the create icon when the logged-in user's id
                    // from AppApplication equals the group's user_id, otherwise the join icon.
                    // getUserInfoBean must return a user here, because its result is dereferenced
                    // without a check.
                    if (AppApplication.getInstance().getUserInfoBean().getId() == bean.getUser_id()) {
                        holder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.iv_status)).setImageResource(R.drawable.icon_txl_create);
                    } else {
                        holder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                        ((ImageView) holder.getView(R.id.iv_status)).setImageResource(R.drawable.icon_txl_join);
                    }
                }
                break;
            case LAYOUT_RECOMMEND:
            case LAYOUT_SEARCH_LIST:
            // Type 8 shares the recommend and search binding and layout. This class produces it
            // only when it is passed to a constructor.
            case 8:
                // Card rows show the remark as content, plus the owner, click count and member
                // count.
                holder.setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                        .setText(R.id.tv_title, bean.getTitle())
                        .setText(R.id.tv_content, bean.getRemark());
                // String concatenation turns the click and member counts into text and appends 发起
                // to the owner's name.
                holder.setText(R.id.tv_qunzhu, bean.getUser_name() + "发起")
                        .setText(R.id.tv_click, bean.getClick() + "")
                        .setText(R.id.tv_member, "" + bean.getMember_count());

                //是否已加入或创建
                holder.getView(R.id.iv_status).setVisibility(View.GONE);
                // An empty hangye clears tv_tag.
                holder.setText(R.id.tv_tag, StringUtil.isEmpty(bean.getHangye()) ? "" : bean.getHangye());
                if (bean.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (bean.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                break;
            // Unknown types bind nothing, and getLayoutId gives them the nodata layout.
            default:
                break;
        }
    }

    @Override
    public int getLayoutId(int type) {
        // Created, joined and mixed lists share item_contact_group_noin; recommend, search and
        // type 8 share item_contact_group.
        switch (type) {
            case LAYOUT_CREATE:
                return R.layout.item_contact_group_noin;
            case LAYOUT_JOIN:
                return R.layout.item_contact_group_noin;
            case LAYOUT_RECOMMEND:
            case LAYOUT_SEARCH_LIST:
            case 8:
                return R.layout.item_contact_group;
            case LAYOUT_JOIN_OR_CREATE:
                return R.layout.item_contact_group_noin;
            case LAYOUT_NODATA:
                return R.layout.item_contact_nodata;
        }
        // Any unmatched type falls back to the nodata layout, which pairs with onBindHolder's
        // default branch binding nothing.
        return R.layout.item_contact_nodata;
    }
}
