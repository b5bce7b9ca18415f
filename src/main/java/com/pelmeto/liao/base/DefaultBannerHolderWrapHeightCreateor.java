/*
 * Gives the banner widget its page holders. Each holder builds a bare ImageView and uses Glide to
 * load a BannerBean's image URL into it.
 */
package com.pelmeto.liao.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.utils.StringUtil;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * Banner pages that show a BannerBean's image at full width, as high as the image is.
 */
public class DefaultBannerHolderWrapHeightCreateor implements MZHolderCreator<MZViewHolder> {

    @Override
    public MZViewHolder createViewHolder() {
        // A new holder on every call, because each holder keeps the one ImageView it created.
        return new WrapHeightViewHolder();
    }

    static class WrapHeightViewHolder implements MZViewHolder<BannerBean> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // adjustViewBounds with WRAP_CONTENT lets the view keep the image's aspect ratio, so
            // its height follows the width: a 750x300 image on a 1080-pixel-wide banner is 432
            // pixels high.
            imageView.setAdjustViewBounds(true);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return imageView;
        }

        @Override
        public void onBind(Context context, int position, BannerBean data) {
            // StringUtil.addPrexUrlIfNeed is applied to the raw img_url before the load; imageView
            // comes from createView, so createView must run first.
            Glide.with(context).load(StringUtil.addPrexUrlIfNeed(data.getImg_url())).into(imageView);
        }
    }
}
