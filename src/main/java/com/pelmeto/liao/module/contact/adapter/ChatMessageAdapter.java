/*
 * Binds ChatMessageBean items to item_chat_message rows, each with an avatar loaded through Glide,
 * a name picked by chat type and an unread-count badge. sortData reorders the backing list in
 * place with a caller-supplied comparator and then refreshes the whole list. Every row uses one
 * view type.
 */
package com.pelmeto.liao.module.contact.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.contact.entity.ChatMessageBean;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RoundedImageView;

import java.util.Collections;
import java.util.Comparator;

public class ChatMessageAdapter extends BaseAdapter<ChatMessageBean> {

    public ChatMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_chat_message;
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final ChatMessageBean bean, final int position) {
        // chatType 0 shows getNickName and any other value shows getWeiboName; both branches load
        // the avatar identically, showing icon_avatar_default until the image arrives.
        if (mDatas.get(position).getChatType() == 0) {
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getAvatar())).placeholder(R.drawable.icon_avatar_default)
                    .into((RoundedImageView) holder.getView(R.id.iv_header));
            holder.setText(R.id.tv_userName, mDatas.get(position).getNickName());
        } else {
            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(bean.getAvatar())).placeholder(R.drawable.icon_avatar_default)
                    .into((RoundedImageView) holder.getView(R.id.iv_header));

            holder.setText(R.id.tv_userName, mDatas.get(position).getWeiboName());
        }
        // The badge is hidden explicitly for counts of 0 or less because a reused holder may still
        // show an earlier row's badge; a count of 3 displays "3".
        if (mDatas.get(position).getUnreadMsgCount() > 0) {
            holder.getView(R.id.tv_message_count).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_message_count, "" + mDatas.get(position).getUnreadMsgCount());
        } else {
            holder.getView(R.id.tv_message_count).setVisibility(View.GONE);
        }
    }

    /**
     * If the list or comparator is null no sort happens, yet notifyDataSetChanged still runs.
     */
    public void sortData(Comparator<ChatMessageBean> comparator) {
        if (mDatas != null && comparator != null)
            Collections.sort(mDatas, comparator);
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(ChatMessageBean bean, int i) {
        return 0;
    }
}
