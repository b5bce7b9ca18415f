// Stand-in for SmartRefreshLayout 1.0.x (not served by any registry), handed on to androidx
// SwipeRefreshLayout: pulling down refreshes (OnRefreshListener); scrolling the list inside
// (the first RecyclerView, NestedScrollView, ListView/GridView, ScrollView or WebView below it)
// to its end loads more (OnLoadmoreListener), once until finishLoadmore(). There is no header or
// footer view of its own, and like SwipeRefreshLayout it lays out one content child.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // Named in full: inside this class the simple name is SwipeRefreshLayout's own listener type.
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener onRefreshListener;
    private OnLoadmoreListener onLoadmoreListener;
    private boolean enableLoadmore = true;
    private boolean loading;
    private View scrollTarget;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    // With no refresh listener set, the spinner is stopped at once here, whereas
                    // SmartRefreshLayout itself leaves the refresh running and finishes it after a
                    // delay.
                    setRefreshing(false);
                }
            }
        });
    }

    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        onLoadmoreListener = listener;
        attachScrollTarget();
    }

    public void setEnableRefresh(boolean enable) {
        setEnabled(enable);
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /**
     * Loading starts when the list reaches its end in either case: there is no footer to pull.
     */
    public void setEnableAutoLoadmore(boolean enable) {
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadmore() {
        loading = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        attachScrollTarget();
    }

    /**
     * The inner list decides whether a pull down is a refresh or a scroll up of the list.
     */
    @Override
    public boolean canChildScrollUp() {
        View target = findScrollTarget();
        return target != null ? target.canScrollVertically(-1) : super.canChildScrollUp();
    }

    private void attachScrollTarget() {
        View target = findScrollTarget();
        if (target == null || target == scrollTarget) {
            return;
        }
        scrollTarget = target;
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0) {
                        checkLoadmore(recyclerView);
                    }
                }
            });
        } else {
            target.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkLoadmore(v);
                }
            });
        }
    }

    private void checkLoadmore(View target) {
        if (enableLoadmore && !loading && onLoadmoreListener != null && !isRefreshing()
                && !target.canScrollVertically(1)) {
            loading = true;
            onLoadmoreListener.onLoadmore(this);
        }
    }

    private View findScrollTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View found = findScrollTarget(getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View findScrollTarget(View view) {
        if (view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
