/*
 * Builds and caches one measured, laid-out header view per header id for a sticky-header
 * RecyclerView. On a cache miss, getHeader asks the adapter to create a holder and bind it for the
 * requested position. It then measures the view against the parent along the current orientation
 * and stores it under that id. Later positions that share the id get the same view without
 * rebinding, so it keeps the content of the first position that asked. invalidate empties the
 * cache so every header is rebuilt on its next request.
 */
package com.pelmeto.liao.wiget;

import android.view.View;
import android.view.ViewGroup;

import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.caching.HeaderProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

public class StickyHeaderViewCache implements HeaderProvider {
    private final StickyRecyclerHeadersAdapter mAdapter;
    private final OrientationProvider mOrientationProvider;
    /**
     * Keyed by the adapter's header id, not by adapter position.
     */
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<>();

    public StickyHeaderViewCache(StickyRecyclerHeadersAdapter adapter, OrientationProvider orientationProvider) {
        mAdapter = adapter;
        mOrientationProvider = orientationProvider;
    }

    @Override
    public View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        View headerView = mHeaderViews.get(headerId);
        if (headerView == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            headerView = holder.itemView;

            // getChildMeasureSpec below reads width and height from the layout params, so a view
            // created without params needs this wrap-content default.
            if (headerView.getLayoutParams() == null) {
                headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            int widthSpec, heightSpec;

            // In a vertical list the header spans the parent's width exactly and may take any
            // height; horizontal lists swap the two axes.
            if (mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            } else {
                widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.UNSPECIFIED);
                heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.EXACTLY);
            }

            // The parent's padding is subtracted; e.g. width 1080 with 16 px on each side gives a
            // MATCH_PARENT header EXACTLY 1048 and a WRAP_CONTENT one AT_MOST 1048.
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(),
                    headerView.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(),
                    headerView.getLayoutParams().height);

            headerView.measure(childWidth, childHeight);

            // Layout at the origin fixes the view's bounds at its measured size; it is not
            // attached to the parent here, so nothing else lays it out.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());

            mHeaderViews.put(headerId, headerView);
        }

        return headerView;
    }

    @Override
    public void invalidate() {
        mHeaderViews.clear();
    }
}
