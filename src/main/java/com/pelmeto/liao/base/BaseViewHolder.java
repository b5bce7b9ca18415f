/*
 * Holds one inflated row and finds each child view by id only once, caching it so later binds of
 * the same recycled row skip findViewById. Each setter fetches its view through getView, uses it
 * as the type it needs and returns the holder so calls can be chained.
 */
package com.pelmeto.liao.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;

/**
 * Holder of BaseAdapter and BaseDelegateAdapter rows: caches child views by id and offers chainable
 * setters for them.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and kept for the holder's life, which RecyclerView reuses across positions.
     */
    private final SparseArray<View> mViews = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // An id that is not in the row stores null, and SparseArray treats a stored null as
            // absent, so the next call searches again.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type is inferred from the caller's assignment, so a wrong view type
        // fails with ClassCastException at the call site.
        return (V) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    /** Loads url into the image, showing the default picture until it arrives. */
    public BaseViewHolder setImageUrl(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        // Glide ties the load to the lifecycle of context and, for an ImageView target, cancels
        // any earlier load into the same view, so a recycled row does not show a stale image.
        Glide.with(context).load(url).placeholder(R.drawable.bg_defalut_select_img).into(view);
        return this;
    }

    /** Loads url (or a local path) into the image with no placeholder. */
    public BaseViewHolder setImageUrlNoPre(Context context, int viewId, String url) {
        ImageView view = getView(viewId);
        Glide.with(context).load(url).into(view);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setEnable(int viewId, boolean enable) {
        getView(viewId).setEnabled(enable);
        return this;
    }

    /** true hides the view (GONE), false shows it. */
    public BaseViewHolder setGone(int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    /** true shows the view, false makes it INVISIBLE (it keeps its space). */
    public BaseViewHolder setVisiable(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
