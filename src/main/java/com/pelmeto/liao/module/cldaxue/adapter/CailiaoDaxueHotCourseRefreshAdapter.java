/*
 * Binds the single refresh row of a delegate list from a CailiaoDaxueHomeTitleBean. The refresh
 * control is shown only when the bean asks for it, and its clicks are forwarded to the listener
 * set on the base adapter.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomeTitleBean;

public class CailiaoDaxueHotCourseRefreshAdapter extends BaseDelegateAdapter<CailiaoDaxueHomeTitleBean> {

    public CailiaoDaxueHotCourseRefreshAdapter(Context mContext, int mViewType) {
        super(mContext);
        this.mViewType = mViewType;
    }

    @Override
    public int getItemViewType(CailiaoDaxueHomeTitleBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, CailiaoDaxueHomeTitleBean bean, int position) {
        if (bean.isRefresh()) {
            // When isRefresh is false, setGone collapses the control so it takes no space.
            holder.setGone(R.id.refreshLl, false);
            holder.setOnClickListener(R.id.refreshLl, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap is passed on with the bean, and the icon inside the clicked control
                    // spins with rerota_three; without a listener, neither happens.
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(view, bean);
                        View imageIv = view.findViewById(R.id.imageIv);
                        imageIv.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rerota_three));
                    }
                }
            });
        } else {
            holder.setGone(R.id.refreshLl, true);
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_cailiao_daxue_hot_refresh;
    }
}
