/*
 * Supplies view holders for an MZBanner banner. Each createViewHolder call returns a new holder.
 * The holder's createView inflates item_image and caches its ImageView. onBind then uses Glide to
 * load the banner's img_url, after it passes through StringUtil.addPrexUrlIfNeed. createView must
 * run before onBind, or the image is not loaded.
 */
package com.pelmeto.liao.module.common.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.StringUtil;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class MzDefaultHolderCreator implements MZHolderCreator<MZViewHolder> {

    @Override
    public MZViewHolder createViewHolder() {
        return new MzDefaultViewHolder();
    }

    /**
     * Not static, so each holder keeps a reference to the creator that built it.
     */
    class MzDefaultViewHolder implements MZViewHolder<BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 返回页面布局,为你xml中定义的view
            View view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
            imageView = (ImageView) view.findViewById(R.id.imageIv);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerBean data) {
            // 数据绑定
            if (imageView != null) {
                Glide.with(context)
                        .load(StringUtil.addPrexUrlIfNeed(data.getImg_url()))
                        .into(imageView);
            }
        }
    }
}
