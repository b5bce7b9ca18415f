/*
 * Shows PosterBean thumbnails in item_poster cells with an optional share-points label, and opens
 * PosterDetailActivity when a cell is tapped. The detail screen receives the tapped position plus
 * the adapter's entire data list, so it can start at the tapped poster among all of them. The
 * three constructors differ only in whether a layout helper and a view type are supplied, and
 * getItemViewType returns mViewType for every item.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.meeting.entity.PosterBean;
import com.pelmeto.liao.module.meeting.view.PosterDetailActivity;

import java.io.Serializable;

public class PosterAdapter extends BaseDelegateAdapter<PosterBean> {

    public PosterAdapter(Context mContext, LayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
    }

    public PosterAdapter(Context mContext) {
        super(mContext);
    }

    public PosterAdapter(Context mContext, LayoutHelper layoutHelper, int viewType) {
        super(mContext, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(PosterBean posterBean, int datePosition) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, PosterBean bean, final int position) {
        holder.setImageUrl(mContext, R.id.imgIv, bean.getImg_url_thumb());
        // A share_point of 0 hides the label; e.g. 5 shows "分享获5积分".
        if (bean.getShare_point() != 0) {
            holder.setGone(R.id.scoreTv, false);
            holder.setText(R.id.scoreTv, "分享获" + bean.getShare_point() + "积分");
        } else holder.setGone(R.id.scoreTv, true);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time. The data list is cast to
                // Serializable, so the list behind getDatas must be serializable at runtime or the
                // cast throws.
                mContext.startActivity(new Intent(mContext, PosterDetailActivity.class)
                        .putExtra(KeyConstant.KEY_POSITION, position)
                        .putExtra(KeyConstant.KEY_BEAN, (Serializable) getDatas()));
                ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_poster;
    }
}
