/*
 * Renders banner entries as image tiles in item_youliao_ziliao rows and passes a tapped banner to
 * RouterUtil.doPageRouter for navigation. Every item reports the view type given to the
 * constructor.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;
import android.view.View;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.RouterUtil;

public class ZiliaoKuRecommendAdapter extends BaseDelegateAdapter<BannerBean> {

    public ZiliaoKuRecommendAdapter(Context mContext, int viewType,LayoutHelper mLayoutHelper) {
        super(mContext, mLayoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(BannerBean item, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder helper, final BannerBean item, int position) {
        helper.setImageUrl(mContext,R.id.img, item.getImg_url());
        // The listener covers the whole row and is replaced on every bind, so a reused row always
        // routes the banner currently bound to it.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtil.getInstance().doPageRouter(mContext,item);
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_youliao_ziliao;
    }
}
