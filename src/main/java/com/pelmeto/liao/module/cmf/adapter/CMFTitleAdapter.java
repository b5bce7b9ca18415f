/*
 * Draws a section header row from a HomeTitleBean with its title, message and remark texts. A tap
 * on the remark text is forwarded, together with the bean, to the child-click listener held by the
 * base adapter.
 */
package com.pelmeto.liao.module.cmf.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.utils.StringUtil;

public class CMFTitleAdapter extends BaseDelegateAdapter<HomeTitleBean> {


    public CMFTitleAdapter(Context context, LayoutHelper layoutHelper, int viewType) {
        super(context, layoutHelper);
        mViewType = viewType;
    }


    @Override
    public int getItemViewType(HomeTitleBean titleBean, int position) {
        return mViewType;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, HomeTitleBean bean, int position) {

        holder.setText(R.id.titleTv, bean.getTitle()).setText(R.id.msgTv, bean.getMsg()).setText(R.id.remarkTv, bean.getRemark());
        // The arrow shows only when the remark has text; an empty remark hides it. Both branches
        // set the visibility, so a reused row does not keep the previous bean's arrow state.
        if (StringUtil.isEmpty(bean.getRemark()))
            holder.setGone(R.id.arrowIv, true);
        else
            holder.setGone(R.id.arrowIv, false);

        holder.getView(R.id.remarkTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; when none is registered, the tap does nothing.
                if (onChildViewClickLisenter != null)
                    onChildViewClickLisenter.onChildViewClick(view, bean);
            }
        });

    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_title_cmf;
    }
}
