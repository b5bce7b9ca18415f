/*
 * Binds a VipTitleBean into the vip_dialog_title header, showing its title and forwarding taps on
 * the close icon, with the bound bean, to the child-view click listener.
 */
package com.pelmeto.liao.module.common.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.common.entity.VipTitleBean;

public class VipDialogHeaderAdapter extends BaseDelegateAdapter<VipTitleBean> {
    public VipDialogHeaderAdapter(Context context, int viewType) {
        super(context);
        mViewType = viewType;
    }

    @Override
    public int getItemViewType(VipTitleBean data, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final VipTitleBean bean, int position) {
        holder.setText(R.id.messageTv, bean.getTitle());
        // The handler is set on every bind so it captures the bean for the current position rather
        // than the one a reused row held before.
        holder.setOnClickListener(R.id.closeIv, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, tapping the close icon does nothing.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }
        });
    }

    @Override
    public int getLayoutId(int i) {
        return R.layout.vip_dialog_title;
    }
}
