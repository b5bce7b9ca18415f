/*
 * Lets the user choose group members to promote to administrator. It pages through the members of
 * the group whose id comes in the KEY_ID extra, querying with is_admin 2, and shows them in a
 * pull-to-refresh list with an optional keyword search. On confirm it sends every member that the
 * adapter marks with is_admin 1 back to the server. Search, refresh and load-more all write into
 * the shared mParams map and the currentPageIndex counter, then call loadMemberList. That callback
 * clears the adapter only for page 1. A successful submit returns RESULT_OK so the calling screen
 * can reload.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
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

public class ManagerAddActivity  extends BaseActivity {
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * This wrapper is the adapter the RecyclerView is given, while clear, addData and getDatas
     * calls go to groupMemberManagerAdapter, which holds the rows.
     */
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    private GroupMemberManagerAdapter groupMemberManagerAdapter;
    /**
     * Request parameters shared by every list load and changed in place. The map is null until
     * initData runs, and every listener set up in initView writes into it.
     */
    private HashMap<String, Object> mParams;
    /**
     * The 1-based page number of the most recent list request. It is copied into mParams under
     * "pageindex" before each load.
     */
    private int currentPageIndex=1;
    private EditText et_search;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_add_manager);
    }

    @Override
    protected void initView() {
        setTitleText("添加管理员");
        setRightTvText("完成");
        smartRefreshLayout=findViewById(R.id.swipeRefreshLayout);
        recyclerView=findViewById(R.id.recyclerView);
        et_search=findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send action or on an Enter key event. The event can be null, so
                // it is checked before its key code is read.
                if (actionId == EditorInfo.IME_ACTION_SEND||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //点击搜索要做的事情：
                    String text=v.getText().toString();
                    // A search restarts at page 1 so the success callback replaces the old rows.
                    // The keyword stays in mParams, so later refreshes and load-more pages keep
                    // the same filter.
                    currentPageIndex=1;
                    mParams.put("pageindex",currentPageIndex);
                    mParams.put("keyword",text);
                    loadMemberList();

                    // Returning true consumes the action. Any other action returns false and keeps
                    // its default behaviour.
                    return true;
                }
                return false;
            }
        });
        initSwipeLayout();
        initRecyclerView();
    }

    private void initSwipeLayout() {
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
                // The page is advanced before the request. onError steps it back if the request
                // fails.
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
        groupMemberManagerAdapter = new GroupMemberManagerAdapter(this,GroupMemberManagerAdapter.MANAGER);
        // The same KEY_ID group id is later sent in both the list and the submit requests.
        groupMemberManagerAdapter.setGroupId(getIntent().getStringExtra("KEY_ID"));
         mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(groupMemberManagerAdapter);
        recyclerView.setAdapter(mHeaderAndFooterRecyclerViewAdapter);


    }

    @Override
    protected void initEvent() {
        // Only tv_comfirm is registered here. onClickEvent also treats rightTv as a submit.
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The map is built here, so search, refresh and load-more must not fire before initData
        // has run.
        mParams=new HashMap<>();
        mParams.put("pageindex",currentPageIndex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("group_id",getIntent().getStringExtra("KEY_ID"));
        // This screen lists members with is_admin 2, where ManagerManagerActivity asks for 1 and
        // ManagerMemberActivity for 0.
        mParams.put("is_admin",2);
        loadMemberList();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
              case R.id.rightTv:
            case R.id.tv_comfirm:
                addManager();
                break;
        }
    }

    /**
     * Collects the ids of all rows whose is_admin is 1 in the adapter's current data, so only
     * pages already loaded count. Each id is followed by a comma: flagged ids 5 and 9 give "5,9,",
     * and no flagged rows give "".
     */
    private void addManager() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("group_id", getIntent().getStringExtra("KEY_ID"));
        String ids="";
        for (GroupMemberBean next : groupMemberManagerAdapter.getDatas()) {
            if(next.getIs_admin()==1){
                ids+=next.getId()+",";
            }
        }
       params.put("ids",ids);
       // The request goes through the same deleteManager call that ManagerManagerActivity uses
       // with is_admin 0. Here it carries 1.
       params.put("is_admin",1);
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).deleteManager(params), this, new HttpRxCallback<Object>(mContext) {
            @Override
            public void onReqSuccess(Response<Object> response) {
                showToast(response.getMsg());
                // ManagerManagerActivity starts this screen with request code 300 and reloads from
                // page 1 when it sees RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            // On failure the screen stays open and nothing is shown here.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }
    private void loadMemberList() {
        HttpRxServer.addRequest(RetrofitFactory.create(ContactApi.class).getMemberList(mParams), this, new HttpRxCallback<GroupMemberListBean>(mContext) {
            @Override
            public void onReqSuccess(Response<GroupMemberListBean> response) {

                ArrayList<GroupMemberBean> ds = response.getData().getDs();
                // Page 1 replaces the rows, and any later page is appended.
                if (currentPageIndex == 1) {
                    groupMemberManagerAdapter.clear();
                }
                groupMemberManagerAdapter.addData(ds);
                // A page shorter than the page size means there is nothing more to fetch. If the
                // size were 20, a page of 20 rows keeps load-more on and a page of 7 turns it off.
                if (ds.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                    smartRefreshLayout.setEnableLoadmore(false);
                } else {
                    smartRefreshLayout.setEnableLoadmore(true);
                }
                // Both finish calls run because either a refresh or a load-more may have started
                // this request.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }

            @Override
            public void onError(int code, String msg) {
                // Undoes the load-more increment, never below 1. Since "pageindex" in mParams is
                // left as is, the next load-more sets the same failed page again.
                if (currentPageIndex > 1) {
                    currentPageIndex = currentPageIndex - 1;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadmore();
            }
        });
    }

}
