/*
 * Shows the user's own published materials as cards in a vlayout list. Each card has an image, a
 * title, collect and click counts, a review status label, a type tag and an optional company
 * strip. A non-empty inherited keyWord is passed to the title and company name views for
 * highlighting. setEditType decides whether an edit button is shown; its clicks go to the
 * inherited child click callback with the bean.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.HighlightTextView;

public class HotMaterialAdapterForMyFabu extends BaseDelegateAdapter<MaterialBean> {

    private boolean editType;

    public HotMaterialAdapterForMyFabu(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * The given type is stored in mViewType and returned by getItemViewType for every item, so all
     * rows of one adapter share one type.
     */
    public HotMaterialAdapterForMyFabu(Context context, LayoutHelper helper, int type) {
        super(context, helper);
        this.mViewType = type;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_materia_hot;
    }

    @Override
    public int getItemViewType(MaterialBean materialBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MaterialBean bean, int position) {
        // The highlight text is set before the title text below, and only when keyWord is
        // non-empty.
        if (!TextUtils.isEmpty(keyWord)) {
            HighlightTextView tvTitle = (HighlightTextView) holder.getView(R.id.titleTv);
            tvTitle.setHighlightText(keyWord);
            HighlightTextView tvCompany = (HighlightTextView) holder.getView(R.id.companyNameTv);
            tvCompany.setHighlightText(keyWord);
        }

        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.reweetCount, bean.getCollect_num() + "")
                .setText(R.id.focusCount, bean.getClick() + "");
        TextView checkStatusTv = (TextView) holder.itemView.findViewById(R.id.tvCheckStatus);
        // Status 0, 1 and 2 map to normal, pending-review and rejected labels with matching
        // backgrounds. Any other status still shows the label but leaves its text and background
        // as the layout or an earlier bind set them.
        checkStatusTv.setVisibility(View.VISIBLE);
        if (bean.getStatus() == 0) {
            checkStatusTv.setText("正常");
            checkStatusTv.setBackgroundResource(R.drawable.bg_round_left_bottom_checked);
        } else if (bean.getStatus() == 1) {
            checkStatusTv.setText("待审核");
            checkStatusTv.setBackgroundResource(R.drawable.bg_round_left_bottom_checking);
        } else if (bean.getStatus() == 2) {
            checkStatusTv.setText("不通过");
            checkStatusTv.setBackgroundResource(R.drawable.bg_round_left_bottom_check_fail);
        }
        // m_type 1, 2 and 3 pick icon_c, icon_m and icon_f; other values leave tagIv unchanged.
        if (bean.getM_type() == 1) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_c);
        } else if (bean.getM_type() == 2) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_m);
        } else if (bean.getM_type() == 3) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_f);
        }
        //编辑
        if (editType) {
            // The edit button and its listener exist only in edit mode. setEditType does not
            // refresh rows, so a change applies only to rows bound afterwards.
            holder.setGone(R.id.editTv, false);
            holder.setOnClickListener(R.id.editTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });
        } else {
            holder.setGone(R.id.editTv, true);
        }
        // A null company hides the whole company strip. Otherwise the strip shows the logo and
        // name, plus the entry type image when one is present.
        if (bean.getCompany() == null) {
            holder.setGone(R.id.companyRl, true);
        } else {
            holder.setGone(R.id.companyRl, false);
            holder.setImageUrl(mContext, R.id.logoIv, StringUtil.addPrexUrlIfNeed(bean.getCompany().getMain_pic()))
                    .setText(R.id.companyNameTv, bean.getCompany().getCompany_name());
            if (!StringUtil.isEmpty(bean.getCompany().getRuzhu_type_image())) {
                holder.setVisiable(R.id.companyTypeIv, true);
                holder.setImageUrl(mContext, R.id.companyTypeIv, StringUtil.addPrexUrlIfNeed(bean.getCompany().getRuzhu_type_image()));
            } else {
                holder.setVisiable(R.id.companyTypeIv, false);
            }
        }
    }

    public void setEditType(boolean isEditType) {
        editType = isEditType;
    }
}
