/*
 * Reads and sets the state of a LoadingFooter placed as the footer of a RecyclerView whose adapter
 * is a HeaderAndFooterRecyclerViewAdapter. With any other adapter, or none, the setters do nothing
 * and the getter reports Normal. The overload that takes a context also creates and adds the
 * footer when none exists, while the two-argument setter only updates an existing one.
 */
package com.pelmeto.liao.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.wiget.LoadingFooter;

public class RecyclerViewStateUtils {
    /**
     * 设置底部加载中的view
     *
     * @param context
     * @param recyclerView
     * @param state
     * @param listener
     */
    public static void setFooterViewState(Context context, RecyclerView recyclerView, LoadingFooter.State state, View.OnClickListener listener) {
        // && binds tighter than ||, so this returns for a null context or for an Activity that is
        // finishing, and no footer is built for a closing screen.
        if (context == null || context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        //判断是否已经设置了脚部状态view
        if (outerAdapter != null) {
            if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
                HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
                LoadingFooter loadingFooter;
                if (adapter.getFooterViewsCount() > 0) {
                    loadingFooter = (LoadingFooter) adapter.getFooterView();
                    loadingFooter.setState(state);
                    // The listener is attached only in NetWorkError state, so a tap can retry. A
                    // listener set earlier is not removed when the state changes.
                    if (state == LoadingFooter.State.NetWorkError){
                        loadingFooter.setOnClickListener(listener);
                    }
                } else {
                    // The first call creates the footer, and later calls reuse it through the
                    // branch above.
                    loadingFooter = new LoadingFooter(context);
                    loadingFooter.setState(state);
                    if (state == LoadingFooter.State.NetWorkError){
                        loadingFooter.setOnClickListener(listener);
                    }
                    adapter.addFooterView(loadingFooter);
                }
            }
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView){
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        //判断是否已经设置了脚部状态view
        if (outerAdapter != null) {
            if (outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
                HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
                if (adapter.getFooterViewsCount() > 0) {
                    LoadingFooter loadingFooter = (LoadingFooter) adapter.getFooterView();
                    return loadingFooter.getState();
                }
            }
        }
        // No footer yet counts as Normal, so callers see an idle list.
        return LoadingFooter.State.Normal;
    }

    /**
     * Unlike the context overload, this never creates a footer or sets a click listener.
     */
    public static void setFooterViewState(RecyclerView recyclerView, LoadingFooter.State state) {
        RecyclerView.Adapter outerAdapter = recyclerView.getAdapter();
        //判断是否已经设置了脚部状态view
        if (outerAdapter != null && outerAdapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outerAdapter;
            if (adapter.getFooterViewsCount() > 0) {
                LoadingFooter footerView = (LoadingFooter) adapter.getFooterView();
                footerView.setState(state);
            }
        }
    }
}
