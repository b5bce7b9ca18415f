/*
 * Keeps a list of items for a RecyclerView and makes one LayoutInflater from the context for
 * subclasses to inflate rows with. The item count is the list size, and every change refreshes all
 * rows.
 */
package com.pelmeto.liao.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T whose subclasses create and bind their own holders.
 */
public abstract class RecycleBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mDatas = new ArrayList<>();

    public RecycleBaseAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The live list, not a copy.
     */
    public ArrayList<T> getDatas() {
        return mDatas;
    }

    public void addData(T bean) {
        mDatas.add(bean);
        notifyDataSetChanged();
    }

    public void addData(List<T> beans) {
        // beans must not be null here, since addAll throws on null.
        mDatas.addAll(beans);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }
}
