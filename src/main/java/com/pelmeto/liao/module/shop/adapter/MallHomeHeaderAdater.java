/*
 * Renders a mall header row holding an auto-scrolling banner with a linear indicator. vLayout lays
 * it out with a 10 dp margin on every side. The view type is fixed by the caller at construction
 * and returned for every item.
 */
package com.pelmeto.liao.module.shop.adapter;

import android.content.Context;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.adapter.AutoBannerAdapter;
import com.pelmeto.liao.wiget.swipeview.AutoViewPager;
import com.pelmeto.liao.wiget.swipeview.LinearIndicator;

public class MallHomeHeaderAdater extends BaseDelegateAdapter<BannerContainerBean> {
    public MallHomeHeaderAdater(Context context,int viewType) {
        super(context);
        // Every item reports this value from getItemViewType.
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(BannerContainerBean dataBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerContainerBean bean, int position) {
        AutoViewPager bannerTop = (AutoViewPager) holder.getView(R.id.banner_top);
        // Gives the banner a 345 by 136 rate before it is initialised.
        bannerTop.setRate(345, 136);
        // Each bind builds a new AutoBannerAdapter from the bean's banner list and hands it to
        // init, together with the indicator view and the value 5000.
        bannerTop.init(new AutoBannerAdapter(mContext, bean.getBannerBeans()),
                (LinearIndicator) holder.getView(R.id.indicator_top), 5000);

    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Ten dp converted to pixels for the current screen density, used for all four margins.
        int _10=ScreenUtils.dpToPxInt(mContext,10);
        LinearLayoutHelper linearLayoutHelper=new LinearLayoutHelper();
        linearLayoutHelper.setMargin(_10,_10,_10,_10);
        return linearLayoutHelper;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_mall_header;
    }
}
