/*
 * Binds MaterialBean items into staggered cards. Each card's image keeps its source aspect ratio
 * at a fixed column width. The card also shows the title, highlighted when a keyword is set, the
 * collect and click counts, and a tag icon chosen by the material type.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.HighlightTextView;

public class CmfDataStaggeredAdapter extends BaseDelegateAdapter<MaterialBean> {
    /**
     * Column width is the screen width minus 30 dp, halved: a 1080 px screen at density 3 gives
     * (1080 - 90) / 2 = 495 px. As a field initializer, this runs right after the super
     * constructor returns, using mContext as the base class left it.
     */
    private int mWidth = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 30)) / 2;

    public CmfDataStaggeredAdapter(Context context) {
        super(context);
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, MaterialBean materialBean, int position) {

        // The highlight is applied only when keyWord is non-empty.
        if (!TextUtils.isEmpty(keyWord)) {
            HighlightTextView titleTv = (HighlightTextView) holder.getView(R.id.titleTv);
            titleTv.setHighlightText(keyWord);

        }
        holder.setText(R.id.titleTv, materialBean.getTitle())
                .setText(R.id.reweetCount, "" + materialBean.getCollect_num())
                .setText(R.id.focusCount, "" + materialBean.getClick());
        // Types 1, 2 and 3 select icon_c, icon_m and icon_f; any other value leaves tagIv
        // unchanged.
        if (materialBean.getM_type() == 1) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_c);
        } else if (materialBean.getM_type() == 2) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_m);
        } else if (materialBean.getM_type() == 3) {
            holder.setImageResource(R.id.tagIv, R.drawable.icon_f);
        }
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.imageIv).getLayoutParams();
        layoutParams.width = mWidth;
        // Height is the width divided by the image's width-to-height ratio: an 800x600 image at
        // 495 px gives 495 / 1.333 = 371. This is float division, so a zero height makes the ratio
        // Infinity and the height 0, while a zero width alone makes the height Integer.MAX_VALUE
        // after the cast.
        layoutParams.height = (int) (mWidth / ((float) materialBean.getImg_width() / materialBean.getImg_height()));
        holder.getView(R.id.imageIv).setLayoutParams(layoutParams);
        // Glide is asked for exactly the computed width and height, so the loaded image is sized
        // to the view's layout params.
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(materialBean.getImg_url()))
                .override(layoutParams.width, layoutParams.height)
                .into((ImageView) holder.getView(R.id.imageIv));
    }

    @Override
    public int getItemViewType(MaterialBean materialBean, int position) {
        // Every item returns view type 0, so all items share the item_cmf_staggered layout.
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cmf_staggered;
    }
}
