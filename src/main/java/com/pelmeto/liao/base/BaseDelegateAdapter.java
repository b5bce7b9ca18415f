/*
 * Adapts a list of items into one section of a vlayout DelegateAdapter. The section's layout comes
 * from onCreateLayoutHelper, each position's view type from the subclass's getItemViewType(bean,
 * position), its row layout from getLayoutId and its contents from onBindHolder. onBindViewHolder
 * wires the row's click and long click to the registered listeners both before and after the
 * subclass binds. The subclass can add child clicks through ChildClick. The adapter owns the data
 * list: the add, change and clear methods change it, and all but the addDataOnly pair refresh the
 * whole section.
 */
package com.pelmeto.liao.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of a vlayout list: a list of items of type T laid out by a LayoutHelper (a
 * LinearLayoutHelper unless given or overridden). Subclasses pick the layout per view type and
 * bind each item; a tap on a row goes to the item click listener.
 */
public abstract class BaseDelegateAdapter<T> extends DelegateAdapter.Adapter<BaseViewHolder> {
    protected Context mContext;
    protected List<T> mDatas = new ArrayList<>();
    protected LayoutHelper mLayoutHelper;
    protected int mViewType;
    protected String keyWord;
    protected OnItemClickListener<T> onItemClickListener;
    protected OnItemLongClickListener<T> onItemLongClickListener;
    protected OnChildViewClickLisenter<T> onChildViewClickLisenter;
    /** Set by a subclass whose own row click selects the row and then calls the item listener. */
    protected boolean mRowClickCallsListener;

    public BaseDelegateAdapter(Context context) {
        // The cast picks the LayoutHelper constructor over the int one; with a null helper,
        // onCreateLayoutHelper falls back to a LinearLayoutHelper.
        this(context, (LayoutHelper) null);
    }

    public BaseDelegateAdapter(Context context, LayoutHelper layoutHelper) {
        mContext = context;
        mLayoutHelper = layoutHelper;
    }

    public BaseDelegateAdapter(Context context, int viewType) {
        this(context);
        mViewType = viewType;
    }

    public abstract int getLayoutId(int viewType);

    public abstract int getItemViewType(T bean, int position);

    public abstract void onBindHolder(BaseViewHolder holder, T bean, int position);

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // When no helper was given, each call makes a new LinearLayoutHelper with default
        // settings.
        return mLayoutHelper != null ? mLayoutHelper : new LinearLayoutHelper();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions index straight into mDatas, so they must stay below getItemCount; the subclass
        // may choose the type from the item itself.
        return getItemViewType(mDatas.get(position), position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself, but parent still
        // supplies the layout params for the inflated root.
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Final so the listeners below capture the item bound now; a recycled holder gets new
        // listeners on its next bind.
        final T bean = mDatas.get(position);
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, bean);
                }
            }
        };
        // Set before onBindHolder so the row has this click even if the subclass sets none; the
        // listener field is read at tap time, so a tap with no listener does nothing.
        holder.itemView.setOnClickListener(itemClick);
        // The long click is installed only when a listener exists at bind time; returning true
        // consumes the gesture so the plain click does not also fire.
        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(v, bean);
                    return true;
                }
            });
        }
        onBindHolder(holder, bean, position);
        // A listener the screen registers stands over a row click set in onBindHolder, unless that
        // click selects the row and then hands it to the listener itself.
        if (onItemClickListener != null && !mRowClickCallsListener) {
            holder.itemView.setOnClickListener(itemClick);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Returns the live list, not a copy; changes made through it show only after the caller
     * notifies the adapter.
     */
    public List<T> getDatas() {
        return mDatas;
    }

    public void addData(T bean) {
        // Every add refreshes the whole section through notifyDataSetChanged, so no per-item
        // animations run.
        mDatas.add(bean);
        notifyDataSetChanged();
    }

    public void addData(List<T> beans) {
        // A null list adds nothing but still refreshes the section.
        if (beans != null) {
            mDatas.addAll(beans);
        }
        notifyDataSetChanged();
    }

    /** Adds the item without refreshing the list. */
    public void addDataOnly(T bean) {
        mDatas.add(bean);
    }

    /** Adds the items without refreshing the list. */
    public void addDataOnly(List<T> beans) {
        // Unlike addData(List), this does not skip null, which makes addAll throw; the caller must
        // notify afterwards for the rows to appear.
        mDatas.addAll(beans);
    }

    public void changeData(T bean) {
        // Clears and then adds, so the one notifyDataSetChanged inside addData covers both steps.
        mDatas.clear();
        addData(bean);
    }

    public void changeData(List<T> beans) {
        // A null list leaves the section empty after the refresh.
        mDatas.clear();
        addData(beans);
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    /** The search words to highlight in the rows. */
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnChildViewClickLisenter(OnChildViewClickLisenter<T> listener) {
        this.onChildViewClickLisenter = listener;
    }

    /** Sends clicks on a child view of a row to the child view listener, with the row's item. */
    public class ChildClick implements View.OnClickListener {
        private final T bean;

        public ChildClick(T bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            if (onChildViewClickLisenter != null) {
                onChildViewClickLisenter.onChildViewClick(v, bean);
            }
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(View view, T bean);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T bean);
    }

    public interface OnChildViewClickLisenter<T> {
        void onChildViewClick(View view, T bean);
    }
}
