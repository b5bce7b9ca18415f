/*
 * Shows the profile help block as one delegate item with five clickable rows: rlJinriRegister,
 * rlMyDownload, rlFeedback, rlZhuanshuKefu and rlContactUs. Every row passes the clicked view and
 * the bound TipBean to onChildViewClickLisenter. The receiver must tell the rows apart by view id.
 * No field of the bean is displayed.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.clg.entity.TipBean;

public class ProfileFeedbackAdapter extends BaseDelegateAdapter<TipBean> {

    /**
     * The caller sets the view type, and every item reports it.
     */
    public ProfileFeedbackAdapter(Context context, int mViewType) {
        super(context);
        this.mViewType=mViewType;
    }

    @Override
    public int getItemViewType(TipBean tipBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final TipBean bean, int position) {
        // All five handlers are identical, so the view argument's id is the only thing that tells
        // the receiver which row was tapped.
        holder.setOnClickListener(R.id.rlJinriRegister, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the tap is ignored.
                if(onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.rlMyDownload, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.rlFeedback, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.rlZhuanshuKefu, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
        holder.setOnClickListener(R.id.rlContactUs, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onChildViewClickLisenter!=null){
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int viewType) {
        // There is a single layout, item_profile_feedback, whatever the view type.
        return R.layout.item_profile_feedback;
    }
}
