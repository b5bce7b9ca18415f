/*
 * Fills a section-title row from HomeTitleBean with title, message and remark text, and shows the
 * arrow only when a remark exists. Taps on the more area go, with the bean, to the child-click
 * listener.
 */
package com.pelmeto.liao.module.youliao.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.utils.StringUtil;

public class YouliaoTitleAdapter extends BaseDelegateAdapter<HomeTitleBean> {

    public YouliaoTitleAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context,layoutHelper);
        this.mViewType=viewType;
    }

    @Override
    public int getItemViewType(HomeTitleBean bean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final HomeTitleBean bean, int position) {
        holder.setText(R.id.titleTv,bean.getTitle()).setText(R.id.msgTv,bean.getMsg()).setText(R.id.remarkTv,bean.getRemark());
        // StringUtil.isEmpty decides the arrow: a title without a remark shows no arrow, while any
        // remark text shows it.
        if (StringUtil.isEmpty(bean.getRemark())) {
            holder.setGone(R.id.arrowIv,true);
        } else {
            holder.setGone(R.id.arrowIv,false);
        }
        holder.getView(R.id.llMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, taps on llMore are ignored.
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view,bean);
                }
            }

        });
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_title_youliao;
    }
}
