/*
 * Lists a group's members queried with is_admin 0 in a paged pull-to-refresh list with keyword
 * search, using ContactMemberManaterAdapter. Search, refresh and load-more each update
 * currentPageIndex and the shared mParams map, then call loadMemberList. Its callback clears the
 * list for page 1, appends later pages, and turns load-more on or off from the page length.
 * Failures roll back the page and show the server message as a toast. The screen has no click
 * handlers of its own.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.adapter.ContactMemberManaterAdapter;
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

public class ManagerMemberActivity extends BaseActivity {
    private EditText et_search;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    /**
     * Shared query parameters, created in initData and changed in place by every listener, so they
     * must exist before any search, refresh or load-more fires.
     */
    private HashMap<String, Object> mParams;
    /**
     * The 1-based page currently requested. A value of 1 makes the success callback replace the
     * rows.
     */
    private int currentPageIndex=1;
    private ContactMemberManaterAdapter contactMemberAdapter;
    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_manager_member);
    }

    @Override
    protected void initView() {
        setTitleText("成员列表");
        smartRefresh=findViewById(R.id.smartRefresh);
        recyclerView=findViewById(R.id.recyclerView);
        et_search=findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Triggers on the IME send action or on an Enter key event. The event can be null,
                // so it is checked before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEND||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //点击搜索要做的事情：
                    String text=v.getText().toString();
                    // A new keyword starts again from page 1 and stays in mParams for later
                    // refreshes and load-more pages until the next search replaces it.
                    currentPageIndex=1;
                    mParams.put("pageindex",currentPageIndex);
                    mParams.put("keyword",text);
                    loadMemberList();

                    return true;
                }
                return false;
            }
        });
        initSwipeLayout();
        initRecyclerView();
    }

    private void initSwipeLayout() {
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPageIndex=1;
                mParams.put("pageindex",currentPageIndex);
                loadMemberList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advances before the request, and onError undoes it on failure.
                currentPageIndex=currentPageIndex+1;
                mParams.put("pageindex",currentPageIndex);
                loadMemberList();
            }
        });
    }
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                10, R.color.bg_main));
       // This adapter is given to the RecyclerView directly, without a wrapper.
       contactMemberAdapter = new ContactMemberManaterAdapter(this);

        recyclerView.setAdapter(contactMemberAdapter);
    }

    @Override
    protected void initEvent() {

    }

    private void loadMemberList() {
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getMemberList(mParams), this, new HttpRxCallback<GroupMemberListBean>(mContext) {
            @Override
            public void onReqSuccess(Response<GroupMemberListBean> response) {

                ArrayList<GroupMemberBean> ds = response.getData().getDs();
                // Page 1, from the initial load, a refresh or a search, replaces the rows, and any
                // later page is appended.
                if (currentPageIndex == 1) {
                    contactMemberAdapter.clear();
                }
                contactMemberAdapter.addData(ds);
                // With a page size of 20, a 20-row page keeps load-more on and a 7-row page turns
                // it off.
                if (ds.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                    smartRefresh.setEnableLoadmore(false);
                } else {
                    smartRefresh.setEnableLoadmore(true);
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
            }

            @Override
            public void onError(int code, String msg) {
                // The page never drops below 1. mParams is updated too, so the next load-more asks
                // for the failed page again.
                if (currentPageIndex > 1) {
                    currentPageIndex = currentPageIndex - 1;
                    mParams.put("pageindex", currentPageIndex);
                }
                smartRefresh.finishRefresh();
                smartRefresh.finishLoadmore();
                // Unlike the two manager screens, this one shows the error message to the user.
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initData() {
        mParams=new HashMap<>();
        mParams.put("pageindex",currentPageIndex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("group_id",getIntent().getStringExtra("KEY_ID"));
        // With is_admin 0, the query returns the group's ordinary members.
        mParams.put("is_admin",0);
        loadMemberList();
    }

    @Override
    protected void onClickEvent(View v) {

    }
}
