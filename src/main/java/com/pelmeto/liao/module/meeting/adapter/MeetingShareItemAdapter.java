/*
 * Binds AutoBannerBean items into item_share_meeting cells of a vlayout delegate adapter, and
 * every item reports the single view type given at construction. Only the first banner of each
 * bean is used: its image URL is prefixed if needed, loaded into the left image, and a tap on that
 * image hands the same banner to RouterUtil for page routing.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.view.View;

import cn.bramemex.mvp.rx.entity.BannerBean;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;

public class MeetingShareItemAdapter extends BaseDelegateAdapter<AutoBannerBean> {
    public MeetingShareItemAdapter(Context mContext, int viewType, LayoutHelper layoutHelper) {
        super(mContext, layoutHelper);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(AutoBannerBean autoBannerBean, int datePosition) {
        return mViewType;
    }


    @Override
    public void onBindHolder(BaseViewHolder holder, AutoBannerBean bean, int position) {
        // A bean with an empty banner list binds nothing here; index 0 is read only after the size
        // check.
        if (bean.getBanner().size() > 0) {
            // Passing false to setGone makes the image visible before the picture is loaded into
            // it.
            holder.setGone(R.id.imageLeftIv, false);
            holder.setImageUrl(mContext, R.id.imageLeftIv, StringUtil.addPrexUrlIfNeed(bean.getBanner().get(0).getImg_url()));
            holder.setOnClickListener(R.id.imageLeftIv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtil.getInstance().doPageRouter(mContext, bean.getBanner().get(0));
                }
            });
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_share_meeting;
    }
}
