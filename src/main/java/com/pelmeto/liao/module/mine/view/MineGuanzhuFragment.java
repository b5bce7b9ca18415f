/*
 * Shows one paged list of SalerBean items, requested through MineGuanzhuPresenter and delivered
 * back to bindList. The title stored by create is read in initBundleData and decides my_type in
 * initData, which also builds the shared request map mParams and asks for page 1. Pull-to-refresh
 * resets mCurrentPageindex to 1 and load-more raises it; both reuse mParams with only pageindex
 * changed, and bindList checks the same counter to decide whether to replace or append.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.home.adapter.SalerAdapter;
import com.pelmeto.liao.module.home.entity.SalerBean;
import com.pelmeto.liao.module.mine.presenter.MineGuanzhuPresenter;
import com.pelmeto.liao.module.mine.view.iface.IMineGuanzhuView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MineGuanzhuFragment extends BaseFragment implements IMineGuanzhuView {
    private MineGuanzhuPresenter mineGuanzhuPresenter;
    private SmartRefreshLayout smartRefreshLayout;

    private String title;
    private BaseDelegateAdapter mAdapter;

    private HashMap<String, Object> mParams;
    /**
     * Page number of the latest request; while it is 1 the next bindList replaces the list instead
     * of appending.
     */
    private int mCurrentPageindex = 1;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_mine_guanzhu;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            // Without arguments title stays null, which initData treats like any other
            // non-matching title, giving my_type 2.
            title = bundle.getString("KEY_TITLE");
        }
    }

    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                // mParams is created in initData; only pageindex is rewritten here, so pagesize
                // and my_type carry over from the first request.
                mParams.put("pageindex", mCurrentPageindex);
                mineGuanzhuPresenter.getGuanzhuList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The counter moves before the request, so bindList sees a value above 1 and
                // appends the new page.
                mCurrentPageindex ++;
                mParams.put("pageindex", mCurrentPageindex);
                mineGuanzhuPresenter.getGuanzhuList(mParams);
            }
        });

        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 detached views of view type 0 ready for reuse.
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // A 10 px gap between rows, plus a 10 dp top margin converted to pixels on the next line.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(10);
        linearLayoutHelper.setMargin(0, ScreenUtils.dpToPxInt(mContext, 10.0F), 0, 0);

        mAdapter = new SalerAdapter(mContext, linearLayoutHelper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SalerBean>() {
            @Override
            public void onItemClick(View view, SalerBean item) {
                // The id is turned into a String by concatenation before being passed as KEY_ID.
                startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                .putExtra("KEY_ID", "" + item.getId()));
            }
        });

        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        mineGuanzhuPresenter = new MineGuanzhuPresenter(this, this);

        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // Compares with the same resource the host uses as the first tab's label; any other title,
        // including null, falls to my_type 2.
        if(getString(R.string.tab_i_gz_y).equals(title)){
            mParams.put("my_type", 1);
        }else{
            mParams.put("my_type", 2);
        }
        mineGuanzhuPresenter.getGuanzhuList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void bindList(ArrayList<SalerBean> list) {
        // Only page 1 clears old rows, so a refresh replaces the list while load-more appends to
        // it.
        if(mCurrentPageindex==1) mAdapter.clear();
        mAdapter.addData(list);

        // A short page is taken as the last one: with a page size of 10, a reply of 7 items turns
        // load-more off, while 10 items keep it on.
        if(list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else{
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both finish calls run because the reply may answer either a refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    /**
     * Stores title in the fragment arguments under KEY_TITLE, where initBundleData reads it back;
     * arguments are kept when the system recreates the fragment.
     */
    public static Fragment create(String title) {
        Bundle b = new Bundle();
        b.putString("KEY_TITLE", title);
        MineGuanzhuFragment fragment = new MineGuanzhuFragment();
        fragment.setArguments(b);
        return fragment;
    }
}
