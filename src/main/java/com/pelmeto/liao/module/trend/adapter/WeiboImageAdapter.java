/*
 * Inflates item_weibo_image for each album entry and shows its thumbnail. A tap opens
 * PreviewImageActivity with every original path and the tapped index, so the preview starts at
 * that image.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.trend.entity.WeiboBean;
import com.pelmeto.liao.module.user.view.PreviewImageActivity;

import java.util.ArrayList;

/**
 * Image grid of a post: thumbnails, and a tap opens the full images at the tapped one.
 */
public class WeiboImageAdapter extends RecycleBaseAdapter<WeiboBean.WeiboAlbum> {

    public WeiboImageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_image, parent, false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        mHolder.setmPosition(position);
        // The grid shows thumb_path; the preview uses original_path.
        mHolder.setImage(R.id.iv_image, getDatas().get(position).getThumb_path());
        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on each tap from the current data, so index i of imgList is item i, e.g.
                // tapping the third thumbnail opens original 2.
                ArrayList<String> imgList = new ArrayList<>();
                for (WeiboBean.WeiboAlbum album : getDatas()) {
                    imgList.add(album.getOriginal_path());
                }
                mContext.startActivity(new Intent(mContext, PreviewImageActivity.class)
                        .putExtra(KeyConstant.KEY_IMG_LIST, imgList)
                        .putExtra(KeyConstant.KEY_POSITION, mHolder.getmPosition()));
            }
        });
    }
}
