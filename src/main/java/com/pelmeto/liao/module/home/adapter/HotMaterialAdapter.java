/*
 * Binds hot-material cards: each MaterialBean fills an image, a title, two counts, a type tag and
 * an optional company block, while editType decides whether an edit button shows and forwards
 * taps. A keyword held by the base adapter, when non-empty, is handed to the title and
 * company-name views for highlighting. Every row reports the view type given at construction and
 * uses item_materia_hot.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.HighlightTextView;

public class HotMaterialAdapter extends BaseDelegateAdapter<MaterialBean> {

    /**
     * When true, bound rows show editTv with a click listener; set through setEditType and read
     * only while binding.
     */
    private boolean editType;


    public HotMaterialAdapter(Context context, LayoutHelper helper) {
        super(context, helper);

    }

    public HotMaterialAdapter(Context context, LayoutHelper helper, int viewType) {
        super(context, helper);
        this.mViewType = viewType;


    }


    @Override
    public int getItemViewType(MaterialBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MaterialBean bean, final int position) {

        // An empty or null keyword leaves both views' highlight setting untouched.
        if (!TextUtils.isEmpty(keyWord)) {
            ((HighlightTextView) holder.getView(R.id.titleTv)).setHighlightText(keyWord);
            ((HighlightTextView) holder.getView(R.id.companyNameTv)).setHighlightText(keyWord);
        }

        // Image paths go through StringUtil.addPrexUrlIfNeed before loading, and the counts become
        // text by concatenation, so 12 is shown as "12".
        holder.setImageUrl(mContext, R.id.imageIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.reweetCount, "" + bean.getCollect_num())
                .setText(R.id.focusCount, "" + bean.getClick());
        //1 材料  2 模具 3 工厂

        if (bean.getM_type() == 1) {
            // A type outside 1 to 3 sets no tag image, so tagIv keeps whatever the layout or an
            // earlier bind of this holder left there.
            holder.setImageResource(R.id.tagIv, R.drawable.icon_c);
        } else if (bean.getM_type() == 2) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_m);
        } else if (bean.getM_type() == 3) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_f);
        }


        // The listener is attached only in edit mode and hands this row's bean to the child-click
        // listener if one is registered.
        if (editType) {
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


        // A null company hides companyRl; otherwise the logo and name are filled and the type
        // badge is shown only when its image path is non-empty.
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

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_materia_hot;
    }


    /**
     * Takes effect on each row's next bind; rows already on screen keep their edit-button state
     * until the list is rebound.
     */
    public void setEditType(boolean editType) {
        this.editType = editType;
    }
}
