/*
 * Binds a refresh row of item_youliao_meeting_refresh; a tap passes the CailiaoDaxueHomeTitleBean
 * to the child-click listener and spins the row's icon. The constructor fixes the view type and
 * whether the divider line is shown.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomeTitleBean;

public class YouliaoMeetingRefreshAdapter extends BaseDelegateAdapter<CailiaoDaxueHomeTitleBean> {
    private boolean lineIfVisible;
    public YouliaoMeetingRefreshAdapter(Context context, int viewType,boolean lineIfVisible) {
        super(context);
        this.mViewType=viewType;
        this.lineIfVisible=lineIfVisible;
    }

    @Override
    public int getItemViewType(CailiaoDaxueHomeTitleBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final CailiaoDaxueHomeTitleBean bean, int position) {
        // When the flag is false, the divider stays as the layout declares it, because nothing
        // here hides it.
        if (lineIfVisible) {
            holder.setVisiable(R.id.vLine,true);
        }
        holder.setOnClickListener(R.id.refreshRl, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                    // The animation runs only when a listener took the tap. imageIv is looked up
                    // inside the tapped refreshRl view, so it must be a child of that view.
                    view.findViewById(R.id.imageIv).startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.rerota_three));
                }

            }
        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_youliao_meeting_refresh;
    }
}
