/*
 * Adds grid gaps around RecyclerView items based on each item's column, splitting spacing so all
 * columns end up the same width.
 */
package com.pelmeto.liao.module.home.entity;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean includeEdge;//表示的是否包含边缘区域

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column
        if (includeEdge) {
            //包含边缘区域：左右两侧也留出间距，每个 item 的左右间距之和等于 spacing
            outRect.left = spacing - column * spacing / spanCount;
            // Example with spanCount 3 and spacing 30: columns get left/right of 30/10, 20/20 and
            // 10/30, so each item loses 40 and every gap is 30.
            outRect.right = (column + 1) * spacing / spanCount;
            outRect.bottom = spacing; // item bottom
        } else {

            //不包含边缘区域
            outRect.left = column * spacing / spanCount;
            // Example with spanCount 3 and spacing 30: left/right are 0/20, 10/10 and 20/0, so
            // outer edges get nothing and inner gaps are 30.
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the first row sits flush.
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
