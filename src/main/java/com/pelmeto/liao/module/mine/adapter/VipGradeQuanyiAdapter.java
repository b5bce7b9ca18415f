/*
 * Shows benefit entries, each with a logo loaded from img_url and a title. One constructor takes a
 * LayoutHelper and an explicit view type. The other takes only a context and leaves mViewType as
 * the base class set it.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.utils.StringUtil;

public class VipGradeQuanyiAdapter extends BaseDelegateAdapter<QuanyiBean> {

    public VipGradeQuanyiAdapter(Context context) {
        super(context);
    }

    public VipGradeQuanyiAdapter(Context context, LayoutHelper helper, int mViewType) {
        super(context,helper);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(QuanyiBean bean, int position) {
        // Every item shares mViewType, so all rows use item_quanyi_grade.
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, QuanyiBean bean, int position) {
        // The image address is prefixed if needed before it is loaded into logoIv.
        holder.setImageUrl(mContext,R.id.logoIv,StringUtil.addPrexUrlIfNeed(bean.getImg_url())).setText(R.id.titleTv,bean.getTitle());

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_quanyi_grade;
    }
}
