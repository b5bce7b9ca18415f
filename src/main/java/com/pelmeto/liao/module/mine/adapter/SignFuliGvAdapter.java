/*
 * Fills a grid of sign-in reward banners, each with a prefixed image URL and a title. Tapping
 * anywhere on an item hands the whole BannerBean to RouterUtil, which picks the destination from
 * it.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;

public class SignFuliGvAdapter extends BaseDelegateAdapter<BannerBean> {
    public SignFuliGvAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_sign_fuli;
    }

    @Override
    public int getItemViewType(BannerBean bannerBean, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerBean bean, int position) {
        holder.setImageUrl(mContext,R.id.img, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
        holder.setText(R.id.titleTv,bean.getTitle());
        // The listener sits on itemView, so the whole cell is the tap target. It is replaced on
        // each bind, so a recycled cell routes to the banner it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtil.getInstance().doPageRouter(mContext,bean);
            }
        });
    }
}
