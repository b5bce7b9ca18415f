/*
 * Shows group posts as rows with an image, title, content and a creation time formatted by
 * DateUtils.parseStrToDateFormat. Rows come only from the list given to changeDataSource, and a
 * null list shows none.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.GroupArticle;

import java.util.ArrayList;

public class GroupPostListAdapter extends BaseAdapter {
    public static final int TYPE_CATEGORY = 0;
    public static final int TYPE_ITEM = 1;

    private Context mContext;
    private LayoutInflater mInflater;

    private ArrayList<GroupArticle> mPostList;


    public GroupPostListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mPostList == null ? 0 : mPostList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPostList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_post, null);
            vh = new ViewHolder();
            vh.headImageIv = (ImageView) convertView.findViewById(R.id.post_image_iv);
            vh.titleTv = (TextView) convertView.findViewById(R.id.post_name_tv);
            vh.contentTv = (TextView) convertView.findViewById(R.id.post_content_tv);
            vh.timeTv = (TextView) convertView.findViewById(R.id.post_time_tv);
            // The holder is kept as the tag so recycled rows reuse their looked-up views.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        GroupArticle post = mPostList.get(position);
        // ImageLoader loads the photo into the recycled ImageView. The text fields are all reset
        // below, so no text from the row's previous post remains.
        ImageLoader.getInstance().displayImage(post.getPhoto(), vh.headImageIv);
        vh.titleTv.setText(post.getTitle());
        vh.contentTv.setText(post.getContent());
        vh.timeTv.setText(DateUtils.parseStrToDateFormat(post.getCreate_time()));
        return convertView;
    }

    public void changeDataSource(ArrayList<GroupArticle> dataList) {
        // The caller's list itself is kept, so its later changes appear at the next redraw.
        mPostList = dataList;
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        ImageView headImageIv;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
    }
}
