/*
 * Combines the sticky-header helpers around one adapter. The position calculator and the header
 * cache share the orientation provider and dimension calculator. getItemOffsets reserves room in
 * front of each item that starts a section. onDrawOver walks the visible children and draws a
 * header for every child that starts a section or should carry the pinned header. initHeaderBounds
 * places each header and the renderer draws it.
 */
package com.pelmeto.liao.wiget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.HeaderPositionCalculator;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.calculation.DimensionCalculator;
import com.timehop.stickyheadersrecyclerview.rendering.HeaderRenderer;
import com.timehop.stickyheadersrecyclerview.util.LinearLayoutOrientationProvider;
import com.timehop.stickyheadersrecyclerview.util.OrientationProvider;

/**
 * Sticky section headers for a list whose adapter gives header ids (e.g. first letters): room is
 * made above the first item of each section for its header, and the current section's header
 * stays pinned at the top. Header views come from StickyHeaderViewCache.
 */
public class StickyRecyclerHeaderViewDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    /**
     * One rect per adapter position, reused on each frame instead of allocated again.
     */
    private final SparseArray<Rect> mHeaderRects = new SparseArray<>();
    private final OrientationProvider mOrientationProvider = new LinearLayoutOrientationProvider();
    private final DimensionCalculator mDimensionCalculator = new DimensionCalculator();
    private final StickyHeaderViewCache mHeaderProvider;
    private final HeaderRenderer mRenderer;
    private final HeaderPositionCalculator mHeaderPositionCalculator;
    /**
     * Scratch rect for header margins, used only in getItemOffsets.
     */
    private final Rect mTempRect = new Rect();

    public StickyRecyclerHeaderViewDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
        mHeaderProvider = new StickyHeaderViewCache(adapter, mOrientationProvider);
        mRenderer = new HeaderRenderer(mOrientationProvider);
        mHeaderPositionCalculator = new HeaderPositionCalculator(adapter, mHeaderProvider,
                mOrientationProvider, mDimensionCalculator);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // A view being removed or animated out has no adapter position, so it gets no extra
        // offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The calculator is told about reverse layout because in that case a section's first item
        // is found from the other end.
        if (mHeaderPositionCalculator.hasNewHeader(position, mOrientationProvider.isReverseLayout(parent))) {
            View header = mHeaderProvider.getHeader(parent, position);
            // Margins are added so the reserved space covers the whole header. For example, a 48px
            // header with an 8px top margin and no bottom margin leaves 56px above the item.
            mDimensionCalculator.initMargins(mTempRect, header);
            if (mOrientationProvider.getOrientation(parent) == LinearLayoutManager.VERTICAL) {
                // Only the leading edge along the scroll axis is set; the other sides keep their
                // values.
                outRect.top = header.getHeight() + mTempRect.top + mTempRect.bottom;
            } else {
                outRect.left = header.getWidth() + mTempRect.left + mTempRect.right;
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // An empty list or an empty adapter has no header to look up, so nothing is drawn.
        if (parent.getChildCount() <= 0 || mAdapter.getItemCount() <= 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View itemView = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(itemView);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // True for the child whose header should stay pinned at the start of the list.
            boolean hasStickyHeader = mHeaderPositionCalculator.hasStickyHeader(itemView,
                    mOrientationProvider.getOrientation(parent), position);
            if (hasStickyHeader || mHeaderPositionCalculator.hasNewHeader(position,
                    mOrientationProvider.isReverseLayout(parent))) {
                View header = mHeaderProvider.getHeader(parent, position);
                Rect headerOffset = mHeaderRects.get(position);
                if (headerOffset == null) {
                    headerOffset = new Rect();
                    mHeaderRects.put(position, headerOffset);
                }
                // Bounds depend on the pinned flag, which is why it is passed along with the
                // header and its item.
                mHeaderPositionCalculator.initHeaderBounds(headerOffset, parent, header, itemView, hasStickyHeader);
                // Drawn in onDrawOver, so headers sit above the item views.
                mRenderer.drawHeader(parent, canvas, header, headerOffset);
            }
        }
    }
}
