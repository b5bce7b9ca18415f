/*
 * Binds a feed of posts into a RecyclerView, choosing per row among a picture-grid, video, repost,
 * empty and initial-placeholder layout. The constructor seeds one placeholder post with id "-1",
 * so the list shows the initial layout until real data replaces it, and getItemViewType checks for
 * that placeholder before it looks at any post. onBindViewHolder stores the bound position in the
 * holder, and every fill helper and click listener reads the post back with
 * getDatas().get(mHoder.getmPosition()). Like, follow and delete actions go through HttpRxServer,
 * and the local list and views change only when the response status is 1.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ToastUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.constant.ValueConstants;
import com.pelmeto.liao.event.DeleteTrendEvent;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.trend.entity.WeiboBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.module.trend.view.WeiboDetailActivity;
import com.pelmeto.liao.module.trend.view.WeiboEditActivity;
import com.pelmeto.liao.module.trend.view.WeiboReweetDetailActivity;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.NewPauseOnScrollListener;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文件名：com.pelmeto.liao.module.trend.adapter
 * 描    述：圈子帖子
 */

public class WeiboAdapter extends RecycleBaseAdapter<WeiboBean> {

    /**
     * Scratch fields for onCreateViewHolder; each call overwrites them with the view and holder it
     * just built, and the switch returns the holder assigned there.
     */
    private ViewHolderRecycleBase viewHodler;
    private View mView;
    /**
     * List type passed to setListType; when it is set, fillUserInfo skips changeFoucesStatus, so
     * the follow-status icon's visibility is left as the layout or a previous bind set it.
     */
    public static final int TYPE_NO_MEMU = 100;

    /**
     * Zero unless setListType is called, so by default the follow-status icon is bound.
     */
    private int mListType;
    /**
     * View types returned by getItemViewType; ITEM_TYPE_NODATA shares the value 100 with
     * TYPE_NO_MEMU, but the two are compared against different fields and never meet.
     */
    private final int ITEM_TYPE_PIC = 1;
    private final int ITEM_TYPE_VIDEO = 2;
    private final int ITEM_TYPE_REWEET = 3;
    private final int ITEM_TYPE_NODATA = 100;
    private final int ITEM_TYPE_INIT = 101;

    /**
     * Fetched once from mContext; the long-click handlers copy a row's trimmed text into it.
     */
    ClipboardManager clipboardManager;

