/*
 * Binds WeiboMessageBean notifications into item_weibo_message rows and wires their taps to
 * detail, comment, repost, profile and like actions. onBindViewHolder first stores the position on
 * the holder, then fills the author header, the message text and the quoted source article, and
 * then switches on the item's type. Types 1 and 3 show the repost/comment/like footer and open the
 * repost detail screen. Types 2 and 4 show a reply button and open the source article instead.
 * Every click listener rereads its bean through the holder's stored position when tapped, and a
 * like changes local state only after the server answers with status 1.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailActivity;
import com.pelmeto.liao.module.trend.entity.WeiboBean;
import com.pelmeto.liao.module.trend.entity.WeiboMessageBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.module.trend.view.WeiboCommentEditActivity;
import com.pelmeto.liao.module.trend.view.WeiboDetailActivity;
import com.pelmeto.liao.module.trend.view.WeiboEditActivity;
import com.pelmeto.liao.module.trend.view.WeiboReweetDetailActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;

import java.util.HashMap;

/**
 * Every row uses the same layout; the difference between message types is made only at bind time,
 * by toggling views and listeners.
 */
public class WeiboMessageAdapter extends RecycleBaseAdapter<WeiboMessageBean> {

    public WeiboMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself; the layout chosen does
        // not depend on viewType.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_message, parent, false);
        return new ViewHolderRecycleBase(convertView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;
        // The position must be stored before the fill helpers run, because each helper and each
        // listener looks its bean up through getmPosition().
        mHolder.setmPosition(position);
        fillUserInfo(mHolder);
        fillContent(mHolder);
        fillSouceContent(mHolder);
        // A type outside 1–4 matches no case, so tv_replay, ll_footer and the row listeners keep
        // whatever a previous bind of this reused holder set.
        int type = mDatas.get(position).getType();
        switch (type) {
            // Types 1 and 3 are handled identically: footer shown, reply hidden, and the buttons
            // filled and wired.
            case 1:
                mHolder.getView(R.id.tv_replay).setVisibility(View.GONE);
                mHolder.getView(R.id.ll_footer).setVisibility(View.VISIBLE);
                fillWeiboButtons(mHolder);
                // The row opens WeiboReweetDetailActivity with the message's own id, while the
                // quoted block below opens WeiboDetailActivity with the article id.
                mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, WeiboReweetDetailActivity.class);
                        it.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getId());
                        mContext.startActivity(it);
                    }
                });
                mHolder.getView(R.id.ll_source).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, WeiboDetailActivity.class);
                        it.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                        mContext.startActivity(it);
                    }
                });
                break;
            // Types 2 and 4 are handled identically: footer hidden and reply button shown, so
            // fillWeiboButtons is not called for them.
            case 2:
                mHolder.getView(R.id.tv_replay).setVisibility(View.VISIBLE);
                mHolder.getView(R.id.ll_footer).setVisibility(View.GONE);
                mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no attached article there is no id to open, so the tap does
                        // nothing.
                        if (mDatas.get(mHolder.getmPosition()).getArticle() == null) {
                            return;
                        }
                        Intent it = new Intent(mContext, WeiboDetailActivity.class);
                        it.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                        mContext.startActivity(it);
                    }
                });
                mHolder.getView(R.id.tv_replay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // checkLogin gates the reply; when it returns false nothing is started
                        // from here.
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            Intent it = new Intent(mContext, WeiboCommentEditActivity.class);
                            // The comment editor gets the comment id as KEY_ID, the article id as
                            // keyweiboId only when an article exists, and the commenter's name
                            // under KEY_CONTENT.
                            it.putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getComment_id());
                            if (mDatas.get(mHolder.getmPosition()).getArticle() != null) {
                                it.putExtra("keyweiboId", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                            }
                            it.putExtra(KeyConstant.KEY_CONTENT, getDatas().get(mHolder.getmPosition()).getUser().getName());
                            mContext.startActivity(it);
                        }
                    }
                });
                break;
            // Same handling as type 1.
            case 3:
                mHolder.getView(R.id.tv_replay).setVisibility(View.GONE);
                mHolder.getView(R.id.ll_footer).setVisibility(View.VISIBLE);
                fillWeiboButtons(mHolder);
                mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, WeiboReweetDetailActivity.class);
                        it.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getId());
                        mContext.startActivity(it);
                    }
                });
                mHolder.getView(R.id.ll_source).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(mContext, WeiboDetailActivity.class);
                        it.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                        mContext.startActivity(it);
                    }
                });
                break;
            // Same handling as type 2.
            case 4:
                mHolder.getView(R.id.tv_replay).setVisibility(View.VISIBLE);
                mHolder.getView(R.id.ll_footer).setVisibility(View.GONE);
                mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDatas.get(mHolder.getmPosition()).getArticle() == null) {
                            return;
                        }
                        Intent it = new Intent(mContext, WeiboDetailActivity.class);
                        it.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                        mContext.startActivity(it);
                    }
                });
                mHolder.getView(R.id.tv_replay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            Intent it = new Intent(mContext, WeiboCommentEditActivity.class);
                            it.putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getComment_id());
                            if (mDatas.get(mHolder.getmPosition()).getArticle() != null) {
                                it.putExtra("keyweiboId", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                            }
                            it.putExtra(KeyConstant.KEY_CONTENT, getDatas().get(mHolder.getmPosition()).getUser().getName());
                            mContext.startActivity(it);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Non-empty content goes through WeiBoContentTextUtil with a limit of 200 and its target
     * TextView; empty content sets the view to GONE so it takes no space.
     */
    private void fillContent(ViewHolderRecycleBase base) {
        if (!StringUtil.isEmpty(getDatas().get(base.getmPosition()).getContent())) {
            base.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            base.setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContentLimit(getDatas().get(base.getmPosition()).getContent(), mContext, (TextView) base.getView(R.id.tv_content), 200));
        } else {
            base.getView(R.id.tv_content).setVisibility(View.GONE);
        }

    }

    /**
     * Fills the quoted article block rl_share: image, title limited to 200, summary from zhaiyao
     * without a limit, and inner content only when non-empty. A null article hides the whole block
     * and leaves the inner views as they were.
     */
    private void fillSouceContent(ViewHolderRecycleBase base) {
        WeiboMessageBean.Article bean = getDatas().get(base.getmPosition()).getArticle();
        if (bean != null) {
            base.getView(R.id.rl_share).setVisibility(View.VISIBLE);
            base.setImage(R.id.iv_share, bean.getImg_url());
            base.setText(R.id.tv_share_title, WeiBoContentTextUtil.getWeiBoContentLimit(bean.getTitle(), mContext, (TextView) base.getView(R.id.tv_share_title), 200));
            base.setText(R.id.tv_share_zhaiyao, WeiBoContentTextUtil.getWeiBoContent(bean.getZhaiyao(), mContext, (TextView) base.getView(R.id.tv_share_zhaiyao)));
            if (!StringUtil.isEmpty(bean.getContent())) {
                base.getView(R.id.tv_content_inner).setVisibility(View.VISIBLE);
                base.setText(R.id.tv_content_inner, WeiBoContentTextUtil.getWeiBoContentLimit(bean.getContent(), mContext, (TextView) base.getView(R.id.tv_content_inner), 200));
            } else {
                base.getView(R.id.tv_content_inner).setVisibility(View.GONE);
            }
        } else {
            base.getView(R.id.rl_share).setVisibility(View.GONE);
        }
    }

    //填充转发、评论、点赞按钮
    private void fillWeiboButtons(final ViewHolderRecycleBase mHoder) {
        // Each counter shows a leading space and the number when non-zero, or its text label when
        // zero; for example, forward_count 3 gives " 3".
        if (getDatas().get(mHoder.getmPosition()).getForward_count() != 0)
            mHoder.setText(R.id.tv_zhuanfa, " " + getDatas().get(mHoder.getmPosition()).getForward_count());
        else
            mHoder.setText(R.id.tv_zhuanfa, "转发");
        if (getDatas().get(mHoder.getmPosition()).getComment_count() != 0)
            mHoder.setText(R.id.tv_pinglun, " " + getDatas().get(mHoder.getmPosition()).getComment_count());
        else
            mHoder.setText(R.id.tv_pinglun, "评论");
        if (getDatas().get(mHoder.getmPosition()).getThumbup_count() != 0)
            mHoder.setText(R.id.tv_zan, " " + getDatas().get(mHoder.getmPosition()).getThumbup_count());
        else
            mHoder.setText(R.id.tv_zan, "赞");
        // The like icon is set from thumbup_status before the listeners are attached.
        changeThumupStatus(mHoder);
        // The comment area opens the same repost detail screen as a row tap in types 1 and 3.
        mHoder.getView(R.id.rl_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, WeiboReweetDetailActivity.class);
                it.putExtra("KEY_ID", mDatas.get(mHoder.getmPosition()).getId());
                mContext.startActivity(it);
            }
        });
        // Builds the WeiboBean that WeiboEditActivity receives with KEY_TYPE 1. The outer bean
        // takes this message's id and fromBean takes the article id. Both share one WeiboUser made
        // from this message's author, and both carry this message's content.
        mHoder.getView(R.id.rl_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mContext, WeiboEditActivity.class);
                it.putExtra("KEY_TYPE", 1);
                WeiboMessageBean bean = getDatas().get(mHoder.getmPosition());
                WeiboBean weiboBean = new WeiboBean();
                weiboBean.setId(bean.getId());
                WeiboBean fromBean = new WeiboBean();
                fromBean.setId(bean.getArticle().getId());

                // WeiboUser is an inner class, so a throwaway WeiboBean instance is needed to
                // create it.
                WeiboBean.WeiboUser fromUser = new WeiboBean().new WeiboUser();
                fromUser.setAvatar(bean.getUser().getAvatar());
                fromUser.setName(bean.getUser().getName());

                fromBean.setUser(fromUser);
                fromBean.setContent(bean.getContent());

                weiboBean.setFromArticle(fromBean);
                weiboBean.setUser(fromUser);
                weiboBean.setContent(bean.getContent());
                it.putExtra(KeyConstant.KEY_BEAN, weiboBean);
                mContext.startActivity(it);
            }
        });
        mHoder.getView(R.id.rl_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianZan(mHoder);
            }
        });
    }

    //点赞
    private void dianZan(final ViewHolderRecycleBase mHoder) {
        // The request asks for the opposite state: status 0 sends 1, and any other value sends 0.
        HashMap<String, Object> req = new HashMap<>();
        req.put("id", getDatas().get(mHoder.getmPosition()).getId());
        req.put("status", getDatas().get(mHoder.getmPosition()).getThumbup_status() == 0 ? 1 : 0);
        // The call goes out through HttpRxServer using a TrendApi proxy from RetrofitFactory, and
        // the callback is created with mContext.
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).dianzanWeibo(req), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> data) {
                // Only status 1 counts as success. The bean's status is flipped the same way the
                // request was, then the icon and the count are redrawn in that order, so the count
                // sees the new status.
                if (data.getStatus() == 1) {
                    // The bean itself is updated, so a later rebind of this row shows the new like
                    // state.
                    getDatas().get(mHoder.getmPosition()).setThumbup_status(getDatas().get(mHoder.getmPosition()).getThumbup_status() == 0 ? 1 : 0);
                    changeThumupStatus(mHoder);
                    changeThumCount(mHoder);
                }
            }

            // Errors are ignored, and the row keeps its previous like state and count.
            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }

    //修改点赞数量
    private void changeThumCount(ViewHolderRecycleBase base) {
        // Runs after the status flip: a new status of 0 means a like was removed, so the count
        // drops by one; otherwise it rises. For example, count 5 with the status flipped to 1
        // becomes 6.
        WeiboMessageBean bean = getDatas().get(base.getmPosition());
        if (bean.getThumbup_status() == 0) {
            bean.setThumbup_count(bean.getThumbup_count() - 1);
        } else {
            bean.setThumbup_count(bean.getThumbup_count() + 1);
        }
        // Unlike fillWeiboButtons, the number is shown without a leading space, and a count of
        // zero or below falls back to the label.
        if (bean.getThumbup_count() > 0) {
            base.setText(R.id.tv_zan, bean.getThumbup_count() + "");
        } else {
            base.setText(R.id.tv_zan, "赞");
        }
    }

    //修改点赞状态
    private void changeThumupStatus(ViewHolderRecycleBase base) {
        // Status 0 shows the plain icon, and any other value shows the liked variant.
        if (getDatas().get(base.getmPosition()).getThumbup_status() == 0) {
            ((ImageView) base.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        } else {
            ((ImageView) base.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
    }

    //填充userInfo
    private void fillUserInfo(final ViewHolderRecycleBase mHoder) {
        // tv_zhiwei receives the add_time_show text, not a job title.
        mHoder.setImage(R.id.iv_header, getDatas().get(mHoder.getmPosition()).getUser().getAvatar())
                .setText(R.id.tv_userName, getDatas().get(mHoder.getmPosition()).getUser().getName())
                .setText(R.id.tv_zhiwei, getDatas().get(mHoder.getmPosition()).getAdd_time_show());

        // isBlank is used instead of isEmpty, so a whitespace-only logo URL also hides iv_vlogo.
        if (!StringUtil.isBlank(getDatas().get(mHoder.getmPosition()).getUser().getWeiboV_logo())) {
            mHoder.getView(R.id.iv_vlogo).setVisibility(View.VISIBLE);
            mHoder.setImage(R.id.iv_vlogo, getDatas().get(mHoder.getmPosition()).getUser().getWeiboV_logo());
        } else {
            mHoder.getView(R.id.iv_vlogo).setVisibility(View.GONE);
        }
        // has_read 0 shows the unread marker tv_upread, and any other value hides it.
        if(getDatas().get(mHoder.getmPosition()).getHas_read()==0)
            mHoder.getView(R.id.tv_upread).setVisibility(View.VISIBLE);
        else mHoder.getView(R.id.tv_upread).setVisibility(View.GONE);
        // The avatar and the name both open GroupMemberDetailActivity with the author's user id
        // and KEY_FROM_TYPE 6.
        mHoder.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                        .putExtra("KEY_ID", getDatas().get(mHoder.getmPosition()).getUser().getId())
                        .putExtra("KEY_FROM_TYPE", 6));
            }
        });
        mHoder.getView(R.id.tv_userName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                        .putExtra("KEY_ID", getDatas().get(mHoder.getmPosition()).getUser().getId())
                        .putExtra("KEY_FROM_TYPE", 6));
            }
        });
    }
}
