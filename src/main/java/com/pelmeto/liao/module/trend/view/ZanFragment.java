/*
 * Shows a paged list of WeiboMessageBean items from TrendApi.getWeiboMessages, with
 * pull-to-refresh, load-more and a retry view. The page counter and the request map are shared by
 * the refresh, load-more and retry listeners and by the response callbacks. Each trigger sets
 * "pageindex" and then calls loadData, which picks a loader from mType. mType comes from the
 * "KEY_TYPE" argument set by create. initData needs mAdapter, which initView creates, and it
 * creates mParams, which every listener writes to.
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

import com.classic.common.MultipleStatusView;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.trend.adapter.ZanMessageAdapter;
import com.pelmeto.liao.module.trend.entity.WeiboMessageBean;
import com.pelmeto.liao.module.trend.model.TrendApi;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ZanFragment extends BaseFragment {

    private MultipleStatusView multipleStatusView;
    private SmartRefreshLayout smartRefresh;

    /**
     * One-based page number. Refresh and retry reset it to 1, load-more raises it, and a failed
     * request with a counter above 1 lowers it again.
     */
    private int mCurrentPageindex = 1;

    private ZanMessageAdapter mAdapter;

    /**
     * Holds pageindex, pagesize and type for every request. It is null until initData runs, so no
     * listener may fire before then.
     */
    private HashMap<String, Object> mParams;

    /**
     * Read in loadData: 0 loads the Weibo list, 1 calls loadXiaozhuDatas, and any other value
     * loads nothing. It stays 0 when the fragment has no arguments.
     */
    private int mType;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_zan;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        multipleStatusView = mView.findViewById(R.id.multipleStatusView);
        smartRefresh = mView.findViewById(R.id.smartRefresh);

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the success callback clear the adapter before it adds
                // the new rows.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                loadData();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The counter is raised before the request. If page 3 fails, onError sets it back
                // to 2, so the next load-more asks for page 3 again.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                loadData();
            }
        });

        final RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        mAdapter = new ZanMessageAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    protected void initEvent() {
        multipleStatusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", "" + mCurrentPageindex);
                loadData();
            }
        });
    }

    @Override
    protected void initData() {

        final Bundle arguments = getArguments();
        if (arguments != null){
             mType = arguments.getInt("KEY_TYPE", 0);
        }
        // mAdapter must already exist, so this relies on initView having run first.
        mAdapter.setType(mType);

        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        // This page size matches the 40-item check in loadWeiboDatas that decides whether another
        // page may exist.
        mParams.put("pagesize", 40);
        mParams.put("type", 2);
        loadData();
    }

    private void loadData(){
        if(mType == 0){
            loadWeiboDatas();
        }else if(mType == 1){
            loadXiaozhuDatas();
        }
    }

    private void loadWeiboDatas(){
        HttpRxServer.addRequest(RetrofitFactory.create(TrendApi.class).getWeiboMessages(mParams), new HttpRxCallback<ArrayList<WeiboMessageBean>>(mContext) {
            @Override
            public void onReqSuccess(Response<ArrayList<WeiboMessageBean>> response) {
                // Only status 1 changes the list. Any other status leaves the rows as they are and
                // just stops the indicators below.
                if(response.getStatus() == 1){
                    final ArrayList<WeiboMessageBean> data = response.getData();
                    if(mCurrentPageindex == 1){
                        mAdapter.clear();
                    }
                    mAdapter.addData(data);

                    // The empty view appears only when the first page comes back empty. An empty
                    // later page keeps the rows already shown.
                    if(data.size() == 0 && mCurrentPageindex == 1){
                        multipleStatusView.showEmpty();
                    }else{
                        multipleStatusView.showContent();
                    }
                    // A short page counts as the last one. With 25 items load-more is turned off.
                    // With exactly 40 it stays on, so the next request may return nothing.
                    if(data.size() < 40){
                        smartRefresh.setEnableLoadmore(false);
                    }else{
                        smartRefresh.setEnableLoadmore(true);
                    }
                }
                // Both indicators are stopped because either gesture may have started this
                // request.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();

            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the load-more increment so the failed page is asked for again. Page 1 is
                // never lowered below 1.
                if(mCurrentPageindex > 1){
                    mCurrentPageindex--;
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        });
    }

    private void loadXiaozhuDatas(){

    }

    /**
     * Stores type under "KEY_TYPE", which initData reads into mType.
     */
    public static Fragment create(int type){
        final Bundle args = new Bundle();
        args.putInt("KEY_TYPE", type);
        final ZanFragment zanFragment = new ZanFragment();
        zanFragment.setArguments(args);
        return zanFragment;
    }
}
