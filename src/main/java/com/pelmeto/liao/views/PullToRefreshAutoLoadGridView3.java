/*
 * Pull-to-refresh grid that also loads more items when scrolled near its end.
 * createRefreshableView builds the inner grid, attaches a loading footer and routes scroll events
 * through an image-loader pause listener to ScrollListener. That listener calls loadMore once,
 * then blocks further calls through isBottomLoadding until onBottomComplete clears the flag and
 * sets the footer text from hasMore. Refresh completion stamps the last-updated label with the
 * current time. The inner grid intercepts touches only for mostly vertical drags.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelmeto.liao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 无论是水平方向的还是垂直方向的，都是在底部显示，只能竖向滚动
 */
public class PullToRefreshAutoLoadGridView3 extends PullToRefreshAdapterViewBase<GridViewWithHeaderAndFooter> {
    /**
     * Gates both the load-more trigger and the footer text; while it is false, scrolling never
     * calls loadMore.
     */
    private boolean hasMore = true;
    private boolean isBottomLoadding;    // 到底自动加载

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private SimpleDateFormat mDateFormat;

    public PullToRefreshAutoLoadGridView3(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshAutoLoadGridView3(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }

    public PullToRefreshAutoLoadGridView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshAutoLoadGridView3(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init(context);
    }


    private void init(Context context) {
        // Month-day and hour-minute in the default locale, used only for the last-updated label.
        this.mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // 设置为下拉刷新模式，放开后进行刷新
        setMode(Mode.PULL_FROM_START);
        setClipToPadding(false);
        setFadingEdgeLength(0);         // 去除虚影
    }

    @Override
    public void onRefreshComplete() {
        // 设置刷新时间
        String pullLabel = "最后刷新时间：" + mDateFormat.format(new Date());
        getLoadingLayoutProxy().setLastUpdatedLabel(pullLabel);
        super.onRefreshComplete();
    }

    /*****
     * 到底加载更多接口,增加通用性
     *****/
    private View mFooterView;
    private ProgressBar mLoadingProgress;
    private TextView mLoadMoreTv;

    /**
     * Must be called after each load finishes, otherwise the flag stays set and loadMore never
     * fires again; the footer fields it touches are assigned only in addFooterView.
     */
    public void onBottomComplete() {
        isBottomLoadding = false;
        if (hasMore) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            mLoadMoreTv.setText("正在加载中...");
        } else {
            mLoadingProgress.setVisibility(View.GONE);
            mLoadMoreTv.setText("没有更多");
        }
    }

    private void addFooterView(Context context, GridViewWithHeaderAndFooter gv) {
        mFooterView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        mLoadingProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        mLoadMoreTv = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_text);
        gv.addFooterView(mFooterView);
    }

    public static interface OnLoadMoreListener {
        public void loadMore();
    }

    private OnLoadMoreListener mOnLoadMoreListener;

    public OnLoadMoreListener getOnLoadMoreListener() {
        return mOnLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    private class ScrollListener implements OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (hasMore) {
                // 如果不满一屏，不会执行这里的代码
                if (!isBottomLoadding) {    // 未在加载中
                    // For example, with 20 items and 8 visible, loading triggers once the first
                    // visible index reaches 11, since 11 + 8 >= 19. The check for a first index
                    // above zero keeps a grid that has not scrolled off its first item from
                    // loading.
                    if (firstVisibleItem > 0 && totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {  //到底了
                        // 表示在加载中
                        isBottomLoadding = true;
                        // The flag is set even when no listener is registered, so loading stays
                        // blocked until onBottomComplete.
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.loadMore();
                        }
                    }
                }
            }
        }
    }


    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        // The private subclass supplies the vertical-drag touch interception.
        GridViewWithHeaderAndFooter gv = new MyHeaderFooterGridView(context, attrs);
        gv.setId(R.id.gridview);
        addFooterView(context, gv);
        ScrollListener onBottomScrollListener = new ScrollListener();
        // The pause listener halts image loading during flings but not during plain scrolling, and
        // forwards scroll events to the bottom-load listener.
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onBottomScrollListener));
        return gv;
    }


    private class MyHeaderFooterGridView extends GridViewWithHeaderAndFooter {
        private GestureDetector gestureDetector;

        public MyHeaderFooterGridView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        public MyHeaderFooterGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public MyHeaderFooterGridView(Context context) {
            super(context);
            init();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            super.onInterceptTouchEvent(ev);
            // The super call keeps the grid's own touch tracking current, but interception is
            // decided only by the detector's result.
            return gestureDetector.onTouchEvent(ev);
        }

        private void init() {
            gestureDetector = new GestureDetector(new YScrollDetector());
            //不显示虚边
            setFadingEdgeLength(0);
        }

        class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
            /**
             * This is float division: dy 16 over dx 8 gives 2 and intercepts, a purely vertical
             * move gives infinity and intercepts, and no movement gives NaN, which does not.
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // 只有Y轴滚动大于X轴滚动的1.6倍时才拦截
                return (Math.abs(distanceY) / Math.abs(distanceX)) > 1.6;
            }
        }
    }
}
