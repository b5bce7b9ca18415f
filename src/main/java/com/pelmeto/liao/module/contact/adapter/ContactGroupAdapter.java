/*
 * Feeds group items into list rows whose look depends on a list mode fixed at construction.
 * getItemViewType returns that mode for every item, or LAYOUT_NODATA once the backing list is
 * empty. getLayoutId maps the type to one of three row layouts, and onBindHolder fills the views
 * of that layout. The no-data row also reads currentListType and mCategory to pick its message.
 * The groupings of LAYOUT_* values in getLayoutId and onBindHolder must stay matched to the views
 * each layout holds.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.utils.StringUtil;

public class ContactGroupAdapter extends BaseAdapter<ContactGroupBean> {

    /**
     * Row modes; the values double as the view types returned by getItemViewType, so they must
     * stay distinct from one another, including LAYOUT_NODATA at 0.
     */
    public static final int LAYOUT_CREATE = 1;

    public static final int LAYOUT_JOIN = 2;

    public static final int LAYOUT_RECOMMEND = 3;

    public static final int LAYOUT_NODATA = 0;

    public static final int LAYOUT_SEARCH_LIST = 4;

    public static final int LAYOUT_JOIN_OR_CREATE = 5;

    /**
     * Category only changes the wording of the no-data message. category_contact picks the contact
     * wording, and any other value, not just category_enterprise, picks the enterprise wording.
     */
    public static final int category_contact = 10;
    public static final int category_enterprise = 11;

    /**
     * Holds one of the LAYOUT_* values.
     */
    private int currentListType;

    /**
     * Stays category_contact when the two-argument constructor is used.
     */
    private int mCategory = category_contact;

    public ContactGroupAdapter(Context context, int currentListType) {
        super(context);
        this.currentListType = currentListType;
    }

    public ContactGroupAdapter(Context context, int currentListType, int category) {
        super(context);
        this.currentListType = currentListType;
        this.mCategory = category;
    }

    @Override
    public int getItemViewType(ContactGroupBean item, int position) {
        // A null list yields currentListType; only an empty, non-null list switches to the no-data
        // type. The item and position are ignored, so all rows share one type at a time.
        if (getDatas() != null && getDatas().size() == 0) {
            return LAYOUT_NODATA;
        }
        return currentListType;
    }

    @Override
    public int getLayoutId(int viewType) {
        int layoutId;
        // Create, join and join-or-create share the compact layout, while recommend and search
        // share the fuller one with content, counts and tag views. Any other value, including an
        // unknown mode, falls back to the no-data layout.
        switch (viewType) {
            case LAYOUT_CREATE:
            case LAYOUT_JOIN_OR_CREATE:
            case LAYOUT_JOIN:
                layoutId = R.layout.item_contact_group_noin;
                break;
            case LAYOUT_RECOMMEND:
            case LAYOUT_SEARCH_LIST:
                layoutId = R.layout.item_contact_group;
                break;
            case LAYOUT_NODATA:
            default:
                layoutId = R.layout.item_contact_nodata;
                break;
        }
        return layoutId;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ContactGroupBean item, int position) {
        // There is no default branch: a view type outside the LAYOUT_* values gets the no-data
        // layout from getLayoutId, but nothing is bound into it.
        switch (holder.getItemViewType()) {
            case LAYOUT_CREATE:
                holder
                        .setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(item.getImg_url()))
                        .setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.publishUser, item.getTips_user_name())
                        .setText(R.id.tipTv, item.getTips_content())
                        .setText(R.id.publish_time, item.getTips_time());
                // Holders are recycled, so iv_status is hidden explicitly here; otherwise a status
                // icon set while the holder showed another row could reappear.
                holder.getView(R.id.iv_status).setVisibility(View.GONE);

                // Only a flag of exactly 1 shows the badge, and 0 or any other value hides it.
                // Both branches set visibility because the view may come from a recycled row.
                if (item.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }

                if (item.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                break;

            case LAYOUT_JOIN:
                holder
                        .setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(item.getImg_url()))
                        .setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.publishUser, item.getTips_user_name())
                        .setText(R.id.tipTv, item.getTips_content())
                        .setText(R.id.publish_time, item.getTips_time());
                if (item.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (item.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }

                // In join mode the status icon appears only for join_status 2; for example, 2
                // shows it, while 1 or 0 hide it.
                if (item.getJoin_status() == 2) {
                    holder.getView(R.id.iv_status).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_status).setVisibility(View.GONE);
                }
                break;

            case LAYOUT_JOIN_OR_CREATE:
                holder
                        .setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(item.getImg_url()))
                        .setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.publishUser, item.getTips_user_name())
                        .setText(R.id.tipTv, item.getTips_content())
                        .setText(R.id.publish_time, item.getTips_time());
                holder.getView(R.id.iv_status).setVisibility(View.GONE);

                if (item.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (item.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }

                // Only join_status 1 shows a status icon, and its image depends on ownership. When
                // the signed-in user's id equals the item's user_id the create icon is used,
                // otherwise the join icon. Any other status keeps the icon hidden by the reset
                // above. This relies on AppApplication already holding user info when the row
                // binds.
                if (item.getJoin_status() == 1) {
                    if (AppApplication.getInstance().getUserInfoBean().getId() == item.getUser_id()) {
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
                holder
                        .setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(item.getImg_url()))
                        .setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_content, item.getRemark());
                // Click and member counts are concatenated with an empty string to turn them into
                // text, and the starter's name gets a fixed suffix.
                holder
                        .setText(R.id.tv_qunzhu, item.getUser_name() + "发起")
                        .setText(R.id.tv_click, "" + item.getClick())
                        .setText(R.id.tv_member, "" + item.getMember_count());
                holder.getView(R.id.iv_status).setVisibility(View.GONE);
                // An empty hangye still sets an empty string, so a recycled row does not keep the
                // previous item's tag.
                if (!StringUtil.isEmpty(item.getHangye())) {
                    holder.setText(R.id.tv_tag, item.getHangye());
                } else {
                    holder.setText(R.id.tv_tag, "");
                }

                if (item.getIs_hot() == 1) {
                    holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_hot).setVisibility(View.GONE);
                }
                if (item.getNeedVip() == 1) {
                    holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.icon_vip).setVisibility(View.GONE);
                }
                break;

            case LAYOUT_NODATA:
                // The message depends on the list mode rather than the view type, and on
                // mCategory: each mode has a contact wording and an enterprise wording.
                // LAYOUT_JOIN_OR_CREATE has no message and falls to default, so tv_content is left
                // as it is.
                switch (currentListType) {
                    case LAYOUT_CREATE:
                        if (mCategory == category_contact) {
                            holder.setText(R.id.tv_content, "您还没有创建任何通讯录哦！");
                        } else {
                            holder.setText(R.id.tv_content, "您还没有创建任何企业名录哦！");
                        }
                        break;

                    case LAYOUT_JOIN:
                        if (mCategory == category_contact) {
                            holder.setText(R.id.tv_content, "您还没有加入任何通讯录哦！");
                        } else {
                            holder.setText(R.id.tv_content, "您还没有加入任何企业名录哦！");
                        }
                        break;

                    case LAYOUT_RECOMMEND:
                        if (mCategory == category_contact) {
                            holder.setText(R.id.tv_content, "没有可推荐的通讯录哦！");
                        } else {
                            holder.setText(R.id.tv_content, "没有可推荐的企业名录哦！");
                        }
                        break;

                    case LAYOUT_SEARCH_LIST:
                        if (mCategory == category_contact) {
                            holder.setText(R.id.tv_content, "没有找到相关通讯录！");
                        } else {
                            holder.setText(R.id.tv_content, "没有找到相关企业名录！");
                        }
                        break;

                    default:
                        break;

                }
                break;
        }

    }

}
