/*
 * Binds each Comment into an item_comment row with an avatar (URL prefixed when needed), name,
 * time, an optional "评论于" source line, the content, and a delete control. Delete taps go to the
 * base adapter's child-click listener along with the bean and position. Every row uses one view
 * type.
 */
package com.pelmeto.liao.module.goodmaterials.adapter;

import android.content.Context;
import android.view.View;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.BaseViewHolder;
import com.pelmeto.liao.module.goodmaterials.entity.Comment;
import com.pelmeto.liao.utils.StringUtil;

public class CommentAdapter extends BaseAdapter<Comment> {
    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindHolder(BaseViewHolder holder, final Comment bean, final int position) {
        holder.setImageUrl(mContext, R.id.iv_header, StringUtil.addPrexUrlIfNeed(bean.getAvatar()))
                .setText(R.id.comment_name_tv, bean.getReal_name())
                .setText(R.id.comment_time_tv, bean.getAdd_time_str());
        // An empty title writes "" explicitly so a recycled row does not keep the previous
        // comment's source text.
        if (StringUtil.isEmpty(bean.getTitle())){
            holder.setText(R.id.tv_source,"");
        }else {
            holder.setText(R.id.tv_source,"评论于 "+bean.getTitle());
        }

        holder.setText(R.id.comment_content_tv, bean.getContent());
        // Compares the comment's user id with the signed-in user's id from the application's user
        // info, and the delete view's gone state follows that match.
        if (bean.getUser_id() == AppApplication.getInstance().getUserInfoBean().getId()) {
            holder.setGone(R.id.tv_del,false);
        } else {
            holder.setGone(R.id.tv_del,true);
        }
        // The listener is attached on every bind whatever the visibility, and a tap is ignored
        // when no child listener is registered.
        holder.setOnClickListener(R.id.tv_del, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChildViewClickLisenter != null) {
                    onChildViewClickLisenter.onChildViewClick(view, bean, position);
                }
            }
        });
    }




    @Override
    public int getItemViewType(Comment bean, int position) {
        return 0;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_comment;
    }
}
