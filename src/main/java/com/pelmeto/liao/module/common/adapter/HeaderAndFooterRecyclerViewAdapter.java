/*
 * The header count and the inner count split every position three ways: headers first, then inner
 * rows shifted by the header count, then footers. Each header and footer gets its own view type,
 * counted up from a fixed negative base, so onCreateViewHolder can find the view from the type
 * alone. The constructor registers an observer that forwards the inner adapter's change notices
 * with positions shifted the same way.
 */
package com.pelmeto.liao.module.common.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Wraps another adapter and shows header views before its rows and footer views after them.
 * Changes the inner adapter reports are passed on with the header count added to positions.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    // View types below these never come from an inner adapter.
    private static final int TYPE_HEADER_VIEW = Integer.MIN_VALUE;
    // MIN_VALUE / 2 is -1073741824, leaving about a billion header types below it.
    private static final int TYPE_FOOTER_VIEW = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mInnerAdapter;
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final ArrayList<View> mFooterViews = new ArrayList<>();

    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Example: with 2 headers, an inner change of 3 rows at 0 is reported as 3 rows at 2.
            notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // A move is not shifted; a full refresh covers it.
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mDataObserver);
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        // A new header shifts every later position, so a full refresh is used instead of a single
        // insert.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * Does nothing for null or for a view that is not a footer.
     */
    public void removeFooterView(View footer) {
        // List.remove returns false when the view is absent, which skips the refresh.
        if (mFooterViews.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    /**
     * The first footer, or null when there is none.
     */
    public View getFooterView() {
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        int inner = mInnerAdapter.getItemCount();
        if (position < headers) {
            return TYPE_HEADER_VIEW + position;
        } else if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        // Example: with 2 headers, 3 inner rows and 1 footer, position 1 gives TYPE_HEADER_VIEW +
        // 1, position 4 asks the inner adapter about its row 2, and position 5 gives
        // TYPE_FOOTER_VIEW + 0.
        return TYPE_FOOTER_VIEW + position - headers - inner;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header types run from MIN_VALUE up to MIN_VALUE plus the header count minus one, so
        // subtracting the base gives the list index.
        if (viewType < TYPE_HEADER_VIEW + mHeaderViews.size()) {
            return new ViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_VIEW));
        } else if (viewType >= TYPE_FOOTER_VIEW && viewType < TYPE_FOOTER_VIEW + mFooterViews.size()) {
            return new ViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_VIEW));
        }
        // Types outside both bands belong to the inner adapter.
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int headers = mHeaderViews.size();
        // Header and footer holders wrap views that are already built, so only inner rows are
        // bound.
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
