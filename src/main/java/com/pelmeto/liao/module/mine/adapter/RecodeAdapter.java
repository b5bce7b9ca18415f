/*
 * Binds one list section of record items in which each RecodeBean's layoutType picks a VIP prompt
 * card, a company prompt card, a product prompt card or a plain record row. getItemViewType turns
 * the layout type into a view type, getLayoutId turns that view type into a layout, and
 * onBindHolder fills the views for that type. The three prompt cards read the signed-in user from
 * AppApplication rather than from the bean, and each forwards taps on ruzhuTv to
 * onChildViewClickLisenter with the bean. Record rows take all their content from the bean.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.RecodeBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.StringUtil;

public class RecodeAdapter extends BaseDelegateAdapter<RecodeBean> {
    /**
     * View-type codes that equal the raw layoutType values they are chosen for, so layoutType 2
     * yields view type 2.
     */
    private final int LAYOUT_VIP = 1;
    private final int LAYOUT_COMPANY = 2;
    private final int LAYOUT_PRODUCT = 3;

    public RecodeAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * Any layoutType other than 1, 2 or 3 falls through to 0, which getLayoutId maps to the record
     * row layout; layoutType 7, for example, is shown as a record.
     */
    @Override
    public int getItemViewType(RecodeBean bean, int position) {
        if (bean.getLayoutType() == 1) {
            return LAYOUT_VIP;
        } else if (bean.getLayoutType() == 2) {
            return LAYOUT_COMPANY;
        } else if (bean.getLayoutType() == 3) {
            return LAYOUT_PRODUCT;
        }
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, RecodeBean bean, int position) {
        // Branches on the holder's view type, which comes from getItemViewType, so it always
        // matches the layout getLayoutId chose for this holder.
        if (holder.getItemViewType() == LAYOUT_VIP) {
            // The VIP card sets no text. Only the button tap is forwarded, and only when a
            // listener is registered.
            holder.setOnClickListener(R.id.ruzhuTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                    }
                }
            });
        } else if (holder.getItemViewType() == LAYOUT_COMPANY) {
            // The tip and button texts depend on the global user's company_relate_status, with a
            // separate pair for each of 2, 0, 1 and 3. Any other value leaves whatever text the
            // layout or recycled view already had.
            int companyRelateStatus = AppApplication.getInstance().getUserInfoBean().getCompany_relate_status();
            if (companyRelateStatus == 2) {
                holder.setText(R.id.companyTipTv, "还没有入驻材料馆，无法查看")
                        .setText(R.id.ruzhuTv, "入驻材料馆");
            } else if (companyRelateStatus == 0) {
                holder.setText(R.id.companyTipTv, "还没有创建公司？")
                        .setText(R.id.ruzhuTv, "创建/加入公司");
            } else if (companyRelateStatus == 1) {
                holder.setText(R.id.companyTipTv, "创建/加入公司审核未通过")
                        .setText(R.id.ruzhuTv, "点击查看");
            } else if (companyRelateStatus == 3) {
                holder.setText(R.id.companyTipTv, "创建/加入公司审核中")
                        .setText(R.id.ruzhuTv, "点击查看");
            }
            holder.setOnClickListener(R.id.ruzhuTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                    }
                }
            });

        } else if (holder.getItemViewType() == LAYOUT_PRODUCT) {

            // The product card shares item_company with the company card. When the user has at
            // least one material, it shows the same status-based texts as the company card. With a
            // count of 0 or less, it shows the publish-product prompt instead.
            UserInfoBean info = AppApplication.getInstance().getUserInfoBean();
            if (info.getMaterials_count() > 0) {
                int relateStatus = info.getCompany_relate_status();
                if (relateStatus == 2) {
                    holder.setText(R.id.companyTipTv, "还没有入驻材料馆，无法查看")
                            .setText(R.id.ruzhuTv, "入驻材料馆");
                } else if (relateStatus == 0) {
                    holder.setText(R.id.companyTipTv, "还没有创建公司？")
                            .setText(R.id.ruzhuTv, "创建/加入公司");
                } else if (relateStatus == 1) {
                    holder.setText(R.id.companyTipTv, "创建/加入公司审核未通过")
                            .setText(R.id.ruzhuTv, "点击查看");
                } else if (relateStatus == 3) {
                    holder.setText(R.id.companyTipTv, "创建/加入公司审核中")
                            .setText(R.id.ruzhuTv, "点击查看");
                }
            } else {
                holder.setText(R.id.companyTipTv, "还没有发布产品？")
                        .setText(R.id.ruzhuTv, "发布产品");
            }
            holder.setOnClickListener(R.id.ruzhuTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                    }
                }
            });
        } else {
            // In a record row the avatar URL passes through addPrexUrlIfNeed, and the name,
            // remark, time and company name come straight from the bean.
            holder.setImageUrl(mContext,R.id.userHeaderIv, StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                    .setText(R.id.userNameTv, bean.getReal_name())
                    .setText(R.id.remarkTv, bean.getRemark())
                    .setText(R.id.timeTv, bean.getAdd_time_str())
                    .setText(R.id.contentTv, bean.getCompany_name());

            // The message view is shown only for non-empty content. Null or empty content hides it
            // with setGone, so no blank line is left. setVisiable brings it back when a recycled
            // view is reused for a row that has content.
            if (!TextUtils.isEmpty(bean.getContent())) {
                holder.setVisiable(R.id.liuyanTv, true);
                holder.setText(R.id.liuyanTv, bean.getContent());
            } else {
                holder.setGone(R.id.liuyanTv, true);
            }

        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Both prompt card types inflate item_company, so the company and product cards differ
        // only in the text that onBindHolder sets.
        if (viewType == LAYOUT_VIP) {
            return R.layout.item_vip;
        } else if (viewType == LAYOUT_COMPANY) {
            return R.layout.item_company;
        } else if (viewType == LAYOUT_PRODUCT) {
            return R.layout.item_company;
        } else
            return R.layout.item_recode;
    }
}
