/*
 * Converts the dp gaps to pixels once. For each child it derives the column from the adapter
 * position and splits each column gap between the two neighbours, so every item gets the same
 * total horizontal offset.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid gaps given in dp: horizontalSpacing between the columns and verticalSpacing between the
 * rows, none at the outer edges. The column count comes from the list's GridLayoutManager.
 */
public class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    public GridSpacingItemDecoration2(Context context, int horizontalSpacingDp, int verticalSpacingDp) {
        float density = context.getResources().getDisplayMetrics().density;
        horizontalSpacing = (int) (horizontalSpacingDp * density + 0.5f);
        verticalSpacing = (int) (verticalSpacingDp * density + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as one being removed, get no offsets.
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column * horizontalSpacing / spanCount;
        // With 3 columns and 30 px: column 0 gets 0 left and 20 right, column 1 gets 10 and 10,
        // column 2 gets 20 and 0, so each gap totals 30 and each item gives up 20 px.
        outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount;
        // Positions in the first row get no top gap.
        if (position >= spanCount) {
            outRect.top = verticalSpacing;
        }
    }
}
