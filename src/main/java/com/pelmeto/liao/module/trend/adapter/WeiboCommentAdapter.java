/*
 * Shows the comments on one post in a RecyclerView, and uses a placeholder layout for any entry
 * whose id is empty. Binding fills in the avatar, name, time, formatted content and thumbs-up
 * count, and nests a fresh child adapter holding that comment's replies. Clicks open a user
 * profile, open the reply editor, toggle a thumbs-up, or offer to delete the current user's own
 * comment. Network callbacks change the shared list from getDatas() only when the response status
 * is 1, then refresh the row or the whole list. Call setmWeiboId before rows are bound, because
 * the editor intents and child adapters read it.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.constant.ValueConstants;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.module.trend.view.WeiboCommentEditActivity;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.utils.WeiBoContentTextUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.HashMap;

public class WeiboCommentAdapter extends RecycleBaseAdapter<WeiboComment> {
    /**
     * View type for an entry with a non-empty id; onCreateViewHolder compares against it to pick
     * the full comment layout.
     */
    private final int LAYOUT_NORMAL = 1;
    /**
     * View type for an entry with an empty id; any type other than LAYOUT_NORMAL gets the
     * placeholder layout.
     */
    private final int LAYOUT_NODATA = 2;
    /**
     * Post id passed to the editor and to every child adapter; it stays null until setmWeiboId is
     * called.
     */
    private String mWeiboId;

    public WeiboCommentAdapter(Context context) {
        super(context);
    }

    public void setmWeiboId(String mWeiboId) {
        this.mWeiboId = mWeiboId;
    }

    @Override
    public int getItemViewType(int position) {
        // The id alone picks the layout, so a list holding one WeiboComment with an empty id
        // renders a single placeholder row.
        if (StringUtil.isEmpty(getDatas().get(position).getId())) {
            return LAYOUT_NODATA;
        } else {
            return LAYOUT_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == LAYOUT_NORMAL) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_comment, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_weibo_comment_nodata, parent, false);
        }

        return new ViewHolderRecycleBase(view, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase) holder;

        // Storing the position on the holder lets listeners and network callbacks find their item
        // when they run, since recycled holders get the newest position on each bind.
        mHolder.setmPosition(position);
        if (holder.getItemViewType() == LAYOUT_NORMAL) {
            final WeiboComment comment = getDatas().get(position);

            mHolder.setImage(R.id.iv_header, comment.getUser().getAvatar())
                    .setText(R.id.tv_userName, comment.getUser().getName())
                    .setText(R.id.tv_time, comment.getAdd_time_show())
                    .setText(R.id.tv_content, WeiBoContentTextUtil.getWeiBoContent(comment.getContent(), mContext, (TextView) mHolder.getView(R.id.tv_content)))
                    .setText(R.id.tv_zanCount, comment.getThumbup_count() + "");

            if (!StringUtil.isEmpty(comment.getUser().getWeiboV_logo())) {
                mHolder.getView(R.id.iv_vlogo).setVisibility(View.VISIBLE);
                mHolder.setImage(R.id.iv_vlogo, comment.getUser().getWeiboV_logo());
            } else {
                mHolder.getView(R.id.iv_vlogo).setVisibility(View.GONE);

            }

            // Sets the thumbs-up icon from the stored status so a recycled holder does not keep
            // the previous item's icon.
            changeThumStatus(mHolder);

            // A new child adapter is built on every bind, and it is cleared before this comment's
            // replies are added.
            WeiboCommentChildAdapter adapter = initRecycleView(mHolder);
            adapter.clear();
            adapter.addData(getDatas().get(position).getReply_comment());

            mHolder.getView(R.id.iv_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                            .putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getUser().getId())
                            .putExtra("KEY_FROM_TYPE", 6));
                }
            });

            mHolder.getView(R.id.tv_userName).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                            .putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getUser().getId())
                            .putExtra("KEY_FROM_TYPE", 6));
                }
            });

            mHolder.getView(R.id.iv_dianzan).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The thumbs-up request is sent only after checkLogin returns true.
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        dianzan(mHolder);
                    }
                }
            });

            mHolder.getView(R.id.iv_pinglun).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        // The editor gets the comment id as KEY_ID, the post id under keyweiboId
                        // and the commenter's name as KEY_CONTENT, so the reply is tied to this
                        // comment. The placeholder row below sends the post id as KEY_ID instead.
                        Intent intent = new Intent(mContext, WeiboCommentEditActivity.class);
                        intent.putExtra("KEY_ID", getDatas().get(mHolder.getmPosition()).getId());
                        intent.putExtra("keyweiboId", mWeiboId);
                        intent.putExtra(KeyConstant.KEY_CONTENT, getDatas().get(mHolder.getmPosition()).getUser().getName());
                        ((Activity) mContext).startActivityForResult(intent, ValueConstants.REQUEST_COMMENT_REFRESH);
                    }
                }
            });

            mHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The item is read once at click time, so the dialog deletes this exact object
                    // even if the list changes before the sheet item is chosen.
                    final WeiboComment clickedComment = getDatas().get(mHolder.getmPosition());
                    // The delete sheet appears only for a logged-in user whose numeric id, turned
                    // into a string, equals the commenter's id; otherwise the click does nothing.
                    if (AppApplication.getInstance().getUserInfoBean() != null && clickedComment.getUser().getId().equals("" + AppApplication.getInstance().getUserInfoBean().getId())) {
                        new ActionSheetDialog(mContext)
                                .builder()
                                .addSheetItem("删除评价", ActionSheetDialog.SheetItemColor.Red,
                                        new ActionSheetDialog.OnSheetItemClickListener() {
                                            @Override
                                            public void onClick(int which) {
                                                deleteComment(clickedComment);
                                            }
                                        })
                                .create()
                                .show();
                    }
                }
            });
        } else {
            // The placeholder row only offers a link to write a comment, without a login check.
            // Both editor launches use REQUEST_COMMENT_REFRESH, and mContext must be an Activity
            // for the cast.
            mHolder.setOnClickListenter(R.id.toCommentTv, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, WeiboCommentEditActivity.class);
                    intent.putExtra("KEY_ID", mWeiboId);
                    ((Activity) mContext).startActivityForResult(intent, ValueConstants.REQUEST_COMMENT_REFRESH);
                }
            });
        }
    }

    private void deleteComment(final WeiboComment comment) {
        HashMap<String, Object> requestData = new HashMap<>();
        // The delete request carries only the comment id.
        requestData.put("id", comment.getId());
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class)
                        .deleteWeiboComment(requestData),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> data) {
                        if (data.getStatus() == 1) {
                            // The item is removed by object rather than by index, and the full
                            // refresh rebinds every row, so positions stored on the holders line
                            // up again with the shorter list.
                            getDatas().remove(comment);
                            notifyDataSetChanged();
                        }
                    }

                    // Failures are ignored here and the list is left as it was.
                    @Override
                    public void onError(int err, String errMsg) {

                    }
                }
        );
    }

    /**
     * Gives the nested RecyclerView a vertical LinearLayoutManager, a divider decoration and a new
     * child adapter that shares mWeiboId, then returns that adapter for filling.
     */
    private WeiboCommentChildAdapter initRecycleView(final ViewHolderRecycleBase mHolder) {
        RecyclerView recyclerView = (RecyclerView) mHolder.getView(R.id.recyclerView);
        WeiboCommentChildAdapter adapter = new WeiboCommentChildAdapter(mContext);
        adapter.setmWeiboId(mWeiboId);
        LinearLayoutManager layouutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL,
                false);
        layouutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layouutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 0, R.color.bg_main));
        recyclerView.setAdapter(adapter);
        return adapter;
    }

    private void dianzan(final ViewHolderRecycleBase mHolder) {
        HashMap<String, Object> requestData = new HashMap<>();
        requestData.put("id", getDatas().get(mHolder.getmPosition()).getId());
        // The status sent is the inverse of the current one: 0 sends 1, and any other value sends
        // 0.
        requestData.put("status", getDatas().get(mHolder.getmPosition()).getThumbup_status() == 0 ? 1 : 0);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class)
                        .dianzanComment(requestData),
                new HttpRxCallback<Object>(mContext) {
                    @Override
                    public void onReqSuccess(Response<Object> data) {
                        if (data.getStatus() == 1) {
                            // The local status is flipped only after the server confirms. It must
                            // change before changeThumCount runs, because that method reads the
                            // new status to decide the direction.
                            getDatas().get(mHolder.getmPosition()).setThumbup_status(getDatas().get(mHolder.getmPosition()).getThumbup_status() != 0 ? 0 : 1);
                            changeThumStatus(mHolder);
                            changeThumCount(mHolder);
                        }
                    }

                    @Override
                    public void onError(int err, String errMsg) {

                    }
                }
        );
    }

    /**
     * Moves the count one step in the direction of the already-flipped status. For example, count
     * 5 with status 1 flips to 0 and becomes 4, while count 4 with status 0 flips to 1 and becomes
     * 5.
     */
    private void changeThumCount(ViewHolderRecycleBase mHolder) {
        WeiboComment comment = getDatas().get(mHolder.getmPosition());
        if (comment.getThumbup_status() == 0) {
            // 减少
            comment.setThumbup_count(comment.getThumbup_count() - 1);
        } else {
            // 增加
            comment.setThumbup_count(comment.getThumbup_count() + 1);
        }
        // Only this row's count text is updated, and the list is not refreshed.
        mHolder.setText(R.id.tv_zanCount, comment.getThumbup_count() + "");
    }

    private void changeThumStatus(ViewHolderRecycleBase mHolder) {
        // Status 0 shows the plain icon; any other value shows the highlighted icon.
        if (getDatas().get(mHolder.getmPosition()).getThumbup_status() == 0) {
            ((ImageView) mHolder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan);
        } else {
            ((ImageView) mHolder.getView(R.id.iv_dianzan)).setImageResource(R.drawable.icon_weibo_dianzan_ren);
        }
    }
}
