/*
 * Shows one paged list of GongxuBean items, and the type passed to create is sent as my_type to
 * pick which list the server returns. initData creates the presenter and request map and loads
 * page 1, and FindPresenter answers through bindGongxuList. Pull-to-refresh, load-more and an
 * UpdatePageEvent on RxBus all change the shared mParams and mCurrentPageindex and then request
 * again. Tapping a row opens its detail page, and tapping the row's child view opens the editor
 * for that demand id.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.view.EditDemandActivity;
import com.pelmeto.liao.module.home.adapter.GongxuAdapter;
import com.pelmeto.liao.module.home.entity.GongxuBean;
import com.pelmeto.liao.module.home.presenter.FindPresenter;
import com.pelmeto.liao.module.mine.view.iface.IMineXuqiuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class MineXuqiuFragment extends BaseFragment implements IMineXuqiuView {


    /**
     * Stays 0 when the arguments hold no KEY_TYPE; it is copied into my_type once, in initData.
     */
    private int mType;
    private GongxuAdapter mAdapter;
    private FindPresenter findPresenter;
    private HashMap<String, Object> mParams;
    private int mCurrentPageindex = 1;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void initBundleData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("KEY_TYPE", 0);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine_xuqiu;
    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // Resets to page 1 so bindGongxuList clears the old rows; mParams comes from initData, so
        // these listeners need initData to have run first.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getGongxu(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getGongxu(mParams);
            }
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        // TYPE_EDIT is the mode in which the child-view click below is wired to the editor.
        mAdapter = new GongxuAdapter(mContext, GongxuAdapter.TYPE_EDIT);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GongxuBean>() {
            @Override
            public void onItemClick(View view, GongxuBean gongxuBean) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_gongxu))
                        .putExtra("KEY_ID", gongxuBean.getDemand_id()));
            }
        });
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GongxuBean>() {
            @Override
            public void onChildViewClick(View view, GongxuBean bean, int position) {
                startActivity(new Intent(mContext, EditDemandActivity.class).
                        putExtra("KEY_ID", bean.getDemand_id()));
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        findPresenter = new FindPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("my_type", mType);

        findPresenter.getGongxu(mParams);
    }

    @Override
    protected void initEvent() {

        // Any UpdatePageEvent posted on the default bus reloads page 1, so the list shows changes
        // made elsewhere, such as after editing a demand.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getGongxu(mParams);
            }
        }));

    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Builds and returns a new fragment; the instance it is called on is not changed.
     */
    public MineXuqiuFragment create(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);
        MineXuqiuFragment fragment = new MineXuqiuFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void bindGongxuList(ArrayList<GongxuBean> datas) {
        // Page 1 replaces the list and later pages append to it.
        if (mCurrentPageindex == 1) {
            mAdapter.clear();

        }
        mAdapter.addData(datas);
        // A reply shorter than the page size turns load-more off; if the page size were 10, a
        // reply of 4 rows would end paging.
        if (datas.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both spinners are stopped because one callback serves refresh, load-more and the
        // bus-triggered reload.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
