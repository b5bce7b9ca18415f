/*
 * Binds one settings-style row per ItemModuleBean: an icon, a title string resource, optional
 * right-hand text, an optional divider, and vertical margins taken from the bean. Every row
 * reports the view type given at construction, so one adapter instance serves one section of a
 * multi-adapter list.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.ItemModuleBean;
import com.pelmeto.liao.utils.StringUtil;

public class ItemModuleAdapter extends BaseDelegateAdapter<ItemModuleBean> {

    public ItemModuleAdapter(Context context, int mViewType) {
        super(context);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(ItemModuleBean moduleBean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_item_module;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, ItemModuleBean moduleBean, int position) {
        // Margins are written into the row's existing layout params, which must be
        // MarginLayoutParams or the cast throws. Each check has an explicit else so a reused
        // holder drops values left from an earlier row: a getTopMargin() of 0 or -4 both give
        // topMargin 0, and only positive values go through dpToPxInt.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        if (moduleBean.getTopMargin() > 0) {
            params.topMargin = ScreenUtils.dpToPxInt(mContext, moduleBean.getTopMargin());
        } else {
            params.topMargin = 0;
        }
        if (moduleBean.getBottomMargin() > 0) {
            params.bottomMargin = ScreenUtils.dpToPxInt(mContext, moduleBean.getBottomMargin());
        } else {
            params.bottomMargin = 0;
        }
        if (!moduleBean.isHasLine()) {
            holder.setGone(R.id.lineView, true);
        }else{
            holder.setGone(R.id.lineView, false);
        }
        if(!StringUtil.isEmpty(moduleBean.getRightText())){
            holder.setGone(R.id.rightTv,false);
            holder.setText(R.id.rightTv,moduleBean.getRightText());
        }else{
            holder.setGone(R.id.rightTv,true);
        }
        // getTitle() holds a string resource id, which is resolved through the context's resources
        // before it is set as text.
        holder.setImageResource(R.id.iconIv, moduleBean.getDrawableResId())
                .setText(R.id.titleTv, mContext.getResources().getString(moduleBean.getTitle()));
    }
}
