package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.view.View;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.RouterUtil;

public class CmfAdsAdapter extends BaseDelegateAdapter<BannerBean> {


    public CmfAdsAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(BannerBean bannerBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerBean bean, int position) {
        holder.setImageUrl(mContext, R.id.img, bean.getImg_url());
        // Unless the screen registers an item listener, a tap on the whole item is routed by the
        // banner bean itself, so the destination is set by the banner data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtil.getInstance().doPageRouter(mContext, bean);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cmf_ads;
    }
}
