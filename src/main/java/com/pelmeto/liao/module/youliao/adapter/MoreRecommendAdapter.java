/*
 * Renders BannerBean entries as tappable images in the item_youliao_more_tuijian layout and routes
 * each tap through RouterUtil with the tapped bean. It matches FunctionRecommendAdapter except for
 * its layout and its non-recyclable holders.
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

public class MoreRecommendAdapter extends BaseDelegateAdapter<BannerBean> {
    public MoreRecommendAdapter(Context context, int viewType, LayoutHelper layoutHelper) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(BannerBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final BannerBean bean, int position) {
        // Marking the holder non-recyclable keeps RecyclerView from reusing it at other positions,
        // so each row keeps the image it loaded here.
        holder.setIsRecyclable(false);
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
        return R.layout.item_youliao_more_tuijian;
    }
}
