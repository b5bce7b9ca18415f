/*
 * Shows a group's members in a five-column grid, fetched 100 per page from the member-list API,
 * with an Enter-key keyword search and load-more paging. initView reads the group bean from the
 * intent and builds the adapter, and initData builds the shared request map mParams from that bean
 * and loads page 1. Every later fetch changes mParams in place and reuses loadMemberList, and
 * mCurrentIndex is the page counter that search, load-more, error rollback and the code-66 reload
 * all share. Each successful response keeps the add-member and delete-member marker entries at the
 * very end of the list.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.adapter.GroupMemberManagerNewAdapter;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.modle.ContactApi;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupMemberMoreActivity  extends BaseActivity {
    private SmartRefreshLayout smartRefresh;
    private HashMap<String, Object> mParams;
    private RecyclerView recyclerView;
    private GroupMemberManagerNewAdapter mAdapter;
    /**
     * One-based page number. Resetting it to 1 also makes the success handler clear the adapter
     * instead of appending.
     */
    private int mCurrentIndex = 1;
    private ContactGroupDetailBean detailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_more);
        // The result is set as soon as the screen is created, so the caller gets RESULT_OK even
        // when the user just backs out.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        // The group id and the admin and owner flags used below all come from this bean, and
        // initData reads it too.
        detailBean = (ContactGroupDetailBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        setTitleText("通讯录成员");
        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键//
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏软键盘//
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A search starts again at page 1 so the old results are cleared. The keyword
                    // stays in mParams, so later load-more pages keep filtering by it.
                    mCurrentIndex = 1;
                    mParams.put("pageindex", mCurrentIndex);
                    mParams.put("keyword", et_search.getText().toString());
                    loadMemberList();
                    return true;
                }
                return false;
            }
        });
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The counter is advanced before the request. onError moves it back if the request
                // fails.
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                loadMemberList();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false));
        mAdapter = new GroupMemberManagerNewAdapter(this);
        mAdapter.setGroupId(detailBean.getId());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        // This size must match the 100 in the success handler's check for a short last page.
        mParams.put("pagesize", 100);
        mParams.put("pageindex", mCurrentIndex);
        mParams.put("group_id", detailBean.getId());
        mParams.put("is_admin", 0);
        loadMemberList();
    }

    private void loadMemberList() {
        HttpRxServer.addRequest(RetrofitFactory
                .create(ContactApi.class)
                .getMemberList(mParams), this, new HttpRxCallback<GroupMemberListBean>(mContext) {

            @Override
            public void onReqSuccess(Response<GroupMemberListBean> result) {
                ArrayList<GroupMemberBean> data = result.getData().getDs();
                // Page 1 replaces the list, and any later page appends to it.
                if (mCurrentIndex == 1) {
                    mAdapter.clear();
                }
                if (mAdapter.getDatas() != null) {
                    for (int i = 0; i < mAdapter.getDatas().size(); i++) {
                        if ("添加成员".equals(mAdapter.getDatas().get(i).getMember_id())
                                || "删除成员".equals(mAdapter.getDatas().get(i).getMember_id())) {
                            // Markers from the previous load are removed so that only one set
                            // stays, placed after the newest members. Decrementing i re-checks the
                            // slot that was just filled: with markers at 3 and 4, removing 3
                            // shifts the delete marker to 3, which the next pass then catches.
                            mAdapter.getDatas().remove(i);
                            --i;
                        }
                    }
                }
                GroupMemberBean bean = new GroupMemberBean();
                bean.setMember_id("添加成员");
                // The add marker always goes after the page's real members.
                data.add(bean);
                // The delete marker is added only for a group admin or the owner.
                if (detailBean.getIs_admin() == 1 || detailBean.getIs_owner() == 1) {
                    //添加删除成员按钮
                    GroupMemberBean delBean = new GroupMemberBean();
                    delBean.setMember_id("删除成员");
                    data.add(delBean);
                }
                mAdapter.addData(data);
                // The count includes the markers. For example, 40 members plus both markers is 42,
                // which is under 100, so load-more is turned off.
                if (data.size() < 100) {
                    //不足一页数据
                    smartRefresh.setEnableLoadmore(false);
                } else {
                    smartRefresh.setEnableLoadmore(true);
                }
                // Both are finished because the same callback serves the refresh and the load-more
                // gestures.
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onError(int code,String msg) {
                // Rolling back means the next load-more asks for the same page again. Page 1 is
                // never moved below 1.
                if (mCurrentIndex > 1) {
                    mCurrentIndex--;
                    mParams.put("pageindex", mCurrentIndex);
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }
        });
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(resultCode == Activity.RESULT_OK ){
            switch (requestCode){
                // When the child screen started with code 66 returns OK, the list reloads from
                // page 1 and keeps the current keyword.
                case 66:
                    mCurrentIndex = 1;
                    mParams.put("pageindex", mCurrentIndex);
                    loadMemberList();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