    /**
     * Adds a single placeholder through addData so the first layout pass has one item, which
     * getItemViewType maps to ITEM_TYPE_INIT.
     */
    public WeiboAdapter(Context context) {
        super(context);
        clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 占位数据，数据加载前显示初始化布局
        WeiboBean weiboBean = new WeiboBean();
        // "-1" is the marker getItemViewType looks for; a real post with this id alone in the list
        // would also show the init layout.
        weiboBean.setId("-1");
        addData(weiboBean);
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, so the no-data layout gets a position to be
        // drawn at.
        if (getDatas() == null || getDatas().size() == 0) {
            return 1;
        } else {
            return super.getItemCount();
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Checked first: a list whose only item is the constructor's placeholder shows the init
        // layout instead of being bound as a post.
        if (getDatas().size() == 1 && ("-1").equals(getDatas().get(0).getId())) {
            return ITEM_TYPE_INIT;
        }
        // Reached when getItemCount returned 1 for an empty list, so position 0 gets the no-data
        // layout.
        if (getDatas().size() == 0) {
            return ITEM_TYPE_NODATA;
        }
        WeiboBean weiboBean = getDatas().get(position);
        // Any post carrying a fromArticle is laid out as a repost, whatever albums or video it has
        // itself.
        if (weiboBean.getFromArticle() != null) {
            return ITEM_TYPE_REWEET;
        } else {
            // Albums win over video, and a post with neither still gets the picture layout;
            // fillWeiboImgList then hides the empty grid.
            if (weiboBean.getAlbums().size() > 0) {
                return ITEM_TYPE_PIC;
            } else if (weiboBean.getVideo() != null) {
                return ITEM_TYPE_VIDEO;
            } else {
                return ITEM_TYPE_PIC;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        // Picture and repost layouts both contain a nested weibo_image grid; each gets
        // setFocusable(false) so the inner list does not take focus from the feed, and a scroll
        // listener that is handed the shared ImageLoader.
        switch (viewType) {
            case ITEM_TYPE_PIC:
                mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_item_pic, parent, false);
                viewHodler = new ViewHolderRecycleBase(mView, viewType);
                RecyclerView recyclerView = viewHodler.getView(R.id.weibo_image);
                recyclerView.setFocusable(false);
                recyclerView.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true));
                break;
            case ITEM_TYPE_VIDEO:
                mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_item_video, parent, false);
                viewHodler = new ViewHolderRecycleBase(mView, viewType);
                break;
            case ITEM_TYPE_REWEET:
                mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_item_reweet, parent, false);
                viewHodler = new ViewHolderRecycleBase(mView, viewType);
                RecyclerView recyclerViewshare = viewHodler.getView(R.id.weibo_image);
                recyclerViewshare.setFocusable(false);
                recyclerViewshare.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true));
                break;
            case ITEM_TYPE_NODATA:
                mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_item_nodata, parent, false);
                viewHodler = new ViewHolderRecycleBase(mView, viewType);
                break;
            case ITEM_TYPE_INIT:
                mView = LayoutInflater.from(mContext).inflate(R.layout.weibo_item_init, parent, false);
                viewHodler = new ViewHolderRecycleBase(mView, viewType);
                break;
        }
        // Returns the holder built in the matching case above.
        return viewHodler;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderRecycleBase mHoder = (ViewHolderRecycleBase) holder;
        // Placeholder and no-data rows have nothing to bind and no listeners.
        if (mHoder.getViewType() == ITEM_TYPE_NODATA || mHoder.getViewType() == ITEM_TYPE_INIT) {
            return;
        } else {
            // Must run before the fill helpers, which all locate their post through the holder's
            // stored position.
            mHoder.setmPosition(position);
            // Order matters only in that user info, buttons and content all need the position set
            // above; each helper sets both visible and gone states because holders are recycled
            // between posts.
            fillWeiboImgList(mHoder);
            fillUserInfo(mHoder);
            fillWeiboButtons(mHoder);
            if (mHoder.getViewType() == ITEM_TYPE_REWEET) {
                fillReweetContent(mHoder);
                // For a repost the share card describes the original article, not the reposting
                // post.
                final BannerBean shareInfo = getDatas().get(mHoder.getmPosition()).getFromArticle().getShareInfo();
                if (shareInfo != null) {
                    fillShareContent(mHoder, shareInfo);
                    mHoder.getView(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouterUtil.getInstance().doPageRouter(mContext, shareInfo);
                        }
                    });
                } else {
                    // Hidden explicitly since a recycled holder may still show a previous post's
                    // share card.
                    mHoder.getView(R.id.rl_share).setVisibility(View.GONE);
                }
                // Tapping the repost's own text opens the repost detail for this post's id; the
                // result request lets the caller reload after returning.
                mHoder.getView(R.id.ll_reweet).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WeiboReweetDetailActivity.class);
                        // REQUEST_REFRESH_DATA goes through startActivityForResult, which needs
                        // mContext to be an Activity.
                        intent.putExtra("KEY_ID", mDatas.get(mHoder.getmPosition()).getId());
                        ((Activity) mContext).startActivityForResult(intent, ValueConstants.REQUEST_REFRESH_DATA);
                    }
                });
                mHoder.getView(R.id.ll_reweet).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Copies the reposter's comment as currently displayed, trimmed, then
                        // confirms with a toast; returning true consumes the long press so no
                        // click follows.
                        clipboardManager.setText(((TextView) mHoder.getView(R.id.tv_reweet)).getText().toString().trim());
                        ToastUtil.showShort(mContext, "复制文本成功");
                        return true;
                    }
                });
                // In a repost row the source block is the original article, so the detail page
                // opens with the original's id rather than the repost's.
                mHoder.getView(R.id.ll_source).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WeiboDetailActivity.class);
                        intent.putExtra("KEY_ID", mDatas.get(mHoder.getmPosition()).getFromArticle().getId());
                        ((Activity) mContext).startActivityForResult(intent, ValueConstants.REQUEST_REFRESH_DATA);
                    }
                });
                mHoder.getView(R.id.ll_source).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Copies the displayed original text, which in a repost row includes the
                        // "@name : " prefix added by fillReweetContent.
                        clipboardManager.setText(((TextView) mHoder.getView(R.id.tv_content)).getText().toString().trim());
                        ToastUtil.showShort(mContext, "复制文本成功");
                        return true;
                    }
                });
            } else {
                fillWeiBoContent(mHoder);
                // Non-repost rows use the post's own share info.
                final BannerBean shareInfo = getDatas().get(mHoder.getmPosition()).getShareInfo();
                if (shareInfo != null) {
                    fillShareContent(mHoder, shareInfo);
                    mHoder.getView(R.id.rl_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            RouterUtil.getInstance().doPageRouter(mContext, shareInfo);
                        }
                    });
                } else {
                    mHoder.getView(R.id.rl_share).setVisibility(View.GONE);
                }

                // In a normal row the source block is the post itself, so its own id is passed.
                mHoder.getView(R.id.ll_source).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WeiboDetailActivity.class);
                        intent.putExtra("KEY_ID", mDatas.get(mHoder.getmPosition()).getId());
                        ((Activity) mContext).startActivityForResult(intent, ValueConstants.REQUEST_REFRESH_DATA);
                    }
                });
                mHoder.getView(R.id.ll_source).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        clipboardManager.setText(((TextView) mHoder.getView(R.id.tv_content)).getText().toString().trim());
                        ToastUtil.showShort(mContext, "复制文本成功");
                        return true;
                    }
                });

            }

        }
    }

    /**
     * Shows and fills the share card with image, title and summary; the visible branch is needed
     * because a recycled holder may have had the card hidden.
     */
    private void fillShareContent(ViewHolderRecycleBase mHoder, BannerBean shareInfo) {

        if (shareInfo != null) {

            mHoder.getView(R.id.rl_share).setVisibility(View.VISIBLE);
            mHoder.setImage(R.id.iv_share, shareInfo.getImg_url());
            mHoder.setText(R.id.tv_share_title, shareInfo.getTitle());
            mHoder.setText(R.id.tv_share_zhaiyao, shareInfo.getZhaiyao());
        } else {
            mHoder.getView(R.id.rl_share).setVisibility(View.GONE);
        }
    }

    private void fillReweetContent(ViewHolderRecycleBase mHoder) {

        if (!StringUtil.isEmpty(getDatas().get(mHoder.getmPosition()).getContent())) {
            mHoder.getView(R.id.tv_reweet).setVisibility(View.VISIBLE);
            mHoder.setText(R.id.tv_reweet, WeiBoContentTextUtil.getWeiBoContentLimit(getDatas().get(mHoder.getmPosition()).getContent(), mContext, ((TextView) mHoder.getView(R.id.tv_reweet)), 200));
        } else {
            mHoder.getView(R.id.tv_reweet).setVisibility(View.GONE);
        }

        mHoder.setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContentLimit("@" + getDatas().get(mHoder.getmPosition()).getFromArticle().getUser().getName() + " : " + getDatas().get(mHoder.getmPosition()).getFromArticle().getContent(), mContext, ((TextView) mHoder.getView(R.id.tv_content)), 200));
    }

    /**
     * Non-repost text goes in tv_content with a limit of 200, and the view is hidden when the
     * content is empty.
     */
    private void fillWeiBoContent(ViewHolderRecycleBase mHoder) {
        if (!StringUtil.isEmpty(getDatas().get(mHoder.getmPosition()).getContent())) {
            mHoder.getView(R.id.tv_content).setVisibility(View.VISIBLE);
            mHoder.setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContentLimit(getDatas().get(mHoder.getmPosition()).getContent(), mContext, ((TextView) mHoder.getView(R.id.tv_content)), 200));
        } else {
            mHoder.getView(R.id.tv_content).setVisibility(View.GONE);
        }
    }

    /**
     * Sets avatar, name and the display time (into tv_zhiwei), then the badges and the follow
     * menu; each setter branch has an opposite branch so recycled rows don't keep the previous
     * post's state.
     */
    private void fillUserInfo(final ViewHolderRecycleBase mHoder) {
        mHoder.setImage(R.id.iv_header, getDatas().get(mHoder.getmPosition()).getUser().getAvatar())
                .setText(R.id.tv_userName, getDatas().get(mHoder.getmPosition()).getUser().getName())
                .setText(R.id.tv_zhiwei, getDatas().get(mHoder.getmPosition()).getAdd_time_show());

        // A non-blank V logo shows the badge and colours the name #EB4435; otherwise the badge is
        // hidden and the name reset to #555555.
        if (!StringUtil.isBlank(getDatas().get(mHoder.getmPosition()).getUser().getWeiboV_logo())) {
            mHoder.getView(R.id.iv_vlogo).setVisibility(View.VISIBLE);
            mHoder.setImage(R.id.iv_vlogo, getDatas().get(mHoder.getmPosition()).getUser().getWeiboV_logo());
            mHoder.setTextColor(R.id.tv_userName, "#EB4435");
        } else {
            mHoder.getView(R.id.iv_vlogo).setVisibility(View.GONE);
            mHoder.setTextColor(R.id.tv_userName, "#555555");
        }
        // The M logo badge is independent of the V logo and is shown only when its URL is
        // non-blank.
        if (!StringUtil.isBlank(getDatas().get(mHoder.getmPosition()).getUser().getWeiboM_logo())) {
            mHoder.getView(R.id.iv_m_logo).setVisibility(View.VISIBLE);
            mHoder.setImage(R.id.iv_m_logo, getDatas().get(mHoder.getmPosition()).getUser().getWeiboM_logo());
        } else {
            mHoder.getView(R.id.iv_m_logo).setVisibility(View.GONE);
        }

        // Avatar and name both open the member detail page for the post's author, with
        // KEY_FROM_TYPE set to 6.
        mHoder.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(
                        new Intent(mContext, GroupMemberDetailNewActivity.class)
                                .putExtra("KEY_ID", getDatas().get(mHoder.getmPosition()).getUser().getId())
                                .putExtra("KEY_FROM_TYPE", 6));
            }
        });
        mHoder.getView(R.id.tv_userName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(
                        new Intent(mContext, GroupMemberDetailNewActivity.class)
                                .putExtra("KEY_ID", getDatas().get(mHoder.getmPosition()).getUser().getId())
                                .putExtra("KEY_FROM_TYPE", 6));
            }
        });

        // Skipped for TYPE_NO_MEMU lists; otherwise decides whether the menu icon is shown.
        if (mListType != TYPE_NO_MEMU) {
            changeFoucesStatus(mHoder);
        }

        // The menu icon builds an action sheet after a login check; items are added conditionally,
        // so the sheet can open with none.
        mHoder.getView(R.id.iv_status_normal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    UserInfoBean bean = AppApplication.getInstance().getUserInfoBean();
                    ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder();
                    // Unfollow is offered only when the author's name differs from the logged-in
                    // user's weibo_name; the comparison is by name, not id.
                    if (!bean.getWeibo_name().equals(getDatas().get(mHoder.getmPosition()).getUser().getName())) {
                        dialog.addSheetItem("取消关注", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        removefoucesOn(mHoder);

                                    }
                                });
                    }
                    // Delete is offered only for the user's own posts; the user id is turned into
                    // a string with + "" to compare with the author's string id.
                    if (getDatas().get(mHoder.getmPosition()).getUser().getId().equals(AppApplication.getInstance().getUserInfoBean().getId() + "")) {
                        dialog.addSheetItem("删除动态", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        deleteWeibo(mHoder.getmPosition());

                                    }
                                });
                    }
                    dialog.create().show();
                }
            }
        });
        // The follow control sends a follow request only after checkLogin passes.
        mHoder.getView(R.id.ll_status_fouces).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppApplication.getInstance().checkLogin(mContext)) {

                    foucesOn(mHoder);
                }
            }
        });
    }

    /**
     * Uses the position captured when the menu item was tapped; on success it removes that index,
     * rebinds the whole list, and posts a DeleteTrendEvent on the RxBus for other subscribers.
     * Errors are ignored, so a failed delete leaves the list unchanged.
     */
    private void deleteWeibo(final int position) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("id", getDatas().get(position).getId());
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).deleteWeibo(parms), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus() == 1) {
                    getDatas().remove(position);
                    notifyDataSetChanged();
                    RxBus.getDefault().post(new DeleteTrendEvent());
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Each counter shows a space plus its number when non-zero (forward_count 3 shows " 3") and
     * the action label when zero.
     */
    private void fillWeiboButtons(final ViewHolderRecycleBase mHoder) {
        if (getDatas().get(mHoder.getmPosition()).getForward_count() != 0) {
            mHoder.setText(R.id.tv_zhuanfa, " " + getDatas().get(mHoder.getmPosition()).getForward_count());
        } else {
            mHoder.setText(R.id.tv_zhuanfa, "转发");
        }
        if (getDatas().get(mHoder.getmPosition()).getComment_count() != 0) {
            mHoder.setText(R.id.tv_pinglun, " " + getDatas().get(mHoder.getmPosition()).getComment_count());
        } else {
            mHoder.setText(R.id.tv_pinglun, "评论");
        }
        if (getDatas().get(mHoder.getmPosition()).getThumbup_count() != 0) {
            mHoder.setText(R.id.tv_zan, " " + getDatas().get(mHoder.getmPosition()).getThumbup_count());
        } else {
            mHoder.setText(R.id.tv_zan, "赞");
        }

        // Sets the like icon from the stored status so recycled rows don't keep the previous
        // post's icon.
        changeThumupStatus(mHoder);
        // The comment area opens the detail page that matches the row's view type, with
        // startActivity, so no result comes back to refresh the list.
        mHoder.getView(R.id.rl_pinglun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHoder.getViewType() != ITEM_TYPE_REWEET) {
                    Intent intent = new Intent(mContext, WeiboDetailActivity.class);
                    intent.putExtra("KEY_ID", mDatas.get(mHoder.getmPosition()).getId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, WeiboReweetDetailActivity.class);
                    intent.putExtra("KEY_ID", mDatas.get(mHoder.getmPosition()).getId());
                    mContext.startActivity(intent);
                }
            }
        });
        // The forward editor gets the whole post as a Serializable extra, with KEY_TYPE 1 when the
        // post is itself a repost and 2 otherwise, and is opened for a result.
        mHoder.getView(R.id.rl_zhuanfa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WeiboEditActivity.class);
                if (getDatas().get(mHoder.getmPosition()).getFromArticle() != null) {
                    intent.putExtra("KEY_TYPE", 1);
                    intent.putExtra(KeyConstant.KEY_BEAN, (Serializable) getDatas().get(mHoder.getmPosition()));
                } else {
                    intent.putExtra("KEY_TYPE", 2);
                    intent.putExtra(KeyConstant.KEY_BEAN, (Serializable) getDatas().get(mHoder.getmPosition()));
                }
                ((Activity) mContext).startActivityForResult(intent, ValueConstants.REQUEST_REFRESH_DATA);
            }
        });
        mHoder.getView(R.id.rl_dianzan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dianZan(mHoder);
            }
        });
    }

    /**
     * Requests the opposite of the stored like status: 0 sends 1 and anything else sends 0. Only
     * after the server reports status 1 is the local status flipped; the icon and then the count
     * are updated from the new status.
     */
    private void dianZan(final ViewHolderRecycleBase mHoder) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("id", getDatas().get(mHoder.getmPosition()).getId());
        int status = getDatas().get(mHoder.getmPosition()).getThumbup_status() == 0 ? 1 : 0;
        parms.put("status", status);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).dianzanWeibo(parms), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus() == 1) {
                    // Must flip before changeThumCount, which decides whether to add or subtract
                    // from the status it reads.
                    getDatas().get(mHoder.getmPosition()).setThumbup_status(getDatas().get(mHoder.getmPosition()).getThumbup_status() != 0 ? 0 : 1);
                    changeThumupStatus(mHoder);
                    changeThumCount(mHoder);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Adjusts the stored count by the new status: count 5 with status now 1 becomes 6; count 5
     * with status now 0 becomes 4. A result of 0 or below shows the label "赞", and positive counts
     * are shown without the leading space fillWeiboButtons uses.
     */
    private void changeThumCount(ViewHolderRecycleBase mHoder) {
        WeiboBean weiboBean = getDatas().get(mHoder.getmPosition());
        if (weiboBean.getThumbup_status() == 0) {
            weiboBean.setThumbup_count(weiboBean.getThumbup_count() - 1);
        } else {
            weiboBean.setThumbup_count(weiboBean.getThumbup_count() + 1);
        }
        if (weiboBean.getThumbup_count() > 0) {
            mHoder.setText(R.id.tv_zan, weiboBean.getThumbup_count() + "");
        } else {
            mHoder.setText(R.id.tv_zan, "赞");
        }
    }

    /**
     * Status 0 shows the plain like icon; any other value shows the highlighted one.
     */
    private void changeThumupStatus(ViewHolderRecycleBase mHoder) {
        if (getDatas().get(mHoder.getmPosition()).getThumbup_status() == 0) {
            ((ImageView) mHoder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        } else {
            ((ImageView) mHoder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
    }

    /**
     * Fills the media area for the row's view type; a new WeiboImageAdapter and grid layout are
     * built on each bind from the post's albums.
     */
    private void fillWeiboImgList(ViewHolderRecycleBase mHoder) {
        switch (mHoder.getViewType()) {
            case ITEM_TYPE_PIC:
                RecyclerView recyclerView = mHoder.getView(R.id.weibo_image);
                ArrayList<WeiboBean.WeiboAlbum> albums = getDatas().get(mHoder.getmPosition()).getAlbums();
                // A null or empty album list hides the grid and returns before any adapter is
                // attached.
                if (albums == null || albums.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    return;
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                GridLayoutManager layoutManager = initGridLayoutManager(albums, mContext);
                WeiboImageAdapter adapter = new WeiboImageAdapter(mContext);
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(adapter);
                recyclerView.setLayoutManager(layoutManager);
                adapter.addData(albums);
                break;
            // The fullscreen button is hidden, and the player is released before setUp so a
            // recycled player drops the previous post's video; the thumbnail URL is passed through
            // addPrexUrlIfNeed before loading.
            case ITEM_TYPE_VIDEO:
                JCVideoPlayerStandard videoPlayerStandard = mHoder.getView(R.id.videoplayer);
                videoPlayerStandard.fullscreenButton.setVisibility(View.INVISIBLE);
                if (videoPlayerStandard != null) {
                    videoPlayerStandard.release();
                }
                videoPlayerStandard.setUp(getDatas().get(mHoder.getmPosition()).getVideo().getVideo_path(), JCVideoPlayerStandard.SCREEN_LAYOUT_LIST, "");
                ImageLoader.getInstance().displayImage(StringUtil.addPrexUrlIfNeed(getDatas().get(mHoder.getmPosition()).getVideo().getFirst_pic()), videoPlayerStandard.thumbImageView);
                break;
            // A repost's media comes from the original article: its video shows the player and
            // hides the grid, otherwise the player is hidden and the original's albums fill the
            // grid.
            case ITEM_TYPE_REWEET:
                if (getDatas().get(mHoder.getmPosition()).getFromArticle().getVideo() != null) {
                    JCVideoPlayerStandard videoPlayerStandard2 = mHoder.getView(R.id.videoplayer);
                    if (videoPlayerStandard2 != null) {
                        videoPlayerStandard2.release();
                    }
                    mHoder.getView(R.id.videoplayer).setVisibility(View.VISIBLE);
                    mHoder.getView(R.id.weibo_image).setVisibility(View.GONE);
                    videoPlayerStandard2.setUp(getDatas().get(mHoder.getmPosition()).getFromArticle().getVideo().getVideo_path(),
                           JCVideoPlayerStandard. SCREEN_LAYOUT_LIST, "");
                    ImageLoader.getInstance().displayImage(StringUtil.addPrexUrlIfNeed(getDatas().get(mHoder.getmPosition()).getFromArticle().getVideo().getFirst_pic()), videoPlayerStandard2.thumbImageView);
                } else {
                    mHoder.getView(R.id.videoplayer).setVisibility(View.GONE);
                    RecyclerView recyclerViewreweet = mHoder.getView(R.id.weibo_image);
                    ArrayList<WeiboBean.WeiboAlbum> albumsReweet = getDatas().get(mHoder.getmPosition()).getFromArticle().getAlbums();
                    // No albums in the original hides the grid and returns, leaving both media
                    // views gone.
                    if (albumsReweet == null || albumsReweet.size() == 0) {
                        recyclerViewreweet.setVisibility(View.GONE);
                        return;
                    } else {
                        recyclerViewreweet.setVisibility(View.VISIBLE);
                    }
                    GridLayoutManager layoutManagerReweet = initGridLayoutManager(albumsReweet, mContext);
                    WeiboImageAdapter adapterReweet = new WeiboImageAdapter(mContext);
                    recyclerViewreweet.setHasFixedSize(true);
                    recyclerViewreweet.setAdapter(adapterReweet);
                    recyclerViewreweet.setLayoutManager(layoutManagerReweet);
                    adapterReweet.addData(albumsReweet);
                }

                break;
        }
    }

    /**
     * Picks the column count from the album count: 1 gives 1 column, 2 gives 2, 3 gives 3, 4 gives
     * 2 (a 2x2 grid), and 0 or 5 and above give 3, as does a null list.
     */
    private static GridLayoutManager initGridLayoutManager(ArrayList<WeiboBean.WeiboAlbum> list, Context mContext) {
        GridLayoutManager layoutManager;
        if (list != null) {
            switch (list.size()) {
                case 1:
                    layoutManager = new GridLayoutManager(mContext, 1);
                    break;
                case 2:
                    layoutManager = new GridLayoutManager(mContext, 2);
                    break;
                case 3:
                    layoutManager = new GridLayoutManager(mContext, 3);
                    break;
                case 4:
                    layoutManager = new GridLayoutManager(mContext, 2);
                    break;
                default:
                    layoutManager = new GridLayoutManager(mContext, 3);
                    break;
            }
        } else {
            layoutManager = new GridLayoutManager(mContext, 3);
        }
        return layoutManager;
    }

    /**
     * Sends status 1 for the post author's id; on success every post by that author is marked as
     * followed.
     */
    private void foucesOn(final ViewHolderRecycleBase mHoder) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("id", getDatas().get(mHoder.getmPosition()).getUser().getId());
        parms.put("status", 1);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).focusOn(parms), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus() == 1) {
                    changeListFoucesStatus(mHoder, 1);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Sends the favourite status for the post at the given position and, on success, stores it in
     * the bean without rebinding any view.
     */
    private void starOpera(final int position, final int starStatus) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("id", getDatas().get(position).getId());
        parms.put("status", starStatus);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).shoucang(parms), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus() == 1) {
                    getDatas().get(position).setFavourite_status(starStatus);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Same request as foucesOn with status 0; on success every post by that author is marked as
     * not followed.
     */
    private void removefoucesOn(final ViewHolderRecycleBase mHoder) {
        HashMap<String, Object> parms = new HashMap<>();
        parms.put("id", getDatas().get(mHoder.getmPosition()).getUser().getId());
        parms.put("status", 0);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).focusOn(parms), new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                if (response.getStatus() == 1) {
                    changeListFoucesStatus(mHoder, 0);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
    }

    /**
     * Matches posts by author name, not id, so every post with the same name gets the new status;
     * the full rebind then reapplies changeFoucesStatus to each visible row.
     */
    private void changeListFoucesStatus(final ViewHolderRecycleBase mHoder, int status) {
        for (WeiboBean item : getDatas()) {
            if (getDatas().get(mHoder.getmPosition()).getUser().getName().equals(item.getUser().getName())) {
                item.setFollow_status(status);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * The user's own posts are forced to follow status 1, so the menu icon, and with it the delete
     * option, appears on them.
     */
    private void changeFoucesStatus(final ViewHolderRecycleBase mHoder) {
        UserInfoBean bean = AppApplication.getInstance().getUserInfoBean();
        if (bean != null
                && getDatas().get(mHoder.getmPosition()).getUser() != null
                && !TextUtils.isEmpty(getDatas().get(mHoder.getmPosition()).getUser().getName())
                && !TextUtils.isEmpty(bean.getWeibo_name())
                && bean.getWeibo_name().equals(getDatas().get(mHoder.getmPosition()).getUser().getName())) {
            getDatas().get(mHoder.getmPosition()).setFollow_status(1);
        }
        // The menu icon is visible only when follow status is 1, so it appears for followed
        // authors and the user's own posts.
        if (getDatas().get(mHoder.getmPosition()).getFollow_status() == 1) {
            mHoder.getView(R.id.iv_status_normal).setVisibility(View.VISIBLE);
        } else {
            mHoder.getView(R.id.iv_status_normal).setVisibility(View.GONE);
        }
    }

    /**
     * Read during each bind, so a change shows on rows bound afterwards.
     */
    public void setListType(int listType) {
        this.mListType = listType;
    }


}
