/*
 * Binds each WeiboComment to a comment row that shows its author, time, content, like count and
 * like icon, plus a nested list holding at most the first reply. Tapping the like icon first
 * passes AppApplication's login check, then sends a toggle request through CourseApi. The
 * comment's status and count change locally only after the server answers with status 1, and then
 * the whole list is redrawn. Tapping the comment icon or anywhere else on the row opens
 * TopicCommentActivity with the comment as an extra.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.model.CourseApi;
import com.pelmeto.liao.module.cldaxue.view.TopicCommentActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.HashMap;

public class TopicGroupArticleCommentAdapter extends RecycleBaseAdapter2<WeiboComment> {
    /**
     * Passed to the child adapter each time a row is bound, so it must be set before rows bind;
     * rows already bound keep the value they were given.
     */
    private String mWeiboId;

    public void setmWeiboId(String mWeiboId) {
        this.mWeiboId = mWeiboId;
    }

    public TopicGroupArticleCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateLayoutItem(int type) {
        return R.layout.item_article_comment;
    }

    /**
     * Reads bean.getUser() several times with no null check, so every comment bound here must
     * carry a user.
     */
    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, final WeiboComment bean, int position) {
        holder.setImage(R.id.iv_header, bean.getUser().getAvatar())
                .setText(R.id.tv_userName, bean.getUser().getName())
                .setText(R.id.tv_time, bean.getAdd_time_show())
                .setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(bean.getContent(), mContext, (TextView) holder.getView(R.id.tv_content)))
                .setText(R.id.tv_zanCount, bean.getThumbup_count() + "");
        // The logo view is shown and loaded only when StringUtil.isEmpty reports the logo string
        // as not empty; otherwise it is set to GONE, so a recycled row keeps no logo from an
        // earlier comment.
        if (!StringUtil.isEmpty(bean.getUser().getWeiboV_logo())) {
            holder.getView(R.id.iv_vlogo).setVisibility(View.VISIBLE);
            holder.setImage(R.id.iv_vlogo, bean.getUser().getWeiboV_logo());
        } else {
            holder.getView(R.id.iv_vlogo).setVisibility(View.GONE);
        }
        // Status 0 picks the plain icon; any other value, not just 1, picks the
        // icon_weibo_dianzan_ren variant.
        if (bean.getThumbup_status() == 0) {
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        } else {
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }

        // initRecycleView builds a fresh child adapter for this row on every bind.
        TopicCommentChildAdapter topicCommentChildAdapter = initRecycleView(holder);
        topicCommentChildAdapter.clear();
        // Only the first reply goes to the child list, along with the parent comment via
        // setComment; a null or empty reply list leaves the child list empty.
        if (bean.getReply_comment() != null && bean.getReply_comment().size() > 0) {
            topicCommentChildAdapter.setComment(bean);
            topicCommentChildAdapter.addData(bean.getReply_comment().get(0));
        }

        holder.getView(R.id.iv_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkLogin returns false, no request is sent.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    dianzan(bean);
                }
            }
        });
        holder.getView(R.id.iv_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means the adapter must be built with an Activity context, or the
                // transition call throws ClassCastException.
                mContext.startActivity(new Intent(mContext, TopicCommentActivity.class).putExtra(KeyConstant.KEY_BEAN, bean));
                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
            }
        });
        // The whole row opens the same screen, with the same extra, as the comment icon.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, TopicCommentActivity.class).putExtra(KeyConstant.KEY_BEAN, bean));
                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in, R.anim.alpha_out);
            }
        });
    }

    /**
     * Creates a new TopicCommentChildAdapter, gives it mWeiboId, and attaches it to the row's
     * RecyclerView with a vertical LinearLayoutManager and a divider in R.color.bg_main; the
     * caller fills the returned adapter.
     */
    private TopicCommentChildAdapter initRecycleView(ViewHolderRecycleBase holder) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        TopicCommentChildAdapter adapter = new TopicCommentChildAdapter(mContext);
        adapter.setmWeiboId(mWeiboId);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, R.color.bg_main));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private void dianzan(final WeiboComment comment) {
        HashMap<String, Object> queryMap = new HashMap<>();
        queryMap.put("id", comment.getId());
        // The request asks for the opposite of the current status: 0 asks for 1, and any other
        // value asks for 0.
        queryMap.put("status", comment.getThumbup_status() == 0 ? 1 : 0);
        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).dianzan(queryMap), new HttpRxCallback<Object>(mContext) {

            @Override
            public void onReqSuccess(Response<Object> response) {
                // Only status 1 changes local state. For example, status 0 with count 5 becomes
                // status 1 with count 6, and status 1 with count 6 goes back to 0 and 5; a stored
                // status of 2 turns into 0 and the count drops by one.
                if (response.getStatus() == 1) {
                    int status = comment.getThumbup_status();
                    comment.setThumbup_status(status == 0 ? 1 : 0);
                    if (comment.getThumbup_status() == 0) {
                        comment.setThumbup_count(comment.getThumbup_count() - 1);
                    } else {
                        comment.setThumbup_count(comment.getThumbup_count() + 1);
                    }
                    // Rebinds every row, which also recreates each row's child adapter.
                    notifyDataSetChanged();
                }
            }

            // This override does nothing, so on an error the comment's status and count stay as
            // they were.
            @Override
            public void onError(int i, String msg) {
            }
        });
    }
}
