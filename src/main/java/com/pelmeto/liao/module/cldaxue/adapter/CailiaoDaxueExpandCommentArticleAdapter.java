/*
 * Binds course comment rows in a list, showing each author's name, time, formatted content and
 * like count, and lets a logged-in user like or unlike a comment or delete their own. The like and
 * delete actions each store the tapped comment in tappedComment and send a request through
 * HttpRxServer. On success, the callback edits that stored comment or removes it from getDatas(),
 * then redraws the whole list. setComment supplies mComment, which onBindLayoutItem reads for
 * every row, so it must be called before rows are bound.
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

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.model.CourseApi;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseDetailAllRemarksActivity;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.RoundedImageView;

import java.util.HashMap;

public class CailiaoDaxueExpandCommentArticleAdapter extends RecycleBaseAdapter2<CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun> {
    public CailiaoDaxueExpandCommentArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase holder, CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun bean, int position) {
        // Content is passed through WeiBoContentTextUtil together with its target TextView, and
        // the like count is turned into text by appending an empty string.
        holder.setText(R.id.tv_userName, bean.getUser().getName())
                .setText(R.id.tv_time, bean.getAdd_time())
                .setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(bean.getContent(), mContext, (TextView) holder.getView(R.id.tv_content)))
                .setText(R.id.tv_zanCount, bean.getLike_count() + "");
        holder.setText(R.id.toUserNameTv, bean.getUser().getName());

        RoundedImageView iv_head = (RoundedImageView) holder.itemView.findViewById(R.id.iv_header);
        // StringUtil.addPrestrIf prepares the avatar address before Glide loads it, and
        // my_default_head shows while the image loads.
        Glide.with(mContext).load(StringUtil.addPrestrIf(bean.getUser().getAvatar())).placeholder(R.drawable.my_default_head).into(iv_head);
        if (bean.getUser() != null && !bean.getUser().getName().equals(mComment.getUser().getName())) {
            holder.getView(R.id.replayLL).setVisibility(View.GONE);
            holder.setText(R.id.toUserNameTv, bean.getUser().getName());
        } else {
            holder.getView(R.id.replayLL).setVisibility(View.GONE);
        }
        // An is_like of 0 means the current user has not liked the comment; any other value shows
        // the highlighted icon.
        if (bean.getIs_like() == 0) {
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        } else {
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
        holder.setGone(R.id.iv_pinglun, true);
        holder.getView(R.id.iv_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action runs only after checkLogin passes; the comment bean is then posted on
                // the RxBus for any subscriber to act on.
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

        // Tapping the row offers deletion only when a user is logged in and their id equals the
        // comment author's user_id; on other rows the tap does nothing.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.getInstance().getUserInfoBean() != null) {
                    if (bean.getUser().getUser_id() == AppApplication.getInstance().getUserInfoBean().getId()) {
                        new ActionSheetDialog(mContext).builder().addSheetItem("删除评论", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                deleteComment(bean);
                            }
                        }).create().show();
                    }
                }
            }
        });
    }


    /**
     * Shared by deleteComment and dianzan: each sets it before sending, and both response
     * callbacks act on this field rather than on their own argument, so it holds the comment of
     * the latest request.
     */
    private CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun tappedComment;

    private void deleteComment(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun bean) {
        tappedComment = bean;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).deleteComment(map), new HttpRxCallback<Object>(mContext) {

            @Override
            public void onReqSuccess(Response<Object> response) {
                // Only a status of 1 counts as success. The event asks the page keyed by
                // CailiaoDaxueCourseDetailAllRemarksActivity's simple name to reload, and the
                // comment is also dropped from this list at once.
                if (response.getStatus() == 1) {
                    RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
                    getDatas().remove(tappedComment);
                    notifyDataSetChanged();

                }
            }

            // Errors are ignored here, and the list is left as it was.
            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    private void dianzan(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun bean) {//点赞评论
        tappedComment = bean;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        // Sends the toggled state: 1 to like when is_like is 0, otherwise 0 to unlike.
        map.put("status", bean.getIs_like() == 0 ? 1 : 0);
        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class).dianzan(map), new HttpRxCallback<Object>(mContext) {

            @Override
            public void onReqSuccess(Response<Object> response) {
                // Local state flips only after status 1. For example, is_like 0 with like_count 5
                // sends status 1; on success is_like becomes 1 and like_count 6, and a second tap
                // sends 0 and restores 5.
                if (response.getStatus() == 1) {
                    tappedComment.setIs_like(tappedComment.getIs_like() == 0 ? 1 : 0);
                    if (tappedComment.getIs_like() == 0) {
                        tappedComment.setLike_count(tappedComment.getLike_count() - 1);
                    } else {
                        tappedComment.setLike_count(tappedComment.getLike_count() + 1);
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
    }

    @Override
    public int onCreateLayoutItem(int viewtype) {
        return R.layout.item_comment_article;
    }

    /**
     * Read by onBindLayoutItem to compare each row's author name with this comment's author name.
     */
    private CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun mComment;

    public void setComment(CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun comment) {
        this.mComment = comment;
    }
}
