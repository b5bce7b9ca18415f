/*
 * Binds mall products into cards of image, title and price. Each card has a buy button whose
 * clicks are passed, with the bound product, to the child-view click listener from the base class.
 * The caller supplies both the layout helper and the view type.
 */
package com.pelmeto.liao.module.shop.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.utils.StringUtil;

public class MallProductAdapter extends BaseDelegateAdapter<ProductCarBean.OderGood> {
    public MallProductAdapter(Context context, LayoutHelper layoutHelper,int viewType) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(ProductCarBean.OderGood dataBean, int position) {
        return mViewType;
    }
    @Override
    public void onBindHolder(BaseViewHolder holder, final ProductCarBean.OderGood bean, int position) {
        ImageView imageView = holder.getView(R.id.imageIv);
        ViewGroup.LayoutParams layout=imageView.getLayoutParams();
        // The image height is half the screen width minus 20 dp. At 1080 px wide and 3x density
        // this gives 540 - 60 = 480. The integer division runs before the float cast, and dividing
        // by 1.0f leaves the value unchanged.
        layout.height =(int)(((float)(ScreenUtils.getScreenWidth(mContext)/2-ScreenUtils.dpToPxInt(mContext,20)))/1.0f);
        imageView.setLayoutParams(layout);
        holder.setImageUrl(mContext,R.id.imageIv,StringUtil.addPrexUrlIfNeed(bean.getImg_url()))
                .setText(R.id.titleTv,bean.getTitle())
                .setText(R.id.priceTv,bean.getPrice());
        // A new listener is set on each bind, so a recycled card reports its current bean rather
        // than an earlier one.
        holder.setOnClickListener(R.id.buyBtnTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while no child-view listener is set.
                if(onChildViewClickLisenter!=null)
                    onChildViewClickLisenter.onChildViewClick(v,bean);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_mall_product;
    }
}
