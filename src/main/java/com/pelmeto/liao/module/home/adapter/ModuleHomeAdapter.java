/*
 * Binds home-page banner entries in three layout sizes chosen only by position: the first three
 * items use the big layout, items 3 to 10 the small one and all later items the bottom one.
 * getItemViewType encodes the band as mViewType plus 1, 2 or 3, and getLayoutId decodes it, so the
 * two must change together. Images ending in .gif go through Sketch with GIF decoding and all
 * others through the holder's setImageUrl. An optional icon URL shows a hot badge.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.utils.StringUtil;

import me.panpf.sketch.Sketch;
import me.panpf.sketch.SketchImageView;

public class ModuleHomeAdapter extends BaseDelegateAdapter<BannerBean> {

    public ModuleHomeAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        this.mViewType = viewType;
    }


    @Override
    public int getItemViewType(BannerBean data, int viewIndex) {
        // Example with mViewType 10: index 0 gives 11 (big), index 5 gives 12 (small) and index 11
        // gives 13 (bottom).
        if (viewIndex < 3) {
            return mViewType + 1;
        } else if (viewIndex > 2 && viewIndex < 11) {
            return mViewType + 2;
        } else {
            return mViewType + 3;
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        // Any type other than +1 or +2 falls through to the bottom layout.
        if (viewType == mViewType + 1) {
            return R.layout.item_module_home_big;
        } else if (viewType == mViewType + 2) {
            return R.layout.item_module_home_small;
        } else {
            return R.layout.item_module_home_bottom;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, BannerBean data, int pos) {
        // The URL is upper-cased first, so the extension test ignores case. The cast requires
        // iconIv to be a SketchImageView in every layout that can receive a GIF.
        if (!TextUtils.isEmpty(data.getImg_url()) && data.getImg_url().toUpperCase().endsWith(".GIF")) {//gif圖片，要特殊處理
            SketchImageView iconIv = (SketchImageView) holder.getView(R.id.iconIv);
            Sketch.with(mContext).display(StringUtil.addPrexUrlIfNeed(data.getImg_url()), iconIv).decodeGifImage().commit();
            holder.setText(R.id.titleTv, data.getTitle());
        } else {
            holder.setImageUrl(mContext, R.id.iconIv, StringUtil.addPrexUrlIfNeed(data.getImg_url()))
                    .setText(R.id.titleTv, data.getTitle());
        }
        // Both branches run, so a recycled holder never keeps a stale badge: hotIv is hidden when
        // there is no icon URL, and otherwise it is shown and loaded.
        if (!StringUtil.isEmpty(data.getIcon_url())) {
            holder.setGone(R.id.hotIv, false);
            holder.setImageUrl(mContext, R.id.hotIv, StringUtil.addPrexUrlIfNeed(data.getIcon_url()));
        } else {
            holder.setGone(R.id.hotIv, true);
        }
    }
}
