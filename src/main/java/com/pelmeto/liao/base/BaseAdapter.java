/*
 * Builds on RecycleBaseAdapter and uses its mDatas and mInflater. getItemViewType asks the
 * subclass about each item, onCreateViewHolder inflates the subclass's layout for that type into a
 * BaseViewHolder, and onBindViewHolder attaches the item click listener before handing the row to
 * onBindHolder. changeData replaces the list contents through addData.
 */
package com.pelmeto.liao.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list of T with BaseViewHolder rows. Subclasses pick the layout per
 * view type and bind each item; a tap on a row goes to the item click listener.
 */
public abstract class BaseAdapter<T> extends RecycleBaseAdapter<T> {
    protected OnItemClickListener<T> onItemClickListener;
    /**
     * This is only held here, protected, for subclasses to call from views inside a row with the
     * item and its position.
     */
    protected OnChildViewClickLisenter<T> onChildViewClickLisenter;

    public BaseAdapter(Context context) {
        super(context);
    }

    public BaseAdapter(Context context, List<T> datas) {
        super(context);
        mDatas.addAll(datas);
    }

    public abstract int getLayoutId(int viewType);

    public abstract int getItemViewType(T bean, int position);

    public abstract void onBindHolder(BaseViewHolder holder, T bean, int position);

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(mDatas.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with the parent but not attached, so the layout's root params apply
        // and RecyclerView adds the view itself.
        return new BaseViewHolder(mInflater.inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T bean = mDatas.get(position);
        // The listener is set before onBindHolder, so a subclass that sets its own row listener
        // replaces this one, as PopDataAdapter does. The bean is captured at bind time, but
        // onItemClickListener is read at click time, so a listener set after binding still
        // receives taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        });
        // The cast holds because onCreateViewHolder only ever makes BaseViewHolder.
        onBindHolder((BaseViewHolder) holder, bean, position);
    }

    public void changeData(List<T> beans) {
        // The list is emptied in place before addData adds the new items.
        mDatas.clear();
        addData(beans);
    }

    public void changeData(T bean) {
        mDatas.clear();
        addData(bean);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnChildViewClickLisenter(OnChildViewClickLisenter<T> listener) {
        this.onChildViewClickLisenter = listener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T bean);
    }

    public interface OnChildViewClickLisenter<T> {
        void onChildViewClick(View view, T bean, int position);
    }
}
