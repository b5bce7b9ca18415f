/*
 * Binds the watch-history strip showing the last played course's cover and title, with a close
 * button. Visibility depends on both the item and an app-wide flag on AppApplication: a null item
 * hides the strip, and once the user closes it the flag turns false, so every later bind keeps it
 * hidden as well.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomePageDataBean;

/**
 * 材料大学 - 观看历史
 */
public class CailiaoDaxueWatchHistoryAdapter extends BaseDelegateAdapter<CailiaoDaxueHomePageDataBean.LatestPlayCourse> {
    public CailiaoDaxueWatchHistoryAdapter(Context context, int mViewType) {
        super(context);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueHomePageDataBean.LatestPlayCourse bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_cailiao_daxue_watch_history;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueHomePageDataBean.LatestPlayCourse bean, int position) {
        // A null item skips the cover and title and falls through to the hide branch below.
        if (bean != null) {
            holder.setImageUrl(mContext,R.id.imgCover,bean.getImg_url())
                    .setText(R.id.tvTitle,bean.getTitle());
        }

        // 没数据的时候隐藏
        if(bean == null){
            holder.setGone(R.id.llHistory,true);
        }else{
            // The flag lives on the application object rather than the adapter, so a close carries
            // over to other screens and later binds.
            if(AppApplication.getInstance().isIfShowCailiaoDaxueGuankanJilu())
                holder.setVisiable(R.id.llHistory,true);
            else
                // 点击关闭后隐藏
                holder.setGone(R.id.llHistory,true);
        }

        holder.setOnClickListener(R.id.imgClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag and then hiding the view makes the close take effect now and
                // on every later bind.
                AppApplication.getInstance().setIfShowCailiaoDaxueGuankanJilu(false);
                holder.setGone(R.id.llHistory,true);
            }
        });
    }
}
