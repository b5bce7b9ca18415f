/*
 * Base RecyclerView adapter that holds a lazily created list of T and leaves the layout id and
 * per-row binding to subclasses. onCreateViewHolder inflates the layout a subclass names for the
 * view type into a ViewHolderRecycleBase, and onBindViewHolder records the position on the holder
 * before handing the item at that position to onBindLayoutItem. The addData overloads create the
 * list on first use, skip null input, sort when given a comparator and redraw the whole list.
 */
package com.pelmeto.liao.module.cldaxue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.base.OnRecyclerItemClick;
import com.pelmeto.liao.base.ViewHolderRecycleBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class RecycleBaseAdapter2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until the first add or getDatas call unless given to the second constructor, which
     * stores the caller's list reference, so later adds change that same list.
     */
    protected List<T> mDatas;
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected OnRecyclerItemClick mOnItemClick;
    protected String keyWord;

    public RecycleBaseAdapter2(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public RecycleBaseAdapter2(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
        mInflater = LayoutInflater.from(mContext);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself.
        return new ViewHolderRecycleBase(mInflater.inflate(onCreateLayoutItem(viewType),parent, false),viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderRecycleBase mHolder = (ViewHolderRecycleBase)holder;
        mHolder.setmPosition(position);
        onBindLayoutItem((ViewHolderRecycleBase) holder, getDatas().get(position),position);


    }

    public abstract int onCreateLayoutItem(int viewType);
    public abstract void onBindLayoutItem(ViewHolderRecycleBase mHolder, T mModel,int mPosition);



    public void addData(T bean) {
        if(mDatas==null){
            mDatas=new ArrayList<>();
        }
        // A null bean is skipped, but the list is still redrawn.
        if(bean!=null) {
            mDatas.add(bean);
        }
        notifyDataSetChanged();
    }

    public void addData(T bean, Comparator<T> mComparator) {
        if(mDatas==null){
            mDatas=new ArrayList<>();
        }
        if(bean!=null) {
            mDatas.add(bean);
        }
        if(mComparator!=null){
            Collections.sort(mDatas, mComparator);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> beans) {
        if(mDatas==null){
            mDatas=new ArrayList<>();
        }
        if(beans!=null) {
            mDatas.addAll(beans);
        }
        notifyDataSetChanged();
    }

    public void addData(List<T> beans, Comparator<T> mComparator) {
        if(mDatas==null){
            mDatas=new ArrayList<>();
        }
        if(beans!=null) {
            mDatas.addAll(beans);
        }
        if(mComparator!=null){
            Collections.sort(mDatas, mComparator);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws even when the list or the comparator is null.
     */
    public void sortData(Comparator<T> mComparator){
        if(mDatas!=null){
            if(mComparator!=null){
                Collections.sort(mDatas, mComparator);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView; callers must redraw afterwards, as changeData does through
     * addData.
     */
    public void clear() {
        if(mDatas!=null) {
            mDatas.clear();
        }
    }

    public List<T> getDatas() {
        if(mDatas==null){
            mDatas=new ArrayList<>();
        }
        return mDatas;
    }

    @Override
    public int getItemCount() {
        // A list that was never created counts as empty.
        if(mDatas!=null) {
            return mDatas.size();
        }else
            return 0;
    }


    public void setOnItemClickListener(OnRecyclerItemClick listener) {
        this.mOnItemClick = listener;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }


    /**
     * Clears the existing list object and appends beans into it; a null beans leaves the list
     * empty and redrawn.
     */
    public void changeData(ArrayList<T> beans) {
        clear();
        addData(beans);
    }

}
