/*
 * Shows each BannerBean as an image in the item_youliao_recommend_func layout and, on a tap
 * anywhere on the item, hands that bean to RouterUtil for page routing. Each row reports the
 * single view type given to the constructor.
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

public class FunctionRecommendAdapter extends BaseDelegateAdapter<BannerBean> {
    public FunctionRecommendAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(BannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerBean bean, int position) {
        // The image comes from getImg_url and loads with the adapter's context; the click listener
        // captures the bean from this bind, so a reused holder routes for the bean it was last
        // bound to.
        holder.setImageUrl(mContext,R.id.img,bean.getImg_url());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RouterUtil.getInstance().doPageRouter(mContext,bean);
            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_youliao_recommend_func;
    }
}
