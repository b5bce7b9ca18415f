/*
 * Pull-to-refresh list that loads more rows when scrolled near its end. Each constructor runs init
 * after the base setup; init adds a loading footer to the inner list and routes scroll events
 * through an image-loader pause listener to ScrollListener. That listener calls loadMore once and
 * blocks repeats through isBottomLoadding until onBottomComplete clears the flag and updates the
 * footer from hasMore. Refresh completion stamps the last-updated label with the current time.
 */
package com.pelmeto.liao.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.views.pulltorefresh.library.PullToRefreshBase;
import com.common.views.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.pelmeto.liao.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 无论是水平方向的还是垂直方向的，都是在底部显示，只能竖向滚动
 */
public class PullToRefreshAutoLoadListView extends PullToRefreshListView {


    private boolean hasMore = true;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    private SimpleDateFormat mDateFormat;

    public PullToRefreshAutoLoadListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshAutoLoadListView(Context context, Mode mode) {
        super(context, mode);
        init(context);
    }

    public PullToRefreshAutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshAutoLoadListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
        init(context);
    }


    private void init(Context context) {
        this.mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        // Called after super, so getRefreshableView already returns the list that the footer is
        // added to.
        addFooterView(context);
        ScrollListener onBottomScrollListener = new ScrollListener();
        // Image loading pauses on flings only, and each scroll event is forwarded to the
        // bottom-load listener.
        setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, onBottomScrollListener));
        // 设置为下拉刷新模式，放开后进行刷新
        setMode(Mode.PULL_FROM_START);
    }

    @Override
    public void onRefreshComplete() {
        // 设置刷新时间
        String pullLabel = "最后刷新时间：" + mDateFormat.format(new Date());
        // The label is set before the base class completes the refresh.
        getLoadingLayoutProxy().setLastUpdatedLabel(pullLabel);
        super.onRefreshComplete();
    }

    /*****
     * 到底加载更多接口,增加通用性
     *****/
    private boolean isBottomLoadding;    // 到底自动加载
    private View mFooterView;
    private ProgressBar mLoadingProgress;
    private TextView mLoadMoreTv;

    /**
     * Re-arms auto-loading; without this call after each load, loadMore is never called again.
     * While hasMore is still true, the footer keeps showing the loading text for the next page.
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

    private void addFooterView(Context context) {
        ListView listView = getRefreshableView();
        // FooterView
        mFooterView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_footer, null);
        mLoadingProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_refresh_progress);
        mLoadMoreTv = (TextView) mFooterView.findViewById(R.id.pull_to_refresh_text);
        listView.addFooterView(mFooterView);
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
                    // For example, with 30 rows and 10 visible, loading triggers when the first
                    // visible index reaches 19, since 19 + 10 >= 29. A list whose first row is
                    // still visible never triggers.
                    if (firstVisibleItem > 0 && totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1)) {  //到底了
                        // 表示在加载中
                        isBottomLoadding = true;
                        // The lock is taken before the listener runs, so a listener that calls
                        // onBottomComplete synchronously unlocks it at once.
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.loadMore();
                        }
                    }
                }
            }
        }
    }

}
