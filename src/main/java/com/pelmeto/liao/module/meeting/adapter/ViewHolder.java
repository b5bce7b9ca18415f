/*
 * Generic holder for AdapterView rows: it inflates a layout once, tags the row view with itself,
 * and caches child views by id in a SparseArray so each id is looked up at most once per row.
 * Callers use the static get inside getView. It builds a holder for a new row, or for a recycled
 * row returns the holder stored in the tag with its position updated. The setter methods return
 * the holder, so binding calls can be chained.
 */
package com.pelmeto.liao.module.meeting.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

public class ViewHolder {
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context mContext;
    private ViewGroup mParent;

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mParent = parent;
        mContext = context;
        mViews = new SparseArray<View>();
        // Inflating against the parent with attachToRoot false keeps the layout's own parameters
        // without adding the view to the parent.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is what get reads back when this row view is recycled.
        mConvertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int position, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // This only works for row views created by this class, since the tag must hold a
            // ViewHolder.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition = position;
            return holder;
        }
    }

    public <T extends View> T getView(int viewId) {
        // A missing id caches null, which counts as a miss, so the lookup is repeated on the next
        // call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException
        // where the result is assigned.
        return (T) view;
    }

    public ViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        view.setText(text);
        return this;
    }

    public ViewHolder setImage(int vid, String imgurl) {
        ImageView view = getView(vid);
        Glide.with(mContext).load(imgurl).into(view);
        return this;
    }

    public ViewHolder setImage(int vid, String imgurl, int res) {
        ImageView view = getView(vid);
        Glide.with(mContext).load(imgurl).into(view);
        return this;
    }

    public ViewHolder setImage(int vid, int id) {
        ImageView view = getView(vid);
        Glide.with(mContext).load("drawable://" + id).into(view);
        return this;
    }

    public ViewHolder setBackGroundDrawable(int vid, int resource) {
        // vid must name a TextView or a subclass, because the lookup result is assigned to a
        // TextView.
        TextView view = getView(vid);
        view.setBackgroundResource(resource);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * This is the position of the latest get call, which for a recycled row is not necessarily the
     * one it was created with.
     */
    public int getPosition() {
        return mPosition;
    }

    public ViewGroup getParent() {
        return mParent;
    }
}
