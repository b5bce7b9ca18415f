/*
 * Binds a BannerContainerBean into one MZBannerView row inflated from item_banner_margin. The row
 * gets a fixed pixel height, converted from dp in the constructor. The indicator is hidden, and a
 * page tap passes the matching banner bean to RouterUtil. Pages are set only for a non-null,
 * non-empty banner list.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.utils.RouterUtil;
import com.zhouwei.mzbanner.MZBannerView;

/**
 * 轮播图
 */

public class BannerMarginAdapter extends BaseDelegateAdapter<BannerContainerBean> {
    private int mDpHeight;
    /**
     * Label supplied by the caller. It is read only by the error log in onBindHolder, where it
     * helps identify which caller built this adapter.
     */
    private String className;

    public BannerMarginAdapter(Context context, int dpHeight, int viewType, String className) {
        super(context);
        this.mDpHeight = ScreenUtils.dpToPxInt(mContext, dpHeight);
        this.mViewType = viewType;
        this.className = className;
    }


    @Override
    public int getItemViewType(BannerContainerBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_banner_margin;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerContainerBean bannerContainer, int position) {

        MZBannerView mzBannerView = (MZBannerView) holder.getView(R.id.bannerView);
        // When the layout has no R.id.bannerView, this logs the view type together with className
        // so the failing adapter instance can be told apart.
        if(mzBannerView == null){
            Logger.e("mViewType=="+mViewType+"    className="+className);
        }
        ViewGroup.LayoutParams layoutParams = mzBannerView.getLayoutParams();
        layoutParams.height = mDpHeight;
        mzBannerView.setLayoutParams(layoutParams);
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The position from MZBannerView indexes the same list handed to setPages, so the
                // tapped page and the routed bean match.
                RouterUtil.getInstance().doPageRouter(mContext, bannerContainer.getBannerBeans().get(position));
            }
        });
        // A null or empty list skips setPages, so the banner keeps whatever pages it was given
        // before.
        if (bannerContainer.getBannerBeans() != null && bannerContainer.getBannerBeans().size() > 0) {
            mzBannerView.setPages(bannerContainer.getBannerBeans(), new MzDefaultHolderCreator());
        }
    }
}
