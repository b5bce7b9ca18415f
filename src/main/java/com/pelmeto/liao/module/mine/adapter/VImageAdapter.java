/*
 * Shows image items in one section, where each BannerBean is either a bundled drawable or a remote
 * image. Only remote images get a tap listener, which routes through RouterUtil.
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

public class VImageAdapter extends BaseDelegateAdapter<BannerBean> {
    public VImageAdapter(Context context, LayoutHelper layoutHelper,int viewType) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }
    @Override
    public int getItemViewType(BannerBean bannerBean, int position) {
        return mViewType;
    }
    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_vimg;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerBean bean, int position) {
        // Type 0 marks a local drawable, whose resource id is read from getArticle_id. Any other
        // type loads getImg_url with the URL prefix applied.
        if(getDatas().get(position).getType()==0){//本地资源
            holder.setImageResource(R.id.iv_img,bean.getArticle_id());
        }else {  //网络资源
            holder.setImageUrl(mContext,R.id.iv_img, StringUtil.addPrexUrlIfNeed(bean.getImg_url()));
            // The route receives the whole bean, so its fields decide the destination page.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterUtil.getInstance().doPageRouter(mContext,bean);
                }
            });
        }


    }
}
