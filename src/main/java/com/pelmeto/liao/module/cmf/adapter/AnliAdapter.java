/*
 * Binds AnliBean items into a two-column vlayout grid section. Each cell shows the title, the
 * favourite and click counts, and an image that Glide loads from the item's URL.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.demandsquare.bean.AnliBean;
import com.pelmeto.liao.utils.StringUtil;

public class AnliAdapter extends BaseDelegateAdapter<AnliBean> {


    public AnliAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(AnliBean anliBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, AnliBean s, int position) {

        // The counts are ints, so concatenating them with an empty string turns them into text for
        // setText.
        holder.setText(R.id.titleTv, s.getTitle()).setText(R.id.reweetCount, "" + s.getFavourite_count()).setText(R.id.focusCount, "" + s.getClick());
        // The stored URL passes through StringUtil.addPrexUrlIfNeed before Glide loads it into
        // imageIv.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(s.getImg_url())).into((ImageView) holder.getView(R.id.imageIv));
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_anli;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Two spans per row. Because auto-expand is turned off below, a lone item in the last row
        // keeps half the width; with five items, for example, the fifth sits alone in the left
        // column.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        //背景
        gridLayoutHelper.setBgColor(Color.parseColor("#F5F5F5"));
        //AutoExpand为true时，在每个item数量少于spanCount时会平分剩余空间
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setMargin(0, 0, 0, 0);

        return gridLayoutHelper;
    }
}
