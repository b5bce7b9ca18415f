/*
 * Shows comments with an avatar, a display name, a formatted time and HTML-rendered content. The
 * list comes from changeDataSource or is built up by addComment, which puts each new comment at
 * the top, and getView reads it by position.
 */
package com.pelmeto.liao.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.entity.Comment;
import com.pelmeto.liao.tools.StringUtil;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    /**
     * Null until changeDataSource or addComment runs, and getCount reports zero rows until then.
     */
    private ArrayList<Comment> mCommentList;
    private class ViewHolder{
        ImageView headImageIv;
        TextView usernameTv;
        TextView timeTv;
        TextView contentTv;

    }
    public CommentListAdapter(Context ctx){
        mInflater=LayoutInflater.from(ctx);
    }

    @Override
    public int getCount() {
        return mCommentList==null?0:mCommentList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_comment,null);
            holder=new ViewHolder();
            holder.headImageIv=(ImageView)convertView.findViewById(R.id.head_show);
            holder.usernameTv=(TextView)convertView.findViewById(R.id.nick_name);
            holder.timeTv=(TextView)convertView.findViewById(R.id.time);
            holder.contentTv=(TextView)convertView.findViewById(R.id.commit_content_tv);

            convertView.setTag(holder);
        }
        holder=(ViewHolder)convertView.getTag();
        Comment item=mCommentList.get(position);
        ImageLoader.getInstance().displayImage(item.getPhoto(),holder.headImageIv);
        // Falls back to the user name when the nickname is empty.
        String username= StringUtil.isEmpty(item.getNick_name())?item.getUser_name():item.getNick_name();
        holder.usernameTv.setText(username);
        //格式化时间
        String time= DateUtils.parseStrToDateFormat(item.getAdd_time());
        holder.timeTv.setText(time);

        // The content is parsed as HTML, so markup in it is shown as styled text rather than raw
        // tags.
        holder.contentTv.setText(Html.fromHtml(item.getContent()));
        return convertView;
    }

    /**
     * Keeps the caller's list itself, so a later addComment inserts into that same list.
     */
    public void changeDataSource(ArrayList<Comment> commentList) {
        this.mCommentList=commentList;
        this.notifyDataSetChanged();
    }

    public void addComment(Comment comment) {
        // Creates the list on first use, so a comment can be added before any data source is set.
        if(mCommentList==null){
            mCommentList=new ArrayList<Comment>();
        }
        //添加到第一条
        mCommentList.add(0,comment);
        // Refreshes so the new comment appears at position 0 and every earlier row moves down by
        // one.
        this.notifyDataSetChanged();
    }
}
