/*
 * Shows a paged list of weibo messages fetched from the trend API, with pull-to-refresh and
 * load-on-scroll. initData builds the shared request map mParams (page size 40, page index, plus
 * any entries passed in the intent's SerializableMap) and starts the first load. The refresh
 * listener and the endless-scroll listener each rewrite the "pageindex" entry from currentIndex
 * and call loadWeiboDatas. Its callback clears the adapter on page 1, appends the results and sets
 * the footer to TheEnd or Loading; on error it steps currentIndex back so the failed page is
 * requested again. mParams must exist before either listener fires.
 */
package com.pelmeto.liao.module.trend.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.trend.adapter.WeiboMessageAdapter;
import com.pelmeto.liao.module.trend.entity.SerializableMap;
import com.pelmeto.liao.module.trend.entity.WeiboMessageBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.utils.NewPauseOnScrollListener;
import com.pelmeto.liao.utils.RecyclerViewStateUtils;
import com.pelmeto.liao.wiget.EndlessRecyclerOnScrollListener;
import com.pelmeto.liao.wiget.LoadingFooter;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeiboMessageWeiboActivity extends BaseActivity {
    private RecyclerView recycler_view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rl_search;
    private WeiboMessageAdapter weiboMessageAdapter;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        this.setContentResId(R.layout.activity_weibo_mine);
        this.setTitleText("转发");
    }

    @Override
    protected void initView() {
        // The title set in init is replaced here by the intent's KEY_TITLE extra.
        this.setTitleText(getIntent().getStringExtra("KEY_TITLE"));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        rl_search.setVisibility(View.GONE);
        initRecyclerView();
        initRefreshLayout();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Query map reused by every request; after initData only "pageindex" changes, and it is
     * rewritten before each call.
     */
    private HashMap<String, Object> mParams;
    /**
     * 1-based number of the last requested page; reset to 1 by refresh and stepped back by one
     * when a load fails.
     */
    private int currentIndex = 1;

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pagesize", 40);
        mParams.put("pageindex", currentIndex);
        SerializableMap ids = (SerializableMap) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (ids != null && ids.getMap() != null) {
            // Intent entries are put after the defaults, so a passed "pagesize" or "pageindex"
            // replaces them, while the footer check in the callback still compares against 40.
            for (Map.Entry<String, Object> entry : ids.getMap().entrySet()) {
                mParams.put(entry.getKey(), entry.getValue());
            }
        }
        // The spinner is shown for the first load. It is turned off when a page-1 response
        // arrives with status 1, or when a request fails.
        swipeRefreshLayout.setRefreshing(true);
        loadWeiboDatas();
    }

    public void initRecyclerView() {
        weiboMessageAdapter = new WeiboMessageAdapter(this);
        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(weiboMessageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        recycler_view.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        //为RecyclerView添加Header和Footer
        recycler_view.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
        //图片加载优化
        recycler_view.addOnScrollListener(new NewPauseOnScrollListener(ImageLoader.getInstance(), true, true,
                new EndlessRecyclerOnScrollListener(this) {
                    @Override
                    public void onLoadNextPage(View view) {
                        super.onLoadNextPage(view);
                        // Advance before requesting; e.g. after page 2 has loaded this asks for
                        // page 3, and a failure brings currentIndex back to 2.
                        currentIndex++;

                        mParams.put("pageindex", currentIndex);
                        loadWeiboDatas();
                    }
                }));

    }

    /**
     * 初始刷新控件
     */
    private void initRefreshLayout() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from page 1, which makes the success callback clear the
                // adapter before adding the new rows.
                currentIndex = 1;

                mParams.put("pageindex", currentIndex);
                loadWeiboDatas();
            }
        });
        // The spinner starts 10dp and ends 75dp from the top, converted to pixels for this screen.
        swipeRefreshLayout.setProgressViewOffset(false, ScreenUtils.dpToPxInt(this, 10), ScreenUtils.dpToPxInt(this, 75));
    }

    private void loadWeiboDatas() {
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).getWeiboMessages(mParams),
                new HttpRxCallback<ArrayList<WeiboMessageBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<WeiboMessageBean>> response) {

                // A response with any other status changes nothing: the list, the footer and the
                // spinner stay as they are.
                if (response.getStatus() == 1) {
                    ArrayList<WeiboMessageBean> list = response.getData();
                    // currentIndex is read when the response arrives, so this reflects the page
                    // index at that moment, not necessarily the one sent.
                    if (currentIndex == 1) {
                        weiboMessageAdapter.clear();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    weiboMessageAdapter.addData(list);
                    mHeaderAndFooterRecyclerViewAdapter.notifyDataSetChanged();
                    // A page shorter than 40 rows marks the end; e.g. 40 rows keep the footer in
                    // Loading so further scrolling asks for another page, while 12 rows show
                    // TheEnd.
                    if (list.size() < 40) {
                        RecyclerViewStateUtils.setFooterViewState(WeiboMessageWeiboActivity.this, recycler_view, LoadingFooter.State.TheEnd, null);
                    } else {
                        RecyclerViewStateUtils.setFooterViewState(WeiboMessageWeiboActivity.this, recycler_view, LoadingFooter.State.Loading, null);
                    }
                }
            }

            @Override
            public void onError(int errorno, String msg) {
                swipeRefreshLayout.setRefreshing(false);
                // Undo the increment from onLoadNextPage so the same page is requested next time;
                // page 1 is never lowered.
                if (currentIndex > 1) {
                    currentIndex--;
                    mParams.put("pageindex", currentIndex);
                }
            }
        });
    }

}
