/*
 * Binds a HomeTitleBean section header (title, message, remark) into an item_title_tuijian_yx_qiye
 * row of a delegate list, using the caller's LayoutHelper and view type. Tapping the remark text
 * forwards the view and the bean to the shared child-view click listener.
 */
package com.pelmeto.liao.module.home.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.utils.StringUtil;

public class HomeTitleAdapter extends BaseDelegateAdapter<HomeTitleBean> {
    public HomeTitleAdapter(Context context, LayoutHelper helper, int mViewType) {
        super(context, helper);
        this.mViewType = mViewType;
    }


    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_title_tuijian_yx_qiye;
    }

    @Override
    public int getItemViewType(HomeTitleBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeTitleBean bean, int position) {
        //标题
        holder.setText(R.id.titleTv, bean.getTitle())
                .setText(R.id.msgTv, bean.getMsg())
                .setText(R.id.remarkTv, bean.getRemark());

        // The arrow icon is shown only when the remark is non-empty.
        if (StringUtil.isEmpty(bean.getRemark())) {
            holder.setGone(R.id.arrowIv, true);
        } else {
            holder.setGone(R.id.arrowIv, false);
        }
        //点击事件
        holder.getView(R.id.remarkTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    // Uses the two-argument callback with no position, unlike the list adapters
                    // that pass getAdapterPosition().
                    onChildViewClickLisenter.onChildViewClick(view, bean);
                }
            }
        });
    }
}
