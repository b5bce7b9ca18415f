/*
 * Uses article_id to choose between two row kinds. An article_id of 0 marks a placeholder row
 * whose ruzhuTv tap reports to the child-view listener. Any other value shows a message with the
 * user name, time string and content. The type chosen in getItemViewType drives both getLayoutId
 * and the branch taken in onBindHolder, so the three methods must stay in agreement.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;
import android.view.View;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.YixiangBean;

public class YixiangAdapter extends BaseDelegateAdapter<YixiangBean> {

    private final int LAYOUT_NO_DATA = 1;
    private final int LAYOUT_HAS_DATA = 2;

    public YixiangAdapter(Context context, LayoutHelper helper) {
        super(context, helper);
    }

    @Override
    public int getItemViewType(YixiangBean bean, int position) {
        // Example: article_id 0 gives type 1 and item_ruzhu. article_id 57 gives type 2 and
        // item_message.
        if (bean.getArticle_id() == 0) {
            return LAYOUT_NO_DATA;
        } else {
            return LAYOUT_HAS_DATA;
        }
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, YixiangBean bean, int position) {
        // Branches on the holder's type, which matches the layout that was actually inflated.
        if (holder.getItemViewType() == LAYOUT_NO_DATA) {
            holder.setOnClickListener(R.id.ruzhuTv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onChildViewClickLisenter != null) {
                        onChildViewClickLisenter.onChildViewClick(v, bean);
                    }
                }
            });
        } else {
            // Message rows only get text. No click handling is set here.
            holder.setText(R.id.titleTv, bean.getUser_name()).setText(R.id.timeTv, bean.getAdd_time_str())
                    .setText(R.id.contentTv, bean.getContent());
        }
    }

    @Override
    public int getLayoutId(int viewType) {
        if (viewType == LAYOUT_NO_DATA) {
            return R.layout.item_ruzhu;
        } else {
            return R.layout.item_message;
        }
    }
}
