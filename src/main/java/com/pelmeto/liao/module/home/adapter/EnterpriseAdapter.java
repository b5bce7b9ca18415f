/*
 * Binds EnterpriseBean entries into item_enteprise rows of a delegate list. Each row shows a logo,
 * the company name and company type, plus two optional badge images that are hidden when their URL
 * is empty. When the inherited keyWord is non-empty, the title view highlights it.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.HighlightTextView;

public class EnterpriseAdapter extends BaseDelegateAdapter<EnterpriseBean> {


    public EnterpriseAdapter(Context context) {
        super(context);
    }

    public EnterpriseAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    /**
     * Only this constructor sets mViewType. The other two leave the inherited value, which
     * getItemViewType then returns.
     */
    public EnterpriseAdapter(Context context, LayoutHelper helper, int viewType) {
        super(context, helper);
        this.mViewType = viewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_enteprise;
    }

    @Override
    public int getItemViewType(EnterpriseBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final EnterpriseBean bean, int position) {
        // The highlight is applied only for a non-empty keyword, and it is set before the title
        // text is written.
        if (!TextUtils.isEmpty(keyWord)) {
            ((HighlightTextView) holder.getView(R.id.titleTv)).setHighlightText(keyWord);
        }
        //公司logo
        holder.setImageUrl(mContext, R.id.logoIv, StringUtil.addPrexUrlIfNeed(bean.getMain_pic()))
                .setText(R.id.titleTv, bean.getCompany_name())
                .setText(R.id.hangyeTv, bean.getCompany_type());//行业
        //入驻类型图标
        if (!StringUtil.isEmpty(bean.getRuzhu_type_image())) {
            // setGone(id, false) shows the view. Each badge is switched both ways on every bind so
            // that a recycled row does not keep a badge from an earlier item.
            holder.setGone(R.id.ruzuImgIv, false);
            holder.setImageUrl(mContext, R.id.ruzuImgIv, StringUtil.addPrexUrlIfNeed(bean.getRuzhu_type_image()));
        } else {
            holder.setGone(R.id.ruzuImgIv, true);
        }

        //认证图标
        if (!StringUtil.isEmpty(bean.getRenzheng_img())) {
            // Same show-or-hide rule as the entry badge: an empty certification image URL hides
            // statuIv.
            holder.setGone(R.id.statuIv, false);
            holder.setImageUrl(mContext, R.id.statuIv, StringUtil.addPrexUrlIfNeed(bean.getRenzheng_img()));
        } else {
            holder.setGone(R.id.statuIv, true);
        }


    }
}
