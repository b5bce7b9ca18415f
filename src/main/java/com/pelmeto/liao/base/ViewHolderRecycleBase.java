/*
 * Binds data to one RecyclerView row through chained setters that address child views by id. Every
 * setter goes through getView, which searches itemView for an id once and then serves that view
 * from a SparseArray, so repeated binds of a recycled row skip the search. The holder also carries
 * its view type, its adapter and a row position. onClick hands the stored position to the item
 * click listener, so the position has to be set on each bind before a click can report the right
 * row.
 */
package com.pelmeto.liao.base;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.utils.StringUtil;

public class ViewHolderRecycleBase extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Maps each view id to the child found under itemView; getView fills it lazily and it lasts as
     * long as the holder.
     */
    private SparseArray<View> mViews;
    private int viewType = -1;
    private int mPosition;
    private RecycleBaseAdapter mAdapter;
    private OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public RecycleBaseAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(RecycleBaseAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public ViewHolderRecycleBase(View convertView, int viewType) {
        super(convertView);
        mViews = new SparseArray<View>();
        this.viewType = viewType;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // On a miss, the findViewById result is stored even when it is null, but get returns null
        // for that entry too, so an id absent from this row is searched again on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so a type mismatch surfaces as a ClassCastException at the
        // caller's assignment; for example, setText on the id of an ImageView throws rather than
        // skipping.
        return (T) view;
    }

    public ViewHolderRecycleBase setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolderRecycleBase setImage(int viewId, String url) {
        ImageView imageView = getView(viewId);
        if (imageView != null) {
            // Glide loads asynchronously using the row's context, and the url is first passed
            // through StringUtil.addPrexUrlIfNeed.
            Glide.with(getConvertView().getContext()).load(StringUtil.addPrexUrlIfNeed(url))
                    .into(imageView);
        }
        return this;
    }

    public ViewHolderRecycleBase setImage(int viewId, int imageResId) {
        ImageView imageView = getView(viewId);
        if (imageView != null) {
            imageView.setImageResource(imageResId);
        }
        return this;
    }

    public ViewHolderRecycleBase setBackGroundDrawable(int viewId, int drawable) {
        TextView tv = getView(viewId);
        // The id must name a TextView that is present in this row.
        tv.setBackgroundResource(drawable);
        return this;
    }

    public View getConvertView() {
        return itemView;
    }

    public int getViewType() {
        return viewType;
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    @Override
    public void onClick(View v) {
        // Reports mPosition as last stored by setmPosition, not the adapter's current position,
        // and does nothing when no listener is set.
        if (onRecyclerViewItemClickListener != null)
            onRecyclerViewItemClickListener.onItemClick(mPosition);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.onRecyclerViewItemClickListener = listener;
    }

    public ViewHolderRecycleBase setEnable(int viewId, boolean enable) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setEnabled(enable);
        }
        return this;
    }

    public ViewHolderRecycleBase setSelect(int viewId, boolean isSelect) {
        TextView view = getView(viewId);
        if (view != null) {
            view.setSelected(isSelect);
        }
        return this;
    }

    public void setGone(int viewId, boolean gone) {
        View view = getView(viewId);
        if (view != null) {
            if (gone) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setInvisiable(int viewId, boolean inVisible) {
        View view = getView(viewId);
        if (view != null) {
            // INVISIBLE keeps the view's space in the layout, whereas the GONE used by setGone
            // removes it from the layout.
            if (inVisible) {
                view.setVisibility(View.INVISIBLE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnClickListenter(int viewId, View.OnClickListener onClickListenter) {
        View view = getView(viewId);
        if (view != null) {
            view.setOnClickListener(onClickListenter);
        }
    }

    public ViewHolderRecycleBase setTextColor(int tvId, String color) {
        TextView view = getView(tvId);
        if (view != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for a string it cannot parse.
            view.setTextColor(Color.parseColor(color));
        }
        return this;
    }
}
