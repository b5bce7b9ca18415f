/*
 * Lists pending member applications for one company in pages and lets the user approve or reject
 * each one. create stores the company id in the arguments, and initData builds the shared request
 * map and loads page 1. Pull-to-refresh and load-more reuse that map with a new pageindex, and
 * getCheckingMember either replaces or appends rows depending on the page. Approving sends status
 * 1 right away, while rejecting opens a dialog that requires a reason and sends status 0. A
 * successful check resets to page 1 and reloads through initData.
 */
package com.pelmeto.liao.module.mine.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.adapter.CheckingYuangongAdapter;
import com.pelmeto.liao.module.mine.entity.YuangongBean;
import com.pelmeto.liao.module.mine.presenter.YuangongManagePresenter;
import com.pelmeto.liao.module.mine.view.iface.IYuangongManageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CheckingMemberFragment extends BaseFragment implements IYuangongManageView {


    private YuangongManagePresenter yuangongManagePresenter;
    /**
     * Read from the KEY_ID argument; it stays 0 when no arguments are set.
     */
    private int company_id;
    /**
     * 1-based page number. Refresh resets it to 1, load-more increments it, and getCheckingMember
     * clears the list only when it is 1.
     */
    private int mCurrentPageindex = 1;
    /**
     * Request map created in initData and shared by refresh and load-more; only pageindex is
     * overwritten between calls.
     */
    private HashMap<String, Object> mParams;
    private CheckingYuangongAdapter checkingYuangongAdapter;
    private Dialog dialog;
    /**
     * Holds the item last clicked, whether it was allowed or rejected.
     */
    private YuangongBean deleteYuangongBean;
    private SmartRefreshLayout smartRefreshLayout;


    @Override
    protected void initBundleData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_yuangong_manage;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        // A dedicated recycled view pool that caches up to 20 views of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        checkingYuangongAdapter = new CheckingYuangongAdapter(mContext);


        checkingYuangongAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<YuangongBean>() {
            @Override
            public void onChildViewClick(View childView, YuangongBean itemData) {
                // A new map per click carries the item id. It is shared by the approve branch and
                // by the reject dialog's confirm listener, which adds its keys later.
                HashMap<String, Object> params = new HashMap<>();
                params.put("id", itemData.getId());
                deleteYuangongBean = itemData;
                if (childView.getId() == R.id.tvAllow) {
                    params.put("status", 1);
                    yuangongManagePresenter.checkMemberApply(params);
                } else if (childView.getId() == R.id.tvReject) {
                    // The dialog is built again on every reject click and stored in the field so
                    // both buttons can dismiss it.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_reject_reason, null);
                    TextView tvCancel = view.findViewById(R.id.tvCancel);
                    TextView tvConfirm = view.findViewById(R.id.tvConfirm);

                    EditText etReason = view.findViewById(R.id.etReason);

                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog and sends nothing.
                            dialog.dismiss();
                        }
                    });
                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty or blank reason only shows a toast. The dialog is still
                            // dismissed below, so the user must tap reject again to retry.
                            if (TextUtils.isEmpty(etReason.getText().toString().trim())) {
                                showToast("请输入拒绝原因");
                            } else {
                                // The reason goes under the key "string" together with status 0;
                                // the approve branch sends status 1 without a reason.
                                params.put("string", etReason.getText().toString().trim());
                                params.put("status", 0);
                                yuangongManagePresenter.checkMemberApply(params);
                            }

                            dialog.dismiss();
                        }
                    });
                    dialog = new Dialog(mContext, R.style.CustomDialog);
                    dialog.setContentView(view);
                    dialog.show();
                }
            }
        });

        delegateAdapter.addAdapter(checkingYuangongAdapter);
        recyclerView.setAdapter(delegateAdapter);

        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                yuangongManagePresenter.getCheckingMember(mParams);

            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, and the same map carries company_id and
                // pagesize unchanged.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                yuangongManagePresenter.getCheckingMember(mParams);

            }
        });
    }



    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            company_id = getArguments().getInt("KEY_ID");
        }

        yuangongManagePresenter = new YuangongManagePresenter(this, this);

        mParams = new HashMap<>();
        mParams.put("company_id", company_id);
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // Loads the first page; the rows arrive in getCheckingMember.
        yuangongManagePresenter.getCheckingMember(mParams);
    }

    /**
     * Factory that stores companyId under KEY_ID, the argument initData reads back.
     */
    public static CheckingMemberFragment create(int companyId) {
        CheckingMemberFragment checkingMemberFragment = new CheckingMemberFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_ID", companyId);
        checkingMemberFragment.setArguments(bundle);
        return checkingMemberFragment;
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void getYuangongList(ArrayList<YuangongBean> listData) {

    }

    @Override
    public void getCheckingMember(ArrayList<YuangongBean> listData) {
        // Page 1 replaces the list, as after a refresh or a check; later pages append to it.
        if (mCurrentPageindex == 1) {
            checkingYuangongAdapter.clear();
        }
        checkingYuangongAdapter.addData(listData);
        // A page shorter than the page size means there is nothing further, so load-more is
        // disabled. For example, if the page size were 10, receiving 7 rows would turn it off and
        // receiving 10 would keep it on.
        if (listData.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {

            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);

        }
        // Both finish calls run no matter whether a refresh or a load-more started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void removeYuangong(Object o) {

    }

    @Override
    public void checkMemberApply(Object o) {
        // Resets the page before initData, which builds a new presenter and parameter map and
        // reloads page 1, so the checked application drops out of the list.
        mCurrentPageindex = 1;
        initData();
    }
}
