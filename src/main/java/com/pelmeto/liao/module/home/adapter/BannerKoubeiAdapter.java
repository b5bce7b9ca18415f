/*
 * Binds a BannerContainerBean into a single MZBannerView row of a delegate list, using the
 * item_banner_koubei layout. The banner is forced to a fixed pixel height converted from the dp
 * value given at construction. The page indicator is hidden, a tap routes the tapped banner bean
 * through RouterUtil, and pages are set only when the banner list is non-null and non-empty.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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

public class BannerKoubeiAdapter extends BaseDelegateAdapter<BannerContainerBean> {
    private int mDpHeight;
    private String className;

    public BannerKoubeiAdapter(Context context, int dpHeight, int viewType, String className) {
        super(context);
        // The dp value is converted once here, so every bind reuses the same pixel height instead
        // of converting it for each row.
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
        return R.layout.item_banner_koubei;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerContainerBean bannerContainer, int position) {
        MZBannerView mzBannerView = (MZBannerView) holder.getView(R.id.bannerView);
        ViewGroup.LayoutParams layoutParams = mzBannerView.getLayoutParams();
        layoutParams.height = mDpHeight;
        mzBannerView.setLayoutParams(layoutParams);
        mzBannerView.setIndicatorVisible(false);
        mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The listener is reattached on every bind, so the closure always reads the
                // container bound to this holder most recently.
                RouterUtil.getInstance().doPageRouter(mContext, bannerContainer.getBannerBeans().get(position));
            }
        });
        if (bannerContainer.getBannerBeans() != null && bannerContainer.getBannerBeans().size() > 0) {
            mzBannerView.setPages(bannerContainer.getBannerBeans(), new MzDefaultHolderCreator());
        }
    }
}
