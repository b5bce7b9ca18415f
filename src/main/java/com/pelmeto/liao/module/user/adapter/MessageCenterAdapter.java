/*
 * Binds MessageBean rows into item_new_message. Every row gets the base adapter's mViewType as its
 * view type. An unread dot reflects is_read, and tapping a row marks it read and opens the page
 * given by its jump data.
 */
package com.pelmeto.liao.module.user.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.mine.entity.MessageBean;
import com.pelmeto.liao.utils.RouterUtil;

public class MessageCenterAdapter extends BaseDelegateAdapter<MessageBean> {

    public MessageCenterAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(MessageBean bean, int position) {
        return mViewType;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_new_message;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final MessageBean bean, int position) {
        holder.setText(R.id.item_message_time_tv, bean.getAdd_time_str())
                .setText(R.id.item_message_title_tv, bean.getTitle())
                .setText(R.id.item_message_content_tv, bean.getContent());
        // is_read 0 shows the dot. Any other value hides it.
        if(bean.getIs_read() == 0){
            holder.setVisiable(R.id.item_message_unread_point, true);
        }else{
            holder.setVisiable(R.id.item_message_unread_point, false);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking the bean read in memory and then calling notifyDataSetChanged rebinds
                // the rows, so the dot is gone before RouterUtil changes the page.
                bean.setIs_read(1);
                notifyDataSetChanged();
                RouterUtil.getInstance().doPageRouter(mContext, bean.getJumpDic());
            }
        });

    }


}
