package com.pelmeto.liao.module.cldaxue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.view.TopicCommentActivity;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;

/**
 * 描述：微博子评论适配器
 */


public class TopicCommentChildAdapter extends RecycleBaseAdapter<WeiboComment> {

    /**
     * Parent comment whose reply count and identity every row uses; set through setComment and
     * required before any bind.
     */
    private WeiboComment mWeiboComment;

    public void setmWeiboId(String id) {
        mWeiboId = id;
    }

    private String mWeiboId;

    public TopicCommentChildAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_comment_child, parent, false);
        return new ViewHolderRecycleBase(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        mHolder.setmPosition(position);
        // With reply_count 4 the label reads "view other 3 replies >"; with 1 or fewer it is
        // hidden, though its text is still set.
        if (mWeiboComment.getReply_count() > 1) {
            mHolder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            mHolder.getView(R.id.tv_count).setVisibility(View.GONE);

        }
        mHolder.setText(R.id.tv_userName, getDatas().get(position).getUser().getName() + " : ")
                .setText(R.id.tv_count, "查看其他" + (mWeiboComment.getReply_count() - 1) + "条回复 >")
                .setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(getDatas().get(position).getContent(), mContext, (TextView) mHolder.getView(R.id.tv_content)));


        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row opens the thread of the parent comment, not the tapped reply, and
                // mContext is cast to Activity for the bottom-in transition, so the adapter needs
                // an Activity context.
                mContext.startActivity(new Intent(mContext, TopicCommentActivity.class)
                        .putExtra(KeyConstant.KEY_BEAN, mWeiboComment));
                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
            }
        });


    }

    public void setComment(WeiboComment comment) {
        mWeiboComment = comment;

    }
}
