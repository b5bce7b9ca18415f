/*
 * Shows one paged list of GongyingBean items from GongyingPresenter, filtered by whatever
 * parameters the caller passed to create(). The caller's map travels through the fragment
 * arguments into mParams, which also carries pageindex and pagesize and goes out with every
 * request. Pull-to-refresh and any UpdatePageEvent on RxBus reload page 1, and load-more asks for
 * the next page. bindGongying either replaces or appends rows depending on mCurrentPageindex, and
 * turns load-more off after a short page. Tapping a row opens that item's detail in
 * CommonWebViewActivity.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.adapter.GongyingAdapter;
import com.pelmeto.liao.module.demandsquare.bean.GongyingBean;
import com.pelmeto.liao.module.demandsquare.bean.GongyingDetailBean;
import com.pelmeto.liao.module.demandsquare.presenter.GongyingPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.IGongyingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class GongyingSimpleFragment extends BaseFragment implements IGongyingView {
    private SmartRefreshLayout smartRefreshLayout;
    private GongyingAdapter mAdapter;
    private GongyingPresenter gongyingPresenter;
    /**
     * 1-based page number of the latest request; bindGongying reads it to tell a fresh first page
     * from one that should be appended.
     */
    private int mCurrentPageindex = 1;
    /**
     * Request parameters shared by every load: the caller's filters plus pageindex and pagesize,
     * where each put overwrites the previous value of that key.
     */
    private HashMap<String, Object> mParams;

    /**
     * The map goes into the Bundle as a Serializable, so every value placed in it must be
     * serializable too, or saving the arguments fails.
     */
    public static Fragment create(HashMap<String, Object> params) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_PARAMS", params);
        Fragment fragment = new GongyingSimpleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_demand_simple;
    }

    @Override
    protected void initBundleData() {
        // A fresh map is built even when there are no arguments, so later puts never meet null;
        // the puts below change only this copy, not the map held in the arguments.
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
                // A refresh starts again at page 1, so bindGongying clears the old rows before
                // adding the new ones.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                gongyingPresenter.getGongying(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page number is advanced before the request is sent, so bindGongying appends
                // the reply because the index is no longer 1.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                gongyingPresenter.getGongying(mParams);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // Leaves a 10 dp gap between rows and another 10 dp above the first row.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 10));
        mAdapter = new GongyingAdapter(mContext, linearLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<GongyingBean>() {
            @Override
            public void onItemClick(View view, GongyingBean item) {
                // The item id is turned into a string by concatenation before it is put in the
                // intent, whatever type getId returns.
                GongyingSimpleFragment.this.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.gongying_detail))
                        .putExtra("KEY_ID", item.getId() + ""));
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }


    @Override
    protected void initEvent() {
        // Any UpdatePageEvent reloads from page 1, exactly as a pull-to-refresh does; the
        // subscription returned by register is handed to add().
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                gongyingPresenter.getGongying(mParams);
            }
        }));
    }

    @Override
    protected void initData() {
        gongyingPresenter = new GongyingPresenter(this, this);
        // pagesize is set only here and stays in mParams for every later request; it matches the
        // threshold that bindGongying checks.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        gongyingPresenter.getGongying(mParams);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindGongyingType(ArrayList<SortItem> mList) {
    }

    @Override
    public void bindGongying(ArrayList<GongyingBean> mList) {
        if (mList != null) {
            // On page 1 the old rows are removed first, so a refresh replaces the list, while
            // later pages are appended.
            if (mCurrentPageindex == 1) mAdapter.clear();
            mAdapter.addData(mList);
            // A page shorter than the page size counts as the last one. For example, with a size
            // of 10, a page of 7 items turns load-more off, while a full page of 10 keeps it on.
            if (mList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
            // Both indicators are closed whichever gesture started the load, so this one reply
            // handler serves refresh, load-more and event-driven reloads.
            smartRefreshLayout.finishRefresh();
            smartRefreshLayout.finishLoadmore();
        }
    }

    @Override
    public void upLoadPicSuccess(ArrayList<FileBean> mList) {
    }

    @Override
    public void submitGongying(String str) {
    }

    @Override
    public void bindGongyingDetail(GongyingDetailBean demandDetailBean) {
    }

    @Override
    public void deleteGongyingSuccess(String str) {
    }

}
