/*
 * Binds NewBean items into cards that show an image, the title, a time string, and share, collect
 * and click counts. The image height is computed from the screen width on each bind.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.utils.StringUtil;

public class CmfQushiAdapter extends BaseDelegateAdapter<NewBean> {


    public CmfQushiAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    public CmfQushiAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        mViewType = viewType;
    }


    @Override
    public int getItemViewType(NewBean newBean, int position) {
        return 0;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, NewBean data, int position) {
        ImageView view = (ImageView) holder.getView(R.id.imageIv);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Height is (screen width - 20 dp) / 2.15625: a 1080 px screen at density 3 gives (1080 -
        // 60) / 2.15625 = 473 px after truncation. The width stays as the layout defines it.
        layoutParams.height = (int) ((ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 20)) / 2.15625f);
        view.setLayoutParams(layoutParams);

        // The image URL passes through addPrexUrlIfNeed before setImageUrl, and the int counts
        // become text by concatenation with an empty string.
        holder.setImageUrl(mContext,
                R.id.imageIv,
                StringUtil.addPrexUrlIfNeed(data.getImg_url()))
                .setText(R.id.titleTv, data.getTitle())
                .setText(R.id.timeTv, data.getAdd_time_str())
                .setText(R.id.shouChangeCountTv, "" + data.getShare_num())
                .setText(R.id.guanzhuCountTv, "" + data.getCollect_num())
                .setText(R.id.clickCountTv, "" + data.getClick());
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cmf_qushi;
    }
}
