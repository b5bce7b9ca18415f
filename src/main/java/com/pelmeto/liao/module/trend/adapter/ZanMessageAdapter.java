/*
 * Renders like and reply message entries (WeiboMessageBean) as RecyclerView rows and sends taps to
 * the post detail, column article, comment reply and profile screens. onBindViewHolder first
 * stores the adapter position in the holder. Every fill helper and click listener then reads the
 * current item through holder.getmPosition(), so a listener finds its item when it is clicked, not
 * when it is created. The shared mType field, set through setType, decides which detail screen a
 * row opens and whether the reply button shows. The like helpers send a toggle request, then flip
 * the cached status and count in place and redraw the icon and the number.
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
import com.pelmeto.liao.module.cldaxue.view.TopicArticleDetailActivity;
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
 * Uses one layout for all rows; what a row does is chosen at bind time from the item's own type
 * field, not from the RecyclerView view type.
 */
public class ZanMessageAdapter extends RecycleBaseAdapter<WeiboMessageBean> {

    /**
     * Read at bind time for reply button visibility and again at click time for the target screen.
     * 0 shows the reply button and opens WeiboDetailActivity; any other value hides it and opens
     * TopicArticleDetailActivity.
     */
    private int mType;//0-动态 1-专栏

    public ZanMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int type) {
        View itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_weibo_message, viewGroup, false);
        // The view type is only handed to the holder; it does not change the inflated layout,
        // which is never attached here so RecyclerView can attach it.
        final ViewHolderRecycleBase holder = new ViewHolderRecycleBase(itemView, type);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates ViewHolderRecycleBase
        // instances.
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) viewHolder;
        // Must run before the fill helpers below, because each of them, and every listener set in
        // this method, looks up the item by this stored position rather than by the position
        // parameter.
        mHolder.setmPosition(position);
        // 基本信息
        fillUserInfo(mHolder);
        // 内容
        fillContent(mHolder);
        // 原文内容(分享链接)
        fillSouceContent(mHolder);

        // Only message types 2 and 4 get a row tap listener and a reply handler here; the two
        // branches do the same thing and both hide the footer.
        switch (getDatas().get(position).getType()) {
            case 2:
                if (mType == 0) {
                    mHolder.getView(R.id.tv_replay).setVisibility(View.VISIBLE);
                } else {
                    mHolder.getView(R.id.tv_replay).setVisibility(View.GONE);
                }
                mHolder.getView(R.id.ll_footer).setVisibility(View.GONE);

                // Looks up the article when tapped. With no article the tap does nothing;
                // otherwise the article id goes out as KEY_ID to the screen that mType selects.
                mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDatas.get(mHolder.getmPosition()).getArticle() == null) {
                            return;
                        }
                        if (mType == 0) {
                            Intent intent = new Intent(mContext, WeiboDetailActivity.class);
                            intent.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                            mContext.startActivity(intent);
                        } else {
                            //打开专栏文章
                            mContext.startActivity(new Intent(mContext, TopicArticleDetailActivity.class)
                                    .putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId()));
                        }
                    }
                });

                // Opening the reply editor requires checkLogin to pass. The comment id goes as
                // KEY_ID, the article id goes as keyweiboId only when an article exists, and the
                // sender's name goes as KEY_CONTENT.
                mHolder.getView(R.id.tv_replay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            Intent intent = new Intent(mContext, WeiboCommentEditActivity.class);
                            intent.putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getComment_id());
                            if (mDatas.get(mHolder.getmPosition()).getArticle() != null) {
                                intent.putExtra("keyweiboId", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                            }
                            intent.putExtra(KeyConstant.KEY_CONTENT, getDatas().get(mHolder.getmPosition()).getUser().getName());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
            // Same handling as type 2: reply button visibility from mType, footer hidden, row tap
            // opens the article, reply opens the comment editor.
            case 4:
                if (mType == 0) {
                    mHolder.getView(R.id.tv_replay).setVisibility(View.VISIBLE);
                } else {
                    mHolder.getView(R.id.tv_replay).setVisibility(View.GONE);
                }
                mHolder.getView(R.id.ll_footer).setVisibility(View.GONE);

                mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDatas.get(mHolder.getmPosition()).getArticle() == null) {
                            return;
                        }
                        if (mType == 0) {
                            Intent intent = new Intent(mContext, WeiboDetailActivity.class);
                            intent.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                            mContext.startActivity(intent);
                        } else {
                            mContext.startActivity(new Intent(mContext, TopicArticleDetailActivity.class)
                                    .putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getArticle().getId()));
                        }
                    }
                });

                mHolder.getView(R.id.tv_replay).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            Intent intent = new Intent(mContext, WeiboCommentEditActivity.class);
                            intent.putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getComment_id());
                            if (mDatas.get(mHolder.getmPosition()).getArticle() != null) {
                                intent.putExtra("keyweiboId", mDatas.get(mHolder.getmPosition()).getArticle().getId());
                            }
                            intent.putExtra(KeyConstant.KEY_CONTENT, getDatas().get(mHolder.getmPosition()).getUser().getName());
                            mContext.startActivity(intent);
                        }
                    }
                });
                break;
        }
    }

    /**
     * 填充微博内容与专栏文章编辑
     *
     * @param holder
     */
    private void fillContent(final ViewHolderRecycleBase holder) {
        // Empty content hides tv_content, so a recycled row cannot keep text from an earlier item.
        // Otherwise the text is formatted by WeiBoContentTextUtil with a limit of 200 passed in.
        if (!(StringUtil.isEmpty(getDatas().get(holder.getmPosition()).getContent())
                )) {
            holder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContentLimit(getDatas().get(holder.getmPosition()).getContent(), mContext, (TextView)
                    holder.getView(R.id.tv_content), 200));
        } else {
            holder.getView(R.id.tv_content).setVisibility(View.GONE);
        }
    }

    /**
     * 填充分享文章
     *
     * @param holder
     */
    private void fillSouceContent(final ViewHolderRecycleBase holder) {
        // 分享出来的文章
        WeiboMessageBean.Article article = getDatas().get(holder.getmPosition()).getArticle();
        // The share block shows only when the message carries an article, and is hidden otherwise
        // for the same recycling reason.
        if (article != null) {
            holder.getView(R.id.rl_share).setVisibility(View.VISIBLE);
            holder.setImage(R.id.iv_share, article.getImg_url());
            holder.setText(R.id.tv_share_title, WeiBoContentTextUtil.getWeiBoContentLimit(article.getTitle(), mContext, (TextView)
                    holder.getView(R.id.tv_share_title), 200));
            // The summary from getZhaiyao is formatted without a limit argument, unlike the title
            // and the inner content, which both pass 200; the inner content line is hidden when it
            // is empty.
            holder.setText(R.id.tv_share_zhaiyao, WeiBoContentTextUtil.getWeiBoContent(article.getZhaiyao(), mContext, (TextView)
                    holder.getView(R.id.tv_share_zhaiyao)));

            // 内容信息
            if (!StringUtil.isEmpty(article.getContent())) {
                holder.getView(R.id.tv_content_inner).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_content_inner, WeiBoContentTextUtil.getWeiBoContentLimit(article.getContent(), mContext, (TextView)
                        holder.getView(R.id.tv_content_inner), 200));
            } else {
                holder.getView(R.id.tv_content_inner).setVisibility(View.GONE);
            }
        } else {
            holder.getView(R.id.rl_share).setVisibility(View.GONE);
        }
    }

    /**
     * 分享转发等按钮
     *
     * @param mHolder
     */
    private void fillWeiboButtons(final ViewHolderRecycleBase mHolder) {
        //转发按钮
        if (getDatas().get(mHolder.getmPosition()).getForward_count() != 0) {
            // Each counter shows a space and the number when it is non-zero and falls back to its
            // label (转发, 评论, 赞) at zero. For example, 5 forwards gives " 5" and 0 gives "转发".
            mHolder.setText(R.id.tv_zhuanfa, " " + getDatas().get(mHolder.getmPosition()).getForward_count());
        } else {
            mHolder.setText(R.id.tv_zhuanfa, "转发");
        }
        //评论按钮
        if (getDatas().get(mHolder.getmPosition()).getComment_count() != 0) {
            mHolder.setText(R.id.tv_pinglun, " " + getDatas().get(mHolder.getmPosition()).getComment_count());
        } else {
            mHolder.setText(R.id.tv_pinglun, "评论");
        }
        //点赞按钮,看点赞状态及点赞书显示
        if (getDatas().get(mHolder.getmPosition()).getThumbup_count() != 0) {
            mHolder.setText(R.id.tv_zan, " " + getDatas().get(mHolder.getmPosition()).getThumbup_count());
        } else {
            mHolder.setText(R.id.tv_zan, "赞");
        }
        // Draws the like icon from the cached thumbup_status before any click.
        changeThumupStatus(mHolder);

        // The comment area opens WeiboReweetDetailActivity with the message's own id, not the
        // article id.
        mHolder.getView(R.id.rl_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WeiboReweetDetailActivity.class);
                intent.putExtra("KEY_ID", mDatas.get(mHolder.getmPosition()).getId());
                mContext.startActivity(intent);
            }
        });

        mHolder.getView(R.id.rl_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //转发
                Intent intent = new Intent(mContext, WeiboEditActivity.class);
                intent.putExtra("KEY_TYPE", 1);
                // Builds a WeiboBean for the forward editor, which is opened with KEY_TYPE 1. The
                // outer bean takes the message id and the inner bean, set as fromArticle, takes
                // the article id. Both beans share one WeiboUser built from the message user, and
                // both carry the message content.
                WeiboMessageBean weiboMsg = getDatas().get(mHolder.getmPosition());
                //重新拆分数据
                WeiboBean weiboBean = new WeiboBean();
                weiboBean.setId(weiboMsg.getId());
                //内部主题
                WeiboBean innerWeibo = new WeiboBean();
                innerWeibo.setId(weiboMsg.getArticle().getId());
                //内部用户
                WeiboBean.WeiboUser weiboUser = new WeiboBean().new WeiboUser();
                weiboUser.setAvatar(weiboMsg.getUser().getAvatar());
                weiboUser.setName(weiboMsg.getUser().getName());
                innerWeibo.setUser(weiboUser);
                innerWeibo.setContent(weiboMsg.getContent());
                weiboBean.setFromArticle(innerWeibo);
                //整体内容
                weiboBean.setUser(weiboUser);
                weiboBean.setContent(weiboMsg.getContent());

                intent.putExtra(KeyConstant.KEY_BEAN, weiboBean);
                mContext.startActivity(intent);
            }
        });

        mHolder.getView(R.id.rl_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianZan(mHolder);
            }
        });
    }

    /**
     * 点赞
     */
    private void dianZan(final ViewHolderRecycleBase mHolder) {
        // The request body holds the message id and the target status, which is the opposite of
        // the cached one: cached 0 sends status 1, and cached 1 sends 0.
        TrendApi api = RetrofitFactory.create(TrendApi.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", getDatas().get(mHolder.getmPosition()).getId());
        map.put("status", getDatas().get(mHolder.getmPosition()).getThumbup_status() == 0 ? 1 : 0);

        HttpRxServer.addRequest(api.dianzanWeibo(map), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                // Local state changes only when the server reports status 1. The cached status is
                // flipped first because changeThumupStatus and changeThumCount both read the new
                // value. Example: status 0 and count 3 send status 1; on success the status
                // becomes 1, the icon switches, and the count becomes 4, shown as "4".
                if (response.getStatus() == 1) {
                    //点赞操作成功
                    getDatas().get(mHolder.getmPosition()).setThumbup_status(getDatas().get(mHolder.getmPosition()).getThumbup_status() == 0 ? 1 : 0);
                    //改状态
                    changeThumupStatus(mHolder);
                    //改赞的数量
                    changeThumCount(mHolder);
                }
            }

            // A failed request leaves the cached status, icon and count as they were.
            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void changeThumCount(ViewHolderRecycleBase holder) {
        WeiboMessageBean weibo = getDatas().get(holder.getmPosition());
        // Expects the status to be already flipped. Here 0 means the like was just removed, so the
        // count drops by one; any other value means it was added, so the count rises by one.
        if (weibo.getThumbup_status() == 0) {
            weibo.setThumbup_count(weibo.getThumbup_count() - 1);
        } else {
            weibo.setThumbup_count(weibo.getThumbup_count() + 1);
        }

        // Counts of zero or below show the label 赞 instead of a number; removing the only like
        // takes the count from 1 to 0 and shows 赞. Unlike the counters in fillWeiboButtons, this
        // number has no leading space.
        if (weibo.getThumbup_count() > 0) {
            holder.setText(R.id.tv_zan, weibo.getThumbup_count() + "");
        } else {
            holder.setText(R.id.tv_zan, "赞");
        }
    }

    /**
     * 改变点赞状态
     *
     * @param holder
     */
    private void changeThumupStatus(ViewHolderRecycleBase holder) {
        // Status 0 uses icon_weibo_dianzan; any other value uses icon_weibo_dianzan_ren.
        if (getDatas().get(holder.getmPosition()).getThumbup_status() == 0) {
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        } else {
            ((ImageView) holder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
    }

    /**
     * 填充个人信息
     *
     * @param mHolder
     */
    private void fillUserInfo(final ViewHolderRecycleBase mHolder) {
        // Avatar, user name and add_time_show fill the header; setImage and setText return an
        // object that accepts further calls, so they chain.
        mHolder.setImage(R.id.iv_header, getDatas().get(mHolder.getmPosition()).getUser().getAvatar())
                .setText(R.id.tv_userName, getDatas().get(mHolder.getmPosition()).getUser().getName())
                .setText(R.id.tv_zhiwei, getDatas().get(mHolder.getmPosition()).getAdd_time_show());

        // The V logo shows only when the user's logo URL is not blank, and is hidden otherwise so
        // a recycled row cannot keep an earlier logo.
        if (!StringUtil.isBlank(getDatas().get(mHolder.getmPosition()).getUser().getWeiboV_logo())) {
            mHolder.getView(R.id.iv_vlogo).setVisibility(View.VISIBLE);
            mHolder.setImage(R.id.iv_vlogo, getDatas().get(mHolder.getmPosition()).getUser().getWeiboV_logo());
        } else {
            mHolder.getView(R.id.iv_vlogo).setVisibility(View.GONE);
        }

        // A has_read of 0 shows the unread marker; any other value hides it.
        if (getDatas().get(mHolder.getmPosition()).getHas_read() == 0) {
            mHolder.getView(R.id.tv_upread).setVisibility(View.VISIBLE);
        } else {
            mHolder.getView(R.id.tv_upread).setVisibility(View.GONE);
        }

        // Tapping the avatar or the name opens the same profile screen with the user id and
        // KEY_FROM_TYPE 6, read at click time from the stored position.
        mHolder.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                        .putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getUser().getId())
                        .putExtra("KEY_FROM_TYPE", 6)
                );
            }
        });

        mHolder.getView(R.id.tv_userName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailActivity.class)
                        .putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getUser().getId())
                        .putExtra("KEY_FROM_TYPE", 6)
                );
            }
        });
    }

    /**
     * Should be set before rows are bound. Reply button visibility is fixed when a row is bound,
     * while the row tap target reads mType at each click, so a later change affects clicks at once
     * but visibility only on rebind.
     */
    public void setType(int type) {
        mType = type;
    }
}
