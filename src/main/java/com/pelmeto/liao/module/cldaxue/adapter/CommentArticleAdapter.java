/*
 * Binds comments under an article into a RecyclerView through RecycleBaseAdapter2, and sends
 * thumb-up and delete requests for single comments through HttpRxServer. The reply-to row is
 * decided by comparing against the comment given to setComment, so that call must come before any
 * item with a to_user is bound. Reply taps are handed off by posting the tapped WeiboComment on
 * RxBus. Thumb-up and delete results change the item in place and redraw the whole list with
 * notifyDataSetChanged, and a successful delete also posts an UpDataPageEvent keyed by
 * TopicArticleDetailActivity's simple name.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.model.CourseApi;
import com.pelmeto.liao.module.cldaxue.view.TopicArticleDetailActivity;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.HashMap;
import java.util.Map;


public class CommentArticleAdapter extends RecycleBaseAdapter2<WeiboComment> {

    /**
     * Reference comment whose user name decides whether a row's reply-to line is hidden; set
     * through setComment and read on every bind.
     */
    private WeiboComment mComment;

    public CommentArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public int onCreateLayoutItem(int viewType) {
        return R.layout.item_comment_article;
    }

    @Override
    public void onBindLayoutItem(final ViewHolderRecycleBase holder, final WeiboComment bean, int position) {
        // The thumb-up count becomes text by appending an empty string; the content text is built
        // by WeiBoContentTextUtil, which is given the TextView it will be shown in.
        holder.setImage(R.id.iv_header, bean.getUser().getAvatar())
                .setText(R.id.tv_userName, bean.getUser().getName())
                .setText(R.id.tv_time, bean.getAdd_time_show())
                .setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(bean.getContent(), mContext, (TextView) holder.getView(R.id.tv_content)))
                .setText(R.id.tv_zanCount, bean.getThumbup_count() + "");

        // The reply-to row shows only when the comment has a to_user whose name differs from the
        // reference comment's user name, so a reply addressed to that user is shown without it.
        // mComment must be non-null here whenever to_user is set.
        if (bean.getTo_user() == null || bean.getTo_user().getName().equals(mComment.getUser().getName())) {
            holder.getView(R.id.replayLL).setVisibility(View.GONE);

        } else {
            holder.getView(R.id.replayLL).setVisibility(View.VISIBLE);
            holder.setText(R.id.toUserNameTv, bean.getTo_user().getName());


        }

        // Status 0 shows the plain thumb-up icon; any other value shows the alternate icon.
        if(bean.getThumbup_status()==0){
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        }else{
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);

        }

        // After the login check, the comment object itself is posted on RxBus, and whatever
        // subscribes to WeiboComment events handles the reply.
        holder.getView(R.id.iv_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    RxBus.getDefault().post(bean);
                }
            }
        });


        holder.getView(R.id.iv_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    dianzan(bean);
                }
            }
        });

        // Deletion is offered only when a user is logged in and the comment's user id string
        // equals the logged-in user's id converted to a string.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.getInstance().getUserInfoBean() != null && bean.getUser().getId().equals(AppApplication.getInstance().getUserInfoBean().getId() + "")) {
                    new ActionSheetDialog(mContext).builder()
                            .addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {

                                            deleteComment(bean);

                                        }
                                    }).create().show();
                }
            }
        });
    }

    /**
     * Set by both deleteComment and dianzan; their success callbacks read this field instead of
     * their own argument, so each acts on the comment most recently passed to either method.
     */
    private WeiboComment tappedComment;

    private void deleteComment(WeiboComment bean) {

        tappedComment = bean;

        // The comment id is the only parameter sent; on status 1 the comment is removed from the
        // list by equals and the list redrawn, while other statuses and errors leave the list as
        // it is.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        HttpRxServer.addRequest(
                RetrofitFactory.create(CourseApi.class).deleteComment(map),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (response.getStatus() == 1) {

                            // Listeners for UpDataPageEvent are told which page to refresh by the
                            // detail activity's simple class name.
                            RxBus.getDefault().post(new UpDataPageEvent(TopicArticleDetailActivity.class.getSimpleName()));

                            getDatas().remove(tappedComment);
                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                }
        );

    }


    private void dianzan(WeiboComment bean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        // Asks the server for the opposite of the current status: 0 sends 1, any other value sends
        // 0. Local status and count change only after a status-1 response.
        map.put("status", (bean.getThumbup_status() == 0 ? 1 : 0));
        tappedComment = bean;
        HttpRxServer.addRequest(
                RetrofitFactory.create(CourseApi.class).dianzan(map),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> response) {
                        if (response.getStatus() == 1) {

                            // Flips the status the same way the request did, then moves the count
                            // one step in the matching direction: 0 to 1 with count 5 gives 6, and
                            // 1 to 0 with count 5 gives 4.
                            tappedComment.setThumbup_status(tappedComment.getThumbup_status() == 0 ? 1 : 0);


                            if (tappedComment.getThumbup_status() == 0) {
                                tappedComment.setThumbup_count(tappedComment.getThumbup_count() - 1);
                            }else{
                                tappedComment.setThumbup_count(tappedComment.getThumbup_count() + 1);

                            }

                            notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(int code, String error) {

                    }
                }
        );

    }


    /**
     * Sets the reference comment for the reply-to check; rows already bound are not redrawn by
     * this call.
     */
    public void setComment(WeiboComment comment) {
        mComment = comment;
    }

}
