/*
 * Shows a group's current administrators, queried with is_admin 1, in a paged pull-to-refresh
 * list. The adapter's delete action demotes the given ids, and a button opens ManagerAddActivity
 * to promote more members. Refresh, a successful delete and a RESULT_OK return from
 * ManagerAddActivity all reset currentPageIndex to 1 in the shared mParams map and call
 * loadMemberList. Load-more instead advances the page. The adapter reports delete taps through the
 * nested MangerDeleteListener interface.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.adapter.GroupMemberManagerAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ManagerManagerActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private GroupMemberManagerAdapter groupMemberManagerAdapter;
    private HashMap<String, Object> mParams;
    /**
     * The 1-based page of the latest request, copied into mParams as "pageindex". The list
     * callbacks read it to decide between replacing and appending rows.
     */
    private int currentPageIndex=1;
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_manager_manager);
    }

    @Override
    protected void initView() {
        setTitleText("设置管理员");
        smartRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        // A pull-to-refresh goes back to page 1, so the success callback clears the adapter first.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPageIndex=1;
                mParams.put("pageindex",currentPageIndex);
                loadMemberList();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Moves to the next page before the request, and onError steps back if the request
                // fails.
                currentPageIndex=currentPageIndex+1;
                mParams.put("pageindex",currentPageIndex);
                loadMemberList();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                10, R.color.bg_main));
        // DISPLAY mode is used here, while ManagerAddActivity builds the same adapter in MANAGER
        // mode.
        groupMemberManagerAdapter = new GroupMemberManagerAdapter(this,GroupMemberManagerAdapter.DISPLAY);
        groupMemberManagerAdapter.setGroupId(getIntent().getStringExtra("KEY_ID"));
        // The adapter passes the ids to demote, and deleteManager sends them unchanged.
        groupMemberManagerAdapter.setManagerDeleteListener(new MangerDeleteListener() {
            @Override
            public void onDeleteTap(String ids) {
                deleteManager(ids);
            }
        });

     // Here the adapter is set directly, without the header and footer wrapper ManagerAddActivity
     // uses.
     recyclerView.setAdapter(groupMemberManagerAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_addManager).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mParams=new HashMap<>();
        mParams.put("pageindex",currentPageIndex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("group_id",getIntent().getStringExtra("KEY_ID"));
        // With is_admin 1, the query returns the administrators shown on this screen.
        mParams.put("is_admin",1);
        loadMemberList();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_addManager:
                Intent intent = new Intent(this, ManagerAddActivity.class);
                intent.putExtra("KEY_ID", getIntent().getStringExtra("KEY_ID"));
                // Request code 300 is the value onActivityResult checks before reloading.
                startActivityForResult(intent, 300);
                break;
        }
    }

    private void loadMemberList() {
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getMemberList(mParams), this, new HttpRxCallback<GroupMemberListBean>(mContext) {
            @Override
            public void onReqSuccess(Response<GroupMemberListBean> response) {

                ArrayList<GroupMemberBean> ds = response.getData().getDs();
                if (currentPageIndex == 1) {
                    groupMemberManagerAdapter.clear();
                }
                groupMemberManagerAdapter.addData(ds);
                // A page shorter than the page size turns load-more off, and a full page turns it
                // on.
                if (ds.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                    smartRefreshLayout.setEnableLoadmore(false);
                } else {
                    smartRefreshLayout.setEnableLoadmore(true);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String msg) {
                // Rolls back the failed load-more page, never below 1, and writes it back to
                // mParams so the next increment targets the same page again.
                if (currentPageIndex > 1) {
                    currentPageIndex = currentPageIndex - 1;
                    mParams.put("pageindex", currentPageIndex);
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * Sends is_admin 0 for the given ids of this group. On success the list reloads from page 1 so
     * the demoted members disappear, and a failure does nothing visible.
     */
    private void deleteManager(String ids) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", getIntent().getStringExtra("KEY_ID"));
        params.put("ids", ids);
        params.put("is_admin", 0);
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).deleteManager(params), this, new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                currentPageIndex=1;
                mParams.put("pageindex",currentPageIndex);
                loadMemberList();

            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return with request code 300, the value ManagerAddActivity sets after a
        // successful submit, triggers a reload.
        if (resultCode == RESULT_OK) {
            if (300 == requestCode) {
                currentPageIndex=1;
                mParams.put("pageindex",currentPageIndex);
                loadMemberList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Implemented in initView and handed to the adapter. onDeleteTap receives the id string to
     * send in the "ids" parameter.
     */
    public interface MangerDeleteListener{
        void onDeleteTap(String ids);
    }

}
