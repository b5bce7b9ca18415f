/*
 * Shows WeiboTopicBean items as selectable topic rows, each with an image, a title and a message
 * line. A tap hands the chosen title back to the hosting activity as its result. One layout serves
 * every item, and onBindViewHolder chooses the message text and attaches the tap handler.
 */
package com.pelmeto.liao.module.trend.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.RecycleBaseAdapter;
import com.pelmeto.liao.base.ViewHolderRecycleBase;
import com.pelmeto.liao.module.cldaxue.view.WeiboBaseActivity;
import com.pelmeto.liao.module.trend.entity.WeiboTopicBean;

public class WeiboTopicChooseAdapter extends RecycleBaseAdapter<WeiboTopicBean> {

    public WeiboTopicChooseAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.weibo_item_topic,parent, false);
        return new ViewHolderRecycleBase(convertView, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolderRecycleBase base= (ViewHolderRecycleBase) holder;
        WeiboTopicBean mBean = getDatas().get(position);
        // A message equal to "新小组" is shown as it is. Any other bean gets a line built from its
        // click, article and follow counts, for example "阅读：10  贴子：2  粉丝：5".
        if ("新小组".equals(mBean.getMessage())) {
            base.setText(R.id.messageTv, mBean.getMessage())
                    .setText(R.id.titleTv, mBean.getTitle())
                    .setImage(R.id.headerIv, mBean.getImg_url());
        } else {
            base.setImage(R.id.headerIv, mBean.getImg_url())
                    .setText(R.id.titleTv, mBean.getTitle())
                    .setText(R.id.messageTv, "阅读：" + mBean.getClick() + "  贴子：" + mBean.getArticle_count() + "  粉丝：" + mBean.getFollow_count());
        }
        base.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the title under "KEY_TITLE" with Activity.RESULT_OK and
                // closes. mContext must be a WeiboBaseActivity or the cast throws.
                Intent it = new Intent();
                Bundle b = new Bundle();
                // The title is read through the position captured at bind time, not through the
                // holder.
                b.putString("KEY_TITLE", getDatas().get(position).getTitle());
                it.putExtras(b);
                ((WeiboBaseActivity) mContext).setResult(Activity.RESULT_OK, it);
                ((WeiboBaseActivity) mContext).finish();
            }
        });
    }
}
