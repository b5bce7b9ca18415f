/*
 * Binds course comments into rows that show author, time, formatted content, score, avatar, like
 * count and at most one child reply. Callers set articleId and mWeiboId before rows bind, because
 * each bind passes both to a fresh child-reply adapter; articleId also goes to the comment detail
 * screen. Tapping the comment icon or the row opens that screen with the comment. Tapping the like
 * icon, after a login check, sends a toggle through dianzan. dianzan changes the comment's like
 * state and count only when the response status is 1, then rebinds every row.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.model.CourseApi;
import com.pelmeto.liao.module.cldaxue.view.CailiaoDaxueCourseCommentDetailActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.RoundedImageView;

import java.util.HashMap;

/**
 * 课程详情评论列表
 */

public class CailiaoDaxueCourseDetailCommentAdapter extends RecycleBaseAdapter2<CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun> {

    /**
     * Passed to each child-reply adapter and read at bind time, so set it before rows are bound.
     */
    private String mWeiboId;

    /**
     * Sent to each child-reply adapter and, as the KEY_ID extra, to the comment detail screen.
     */
    private String articleId;

    /**
     * Read at bind time, so a listener set later applies only to rows bound after that.
     */
    private OnItemLongClickListener onRecyclerViewItemLongClickListener;

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }


    public void setOnRecyclerViewItemLongClickListener(OnItemLongClickListener onRecyclerViewItemLongClickListener) {
        this.onRecyclerViewItemLongClickListener = onRecyclerViewItemLongClickListener;
    }

    public void setmWeiboId(String mWeiboId) {
        this.mWeiboId = mWeiboId;
    }

    public CailiaoDaxueCourseDetailCommentAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int onCreateLayoutItem(int viewType) {

        return R.layout.item_cailiao_daxue_course_comment;
    }

    @Override
    public void onBindLayoutItem(ViewHolderRecycleBase base, final CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun bean, final int position) {

        // Content goes through WeiBoContentTextUtil, together with its target TextView, before
        // display; the like count is concatenated with an empty string to make it text.
        base.setText(R.id.tv_userName, bean.getUser().getName()).
                setText(R.id.tv_time, bean.getAdd_time()).
                setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(bean.getContent(), mContext, (TextView) base.getView(R.id.tv_content)))
                .setText(R.id.tv_zanCount, bean.getLike_count() + "");


        // The long-press listener is attached only when one was given. Returning true consumes the
        // press, so the row's click handler does not fire as well.
        if (onRecyclerViewItemLongClickListener != null) {

            base.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // position is the value captured when the row was bound, not one looked up at
                    // press time.
                    onRecyclerViewItemLongClickListener.onLongClick(position);
                    return true;
                }
            });
        }


        // The icon is chosen by like count: zero gives the plain icon, and any other count gives
        // the selected one.
        if (bean.getLike_count() == 0) {
            ((ImageView) base.getView(R.id.iv_dianzan)).setImageResource(R.drawable.video_icon_zan);
        } else {
            ((ImageView) base.getView(R.id.iv_dianzan)).setImageResource(R.drawable.video_icon_zan_sel);
        }

        // A new child adapter is built and attached on every bind, so replies from a recycled row
        // never carry over; clear() leaves it empty when the comment has no replies.
        CailiaoDaxueCourseTopicCommentChildAdapter adapter = initRecycleView(base);
        adapter.clear();
        if (bean.getChild_comment_list() != null && bean.getChild_comment_list().size() > 0) {
            adapter.setComment(bean);//传自己
            adapter.addData(bean.getChild_comment_list().get(0));//只显示第一条
        }

        ((RatingBar) base.getView(R.id.ratingBar)).setRating(bean.getScore());
        RoundedImageView iv_header = (RoundedImageView) base.itemView.findViewById(R.id.iv_header);

        // The avatar path passes through StringUtil.addPrestrIf before loading, and the default
        // head image shows until it arrives.
        Glide.with(mContext).load(StringUtil.addPrestrIf(bean.getUser().getAvatar())).placeholder(R.drawable.my_default_head).into(iv_header);

        base.getView(R.id.iv_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点赞或者取消点赞
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    // dianzan runs only when checkLogin returns true.
                    dianzan(bean);
                }
            }
        });
        base.getView(R.id.iv_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to have been built with an Activity context; the
                // comment and articleId travel as extras.
                mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseCommentDetailActivity.class)
                        .putExtra(KeyConstant.KEY_BEAN, bean)
                        .putExtra("KEY_ID", articleId));

                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in,
                        R.anim.alpha_out);
            }
        });

        // Tapping anywhere on the row opens the same detail screen as the comment icon.
        base.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mContext.startActivity(new Intent(mContext, CailiaoDaxueCourseCommentDetailActivity.class)
                        .putExtra(KeyConstant.KEY_BEAN, bean)
                        .putExtra("KEY_ID", articleId));

                ((Activity) mContext).overridePendingTransition(R.anim.bottom_in,
                        R.anim.alpha_out);
            }
        });

    }

    /**
     * Child rows stack vertically in normal order; the returned adapter is the one just attached
     * to the row's RecyclerView.
     */
    private CailiaoDaxueCourseTopicCommentChildAdapter initRecycleView(ViewHolderRecycleBase base) {
        RecyclerView child = (RecyclerView) base.getView(R.id.recyclerView);
        CailiaoDaxueCourseTopicCommentChildAdapter adapter = new CailiaoDaxueCourseTopicCommentChildAdapter(mContext);
        adapter.setmWeiboId(mWeiboId);
        adapter.setArticleId(articleId);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        child.setLayoutManager(linearLayoutManager);
        child.setAdapter(adapter);
        return adapter;
    }


    /**
     * Set to the comment most recently passed to dianzan.
     */
    CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun comment;

    private void dianzan(final CailiaoDaxueCoursePinglunBean.CailiaoDaxueCoursePinglun bean) {
        comment = bean;
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        // status is the requested state: 1 when the comment is not yet liked and 0 when it is, so
        // each tap asks for the opposite of the current state.
        map.put("status", bean.getIs_like() == 0 ? 1 : 0);
        HttpRxServer.addRequest(RetrofitFactory.create(CourseApi.class)
                .dianzan(map), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                // Local state changes only when the response status is 1. For example, is_like 0
                // with 3 likes sends status 1; on success is_like becomes 1, the count becomes 4,
                // and notifyDataSetChanged rebinds so the icon and count update.
                if (response.getStatus() == 1) {
                    bean.setIs_like(bean.getIs_like() == 0 ? 1 : 0);
                    if (bean.getIs_like() == 0) {
                        bean.setLike_count(bean.getLike_count() - 1);
                    } else {
                        bean.setLike_count(bean.getLike_count() + 1);
                    }
                    notifyDataSetChanged();
                }
            }

            // On failure, the comment's like state and count stay as they were.
            @Override
            public void onError(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * Receives the bound position of a long-pressed row.
     */
    public interface OnItemLongClickListener {
        void onLongClick(int position);
    }
}
