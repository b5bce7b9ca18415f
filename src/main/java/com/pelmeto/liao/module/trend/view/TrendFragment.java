/*
 * Shows a paged list of posts from TrendApi.getWeiboArticles inside a pull-to-refresh layout.
 * create() puts the caller's query map into the arguments, and initBundleData copies it into
 * mParams. initData adds the page size and loads page 1. Every later load goes through loadPage:
 * pull to refresh, load more, or an UpdateTrendEvent from the RxBus. loadPage writes the page
 * index into the shared mParams before each request. Only a successful response moves
 * mCurrentPageindex, so a failed load-more leaves the next attempt on the same page.
 */
package com.pelmeto.liao.module.trend.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdateTrendEvent;
import com.pelmeto.liao.module.trend.adapter.WeiboAdapter;
import com.pelmeto.liao.module.trend.entity.WeiboBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The trend feed, page by page. The query params (such as group_id) come in through create().
 */
public class TrendFragment extends BaseFragment {
    private SmartRefreshLayout smartRefreshLayout;
    private WeiboAdapter mAdapter;
    /**
     * The last page that loaded successfully; load more asks for the one after it.
     */
    private int mCurrentPageindex = 1;
    /**
     * The query sent with every request. pagesize and pageindex are written into it later, so they
     * replace any keys of the same name that the caller passed.
     */
    private HashMap<String, Object> mParams;

    public static Fragment create(HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        // The map travels as a Serializable in the arguments bundle, so the values the caller puts
        // in it need to be serializable too.
        bundle.putSerializable("KEY_PARAMS", params);
        Fragment fragment = new TrendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_trend;
    }

    @Override
    protected void initBundleData() {
        // Always a fresh map that is never null, even without arguments, because initData and
        // loadPage put into it without checks.
        mParams = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            HashMap<String, Object> params = (HashMap<String, Object>) bundle.getSerializable("KEY_PARAMS");
            if (params != null) mParams.putAll(params);
        }
    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPage(1);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Asks for the page after the last successful one. After pages 1 and 2 have loaded
                // this requests 3, and mCurrentPageindex only becomes 3 once that page arrives.
                loadPage(mCurrentPageindex + 1);
            }
        });
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new WeiboAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // A post made from the directory reloads the feed from page 1.
        add(RxBus.getDefault().register(UpdateTrendEvent.class, new Consumer<UpdateTrendEvent>() {
            @Override
            public void accept(UpdateTrendEvent updateTrendEvent) throws Exception {
                loadPage(1);
            }
        }));
    }

    @Override
    protected void initData() {
        // Set once here, so every request carries the same size that onReqSuccess compares each
        // page's length against.
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        loadPage(1);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    private void loadPage(final int pageindex) {
        // The shared map is changed in place, so the request carries the latest index. The
        // callback uses its own final pageindex, not the map.
        mParams.put("pageindex", pageindex);
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).getWeiboArticles(mParams), this,
                new HttpRxCallback<ArrayList<WeiboBean>>(mContext) {
                    @Override
                    public void onReqSuccess(Response<ArrayList<WeiboBean>> response) {
                        ArrayList<WeiboBean> list = response.getData();
                        // A null data list counts as an empty page: page 1 then shows no rows, and
                        // load more is turned off.
                        if (list == null) list = new ArrayList<>();
                        mCurrentPageindex = pageindex;
                        // Page 1 replaces the loading placeholder and the rows shown before.
                        if (pageindex == 1) mAdapter.clear();
                        mAdapter.addData(list);
                        // A full page keeps load more on and a shorter one turns it off. For a
                        // page size of 10, a page of 10 rows keeps it on and a page of 7 turns it
                        // off.
                        smartRefreshLayout.setEnableLoadmore(list.size() >= KeyConstant.KEY_COMMONE_PAGE_SIZE);
                        // Both finish calls are made whatever gesture started the load, because
                        // the callback does not know which one it was.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // On error the rows and mCurrentPageindex stay as they were; only the
                        // spinners stop.
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadmore();
                    }
                });
    }
}
