/*
 * Checks for the end of the list only when scrolling stops, so each stop gives at most one call.
 * The loading itself is left to subclasses that override onLoadNextPage.
 */
package com.pelmeto.liao.wiget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.utils.RecyclerViewStateUtils;

/**
 * Calls onLoadNextPage when a list with a LinearLayoutManager comes to rest on its last item,
 * unless its footer already says TheEnd.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public EndlessRecyclerOnScrollListener(Context context) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check; other layout
        // managers are ignored.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The count check keeps an empty list out, because there lastVisible −1 would equal count
        // − 1. With 20 items, a last visible position of 19 triggers a load.
        if (layoutManager.getItemCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && RecyclerViewStateUtils.getFooterViewState(recyclerView) != LoadingFooter.State.TheEnd) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * @param view the list that reached its end
     */
    public void onLoadNextPage(View view) {
    }
}
