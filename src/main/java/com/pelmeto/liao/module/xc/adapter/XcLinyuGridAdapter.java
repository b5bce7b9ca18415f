/*
 * Delegate adapter for the vlayout library that shows each TreeNodeBean as an icon and a title.
 * The icon is loaded from img_url after passing through StringUtil.addPrexUrlIfNeed. Every item
 * uses one layout and reports the view type given to the constructor, which is stored in the
 * inherited mViewType field.
 */
package com.pelmeto.liao.module.xc.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.xc.entity.TreeNodeBean;
import com.pelmeto.liao.utils.StringUtil;

public class XcLinyuGridAdapter extends BaseDelegateAdapter<TreeNodeBean> {


    public XcLinyuGridAdapter(Context context, LayoutHelper helper, int mViewType) {
        super(context, helper);
        this.mViewType = mViewType;

    }

    @Override
    public int getItemViewType(TreeNodeBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_module;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, TreeNodeBean bean, int position) {
        holder.setImageUrl(mContext,R.id.iconIv, StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
              .setText(R.id.titleTv,bean.getTitle());
    }
}
