/*
 * Binds group rows for a delegate adapter. Every row of an instance shares the view type given at
 * construction, unless the list is empty, in which case the no-data type is used. The view type
 * picks the layout. Each bind fills the icon, title, remark, founder, click and member counts,
 * industry tag, and hot and VIP markers, and highlights keyWord in the title and content when it
 * is set.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.HighlightTextView;

public class ContactGroup1Adapter extends BaseDelegateAdapter<ContactGroupBean> {
    /**
     * View types used as currentListType. Type 5 shares its layout with types 1 and 2.
     */
    public static final int LAYOUT_NODATA = 0;  //No_data
    public static final int LAYOUT_CREATE = 1;  //已创建的群组
    public static final int LAYOUT_JOIN = 2;  //已加入的群
    public static final int LAYOUT_RECOMMEND = 3;  //推荐的群
    public static final int LAYOUT_SEARCH_LIST = 4;  //搜索出来的
    public static final int LAYOUT_JOIN_OR_CREATE = 5;

    /**
     * Category values for the three-argument constructor. The two-argument constructor keeps
     * category_contact.
     */
    public static final int category_contact = 10;
    public static final int category_enterprise = 11;

    private int mCategory = category_contact;

    public ContactGroup1Adapter(Context mContext, int currentListType) {
        super(mContext);
        this.currentListType = currentListType;
    }

    public ContactGroup1Adapter(Context mContext, int currentListType, int category) {
        super(mContext);
        this.currentListType = currentListType;
        this.mCategory = category;
    }

    /**
     * The view type returned for every row while the list is non-empty.
     */
    private int currentListType;

    @Override
    public int getItemViewType(ContactGroupBean resultBean, int position) {
        // A null list falls through to currentListType, and an empty list gives LAYOUT_NODATA.
        if (getDatas() != null && getDatas().size() == 0) {
            return LAYOUT_NODATA;
        } else {
            return currentListType;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Types 1, 2 and 5 map to item_contact_group_noin, and types 3 and 4 map to
        // item_contact_group. Type 0 and any other value map to item_contact_nodata, so an adapter
        // built with type 7 shows the no-data layout even with data.
        if (viewType == LAYOUT_NODATA) {
            return R.layout.item_contact_nodata;
        } else if (viewType == LAYOUT_CREATE || viewType == LAYOUT_JOIN) {
            return R.layout.item_contact_group_noin;
        } else if (viewType == LAYOUT_RECOMMEND || viewType == LAYOUT_SEARCH_LIST) {
            return R.layout.item_contact_group;
        } else if (viewType == LAYOUT_JOIN_OR_CREATE) {
            return R.layout.item_contact_group_noin;
        } else {
            return R.layout.item_contact_nodata;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ContactGroupBean resultBean, int position) {
        // keyWord is not declared in this class. The highlight is applied only when keyWord is
        // non-empty. The casts require tv_title and tv_content to be HighlightTextView in every
        // layout reached here.
        if (!TextUtils.isEmpty(keyWord)) {
            ((HighlightTextView) holder.getView(R.id.tv_title)).setHighlightText(keyWord);
            ((HighlightTextView) holder.getView(R.id.tv_content)).setHighlightText(keyWord);
        }

        holder.setImageUrl(mContext, R.id.iv_icon, StringUtil.addPrexUrlIfNeed(resultBean.getImg_url()))
                .setText(R.id.tv_title, resultBean.getTitle())
                .setText(R.id.tv_content, resultBean.getRemark());

        // The founder's name is shown with "发起" appended. The click and member counts are turned
        // into strings, so a count of 12 shows "12".
        holder.setText(R.id.tv_qunzhu, resultBean.getUser_name() + "发起").setText(R.id.tv_click, resultBean.getClick() + "").setText(R.id.tv_member, resultBean.getMember_count() + "");


        // The status icon is hidden on every bind.
        holder.getView(R.id.iv_status).setVisibility(View.GONE);

        // tv_tag shows the industry, or is cleared when none is present.
        if (!StringUtil.isEmpty(resultBean.getHangye())) {
           holder.setText(R.id.tv_tag, resultBean.getHangye());
        } else {
           holder.setText(R.id.tv_tag, "");
        }

        // Only a value of exactly 1 shows the hot icon, and any other value hides it. needVip
        // below follows the same rule.
        if(resultBean.getIs_hot() == 1){
            holder.getView(R.id.icon_hot).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.icon_hot).setVisibility(View.GONE);
        }

        if (resultBean.getNeedVip() == 1) {
            holder.getView(R.id.icon_vip).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.icon_vip).setVisibility(View.GONE);
        }

    }
}
