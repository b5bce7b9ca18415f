/*
 * Binds message rows, each showing a title, the formatted add time and the content as text. A
 * LayoutHelper is passed through to the base adapter for placement in a multi-adapter layout. All
 * rows share view type 0 and one layout.
 */
package com.pelmeto.liao.module.mine.adapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.MessageBean;

public class MessageAdapter extends BaseDelegateAdapter<MessageBean> {

    public MessageAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    @Override
    public int getItemViewType(MessageBean messageBean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int position) {
        return R.layout.item_message;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, MessageBean messageBean, int position) {

        // Every bind writes all three fields, so a reused row shows no stale text.
        holder.setText(R.id.titleTv, messageBean.getTitle())
                .setText(R.id.timeTv, messageBean.getAdd_time_str())
                .setText(R.id.contentTv, messageBean.getContent());

    }
}
