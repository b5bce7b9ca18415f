/*
 * Shows drawable resource ids as images of one fixed height, with every row reporting the view
 * type given at construction and using the item_img layout.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;

public class ImageAdapter extends BaseDelegateAdapter<Integer> {

    private int mDpHeight;

    public ImageAdapter(Context context, int dpHeight, LayoutHelper helper,int viewType) {
        super(context, helper);
        // The dp height is converted by ScreenUtils.dpToPxInt once here and the pixel value is
        // reused on every bind.
        this.mDpHeight = ScreenUtils.dpToPxInt(mContext, dpHeight);
        this.mViewType=viewType;
    }



    @Override
    public int getItemViewType(Integer bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(final BaseViewHolder holder, Integer bean,final  int position) {

        ImageView imageIv = (ImageView) holder.getView(R.id.imageIv);
        // Only the height of the existing layout params is overridden, so the width stays as
        // item_img defines it; setLayoutParams applies the change before the image is set.
        ViewGroup.LayoutParams layoutParams = imageIv.getLayoutParams();
        layoutParams.height=mDpHeight;
        imageIv.setLayoutParams(layoutParams);
        imageIv.setImageResource(bean);
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_img;
    }
}
