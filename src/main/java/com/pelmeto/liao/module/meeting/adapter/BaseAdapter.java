/*
 * Generic list adapter for AbsListView-style widgets that keeps its items in mDatas and splits row
 * creation from binding: getView asks the subclass for a holder, binds the item at that position
 * to it, and returns the holder's view. Items are appended through addData, which notifies the
 * widget, while clear empties the list without notifying.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
    protected List<T> mDatas;
    protected Context mContext;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list reference, so later addData and clear calls change that same list.
     */
    public BaseAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The position is passed as the third argument of onCreateViewHolder.
        ViewHolder viewHolder = onCreateViewHolder(convertView, parent, position);
        onBindViewHolder(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public void addData(List<T> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (list != null) {
            mDatas.addAll(list);
        }
        this.notifyDataSetChanged();
    }

    public void clear() {
        if (mDatas != null)
            mDatas.clear();
    }

    public List<T> getDatas() {
        return mDatas;
    }


    public abstract ViewHolder onCreateViewHolder(View convertView, ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder viewHolder, T t, int position);

}
