/*
 * Inflates item_weibo_comment_child for each reply and binds the author name and the content text
 * from WeiBoContentTextUtil. A tap by a logged-in user opens WeiboCommentEditActivity for a
 * result, carrying the reply id, the post id and the author name. The host must call setmWeiboId
 * before a tap, or the post id sent is null, and the adapter must be built with an Activity.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.constant.ValueConstants;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.trend.view.WeiboCommentEditActivity;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;

/**
 * Replies under one comment of a post, one "name : text" row each. A tap replies to that reply.
 */
public class WeiboCommentChildAdapter extends RecycleBaseAdapter<WeiboComment> {
    /**
     * Id of the post, sent with a reply as "keyweiboId".
     */
    private String mWeiboId;

    public WeiboCommentChildAdapter(Context context) {
        super(context);
    }

    public void setmWeiboId(String mWeiboId) {
        this.mWeiboId = mWeiboId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_comment_child, parent, false);
        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // Stored in the holder, and the click listener reads it back with getmPosition, so a tap
        // picks the reply last bound to this row.
        mHolder.setmPosition(position);
        WeiboComment comment = getDatas().get(position);
        // Every reply must carry a user, since its name is read for the label with " : " appended,
        // e.g. "Li : ".
        mHolder.setText(R.id.tv_userName, comment.getUser().getName() + " : ")
                .setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(comment.getContent(), mContext, (TextView) mHolder.getView(R.id.tv_content)));
        mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkLogin decides; when it returns false, nothing more happens here.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    WeiboComment reply = getDatas().get(mHolder.getmPosition());
                    Intent intent = new Intent(mContext, WeiboCommentEditActivity.class);
                    // The reply's id goes under "KEY_ID" and the post id under "keyweiboId", so
                    // the edit screen reads them by those keys.
                    intent.putExtra("KEY_ID", reply.getId());
                    intent.putExtra("keyweiboId", mWeiboId);
                    // The replied-to author's name goes as KEY_CONTENT.
                    intent.putExtra(KeyConstant.KEY_CONTENT, reply.getUser().getName());
                    ((Activity) mContext).startActivityForResult(intent, ValueConstants.REQUEST_COMMENT_REFRESH);
                }
            }
        });
    }
}
