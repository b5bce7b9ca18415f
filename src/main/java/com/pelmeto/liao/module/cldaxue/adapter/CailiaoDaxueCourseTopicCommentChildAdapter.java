/*
 * Binds the child-reply preview rows shown under one parent comment. setComment must supply the
 * parent before binding, because every row reads the reply count from it, while each row's name
 * and content come from its own item. Tapping any row opens the comment-detail screen for the
 * parent, passing the parent bean and the article id from setArticleId.
 */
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
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseCommentDetailActivity;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;

/**
 * Description：子评论
 */
public class CailiaoDaxueCourseTopicCommentChildAdapter extends RecycleBaseAdapter<CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun> {
    private CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun mWeiboComment;
    private String mWeiboId;
    private String articleId;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setmWeiboId(String mWeiboId) {
        this.mWeiboId = mWeiboId;
    }

    public CailiaoDaxueCourseTopicCommentChildAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_topic_comment_child, parent, false);
        return new ViewHolderRecycleBase(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase viewHolder = (ViewHolderRecycleBase) holder;
        viewHolder.setmPosition(position);
        // The count link appears only when the parent has more than one child reply and shows the
        // remainder, e.g. 4 replies give 查看其他3条回复 >; the text is still set when the view is
        // hidden.
        if (mWeiboComment.getChild_comment_count() > 1) {
            viewHolder.getView(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.tv_count).setVisibility(View.GONE);
        }
        // The content text is produced by WeiBoContentTextUtil from the raw content, the context
        // and the target TextView rather than set directly.
        viewHolder.setText(R.id.tv_userName, getDatas().get(position).getUser().getName() + " : ")
                .setText(R.id.tv_count, "查看其他" + (mWeiboComment.getChild_comment_count() - 1) + "条回复 >").setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(getDatas().get(position).getContent(), mContext, (TextView) viewHolder.getView(R.id.tv_content)));
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every row opens the parent comment, not the tapped reply; the context is then
                // cast to Activity for the transition, so this adapter must be created with an
                // Activity context.
                mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseCommentDetailActivity.class).putExtra(KeyConstant.KEY_BEAN, mWeiboComment).putExtra("KEY_ID", articleId));
                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
            }
        });
    }

    public void setComment(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun mWeiboComment) {
        this.mWeiboComment = mWeiboComment;
    }

}
