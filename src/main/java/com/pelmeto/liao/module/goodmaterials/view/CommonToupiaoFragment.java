/*
 * Shows one voting category as a banner image above a paged list of entries, and lets a logged-in
 * user vote on an entry or open its detail screen. initData builds one shared parameter map and
 * asks HaocailiaoPresenter for page 1. The refresh, load-more and detail-return paths all reuse
 * that map and change only pageindex. The presenter answers through bindHaocailiaoList, which uses
 * mCurrentPage to decide between replacing and appending rows. A vote tap records the entry and
 * row, and toupianResult later updates just that row.
 */
package com.pelmeto.liao.module.goodmaterials.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.goodmaterials.adapter.CommonToupiaoAdapter;
import com.pelmeto.liao.module.goodmaterials.entity.GoodTouPaio;
import com.pelmeto.liao.module.goodmaterials.presenter.HaocailiaoPresenter;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoListView;
import com.pelmeto.liao.module.goodmaterials.view.iface.IHaocailiaoToupiaoView;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CommonToupiaoFragment extends BaseFragment implements IHaocailiaoToupiaoView, IHaocailiaoListView {
    private HaocailiaoPresenter mHaocailiaoPresenter;
    private CommonToupiaoAdapter mAdapter;
    /**
     * Request parameters built in initData and reused for every list load; the listeners read this
     * map, so they depend on initData having run before they fire.
     */
    private HashMap<String, Object> mParams;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Category id from the arguments; stays 0 when there is no bundle or no category_id key.
     */
    private int mCurrentId;
    private int mCurrentPage = 1;
    private ImageView imageView;
    private String img_url;
    /**
     * Entry and row of the most recent vote tap, read back by toupianResult; each new tap
     * overwrites them.
     */
    private GoodTouPaio mGoodTouPaio;
    private int mPosition;

    /**
     * Stores the id and banner url in the arguments bundle, where initBundleData reads them back
     * under the same keys.
     */
    public static CommonToupiaoFragment create(int id, String img_url) {
        CommonToupiaoFragment fragment = new CommonToupiaoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("category_id", id);
        bundle.putString("img_url", img_url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCurrentId = bundle.getInt("category_id", 0);
            img_url = bundle.getString("img_url");
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_toupiao;
    }

    @Override
    protected void initView() {
        imageView = (ImageView) mView.findViewById(R.id.bannerIv);
        Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(img_url)).into(imageView);
        mAdapter = new CommonToupiaoAdapter(mContext);
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GoodTouPaio>() {
            @Override
            public void onChildViewClick(View view, GoodTouPaio data, int position) {
                if (data == null)
                    return;
                // Voting needs a passing login check; if checkLogin returns false, no entry is
                // recorded and no presenter call is made.
                if (!AppApplication.getInstance().checkLogin(mContext)) {
                    return;
                }
                mGoodTouPaio = data;
                mPosition = position;
                mHaocailiaoPresenter.toupiao(data.getId());
            }
        });
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GoodTouPaio>() {
            @Override
            public void onItemClick(View view, GoodTouPaio data) {
                if (data == null)
                    return;
                if (!AppApplication.getInstance().checkLogin(mContext)) {
                    return;
                }
                Intent intent = new Intent(mContext, CommonToupiaoDetailActivity.class);
                intent.putExtra("id", data.getId());
                // Request code 500 is matched in onActivityResult, which reloads the list when the
                // detail screen closes.
                startActivityForResult(intent, 500);
            }
        });
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page 1, so bindHaocailiaoList clears the old rows before
                // adding the new ones.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage + "");
                mHaocailiaoPresenter.getHaocailiaoList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page number is advanced before the request, so bindHaocailiaoList appends
                // because the page is no longer 1.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage + "");
                mHaocailiaoPresenter.getHaocailiaoList(mParams);
            }
        });

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        mHaocailiaoPresenter = new HaocailiaoPresenter((IHaocailiaoListView) this, this);
        mParams = new HashMap<>();
        mParams.put("category_id", mCurrentId);
        mParams.put("pageSize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // pageindex starts as an int here; later reloads overwrite it with the page number as a
        // string.
        mParams.put("pageindex", mCurrentPage);
        mHaocailiaoPresenter.getHaocailiaoList(mParams);
    }

    @Override
    protected void onClickEvent(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from request 500 reloads page 1, whatever the result code, so vote counts
        // changed on the detail screen show up.
        if (requestCode == 500) {
            mCurrentPage =  1;
            mParams.put("pageindex", mCurrentPage + "");
            mHaocailiaoPresenter.getHaocailiaoList(mParams);
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void bindHaocailiaoList(ArrayList<GoodTouPaio> list) {
        if (list != null) {
            // Page 1 replaces the rows; any later page is appended after the existing ones.
            if (mCurrentPage == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(list);

            // A short page marks the end of the list: with a page size of 10, a reply of 7 items
            // turns load-more off, while 10 items keeps it on.
            if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both spinners are finished even when list is null, so the layout never stays in its
        // loading state.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void toupianResult(String result) {
        // Marks the last tapped entry as voted, raises its count by one locally and redraws only
        // that row instead of reloading the whole list.
        mGoodTouPaio.setHasVote(1);
        mGoodTouPaio.setVoteNum(mGoodTouPaio.getVoteNum() + 1);
        mAdapter.notifyItemChanged(mPosition);
    }
}
