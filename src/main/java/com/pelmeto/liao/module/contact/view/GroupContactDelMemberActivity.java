/*
 * Shows a group's members as a paged, searchable list so the user can tick some and remove them
 * from the group. initData builds one shared parameter map and asks the presenter for page one.
 * Search, pull-to-refresh and load-more each change that map and currentPageIndex before
 * requesting again, and the presenter answers through bindMemberList. The toolbar's right button
 * joins the ticked members' ids and calls removeGroupFriend; removeFriendToGroup then returns
 * RESULT_OK and closes. The listeners read mParams and mContactPresenter, which initData creates,
 * so they rely on initData having run before any user action.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.contact.adapter.ContactSelectAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupManagerView;
import com.pelmeto.liao.module.contact.view.iface.IMemberListView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 群组
 */
public class GroupContactDelMemberActivity extends BaseActivity implements IGroupManagerView, IMemberListView {


    /**
     * Built with this activity as both view interfaces, so its results come back through
     * bindMemberList and removeFriendToGroup.
     */
    private ContactPresenter mContactPresenter;

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;

    private ContactSelectAdapter contactMemberAdapter;

    /**
     * One-based page number shared by search, refresh and load-more; bindMemberList reads it to
     * decide between replacing and appending rows.
     */
    private int currentPageIndex = 1;
    /**
     * The same map is reused for every list request, so a keyword set by a search stays in force
     * for later refreshes and load-more calls.
     */
    private HashMap<String, Object> mParams;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_group_contact_delmember);
    }

    @Override
    protected void initView() {
        setTitleText("删除成员");
        setRightTvText("完成");
        EditText etSearch = findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Runs on the keyboard's send action or a hardware Enter key; event is checked for
                // null because editor actions can arrive without a key event.
                if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String valueStr = v.getText().toString();
                    // Back to page one, so bindMemberList clears the old results instead of
                    // appending the search hits below them.
                    currentPageIndex = 1;
                    mParams.put("pageindex", currentPageIndex);
                    mParams.put("keyword", valueStr);
                    mContactPresenter.getMemberList(mParams);
                    return true;
                }
                return false;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(GroupContactDelMemberActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(GroupContactDelMemberActivity.this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        contactMemberAdapter = new ContactSelectAdapter(this);
        contactMemberAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean item) {
                // The ticked state lives on the bean itself, so it survives as long as the adapter
                // keeps that item.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                contactMemberAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(contactMemberAdapter);
        smartRefresh = (SmartRefreshLayout) findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPageIndex = 1;
                mParams.put("pageindex", currentPageIndex);
                mContactPresenter.getMemberList(mParams);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so after page 1 a load-more asks for page
                // 2.
                currentPageIndex += 1;
                mParams.put("pageindex", currentPageIndex);
                mContactPresenter.getMemberList(mParams);
            }
        });
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", currentPageIndex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        // getStringExtra yields null when the caller passed no group id, and that null is sent as
        // is.
        mParams.put("group_id", getIntent().getStringExtra("KEY_GROUP_ID"));//	群ID
        mParams.put("is_admin", 0);
        mContactPresenter.getMemberList(mParams);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rightTv:
                ArrayList<GroupMemberBean> checkMemberList = new ArrayList<>();
                // Scans every row the adapter holds, covering all pages loaded so far.
                for (GroupMemberBean item : contactMemberAdapter.getDatas()) {
                    if (item.isChecked()) {
                        checkMemberList.add(item);
                    }
                }
                if (checkMemberList.size() == 0) {
                    showToast("请选择群成员");
                    return;
                }
                String userIds = "";
                for (GroupMemberBean item : checkMemberList) {
                    // Each id gets a trailing comma, so ids 5 and 9 build "5,9," here.
                    userIds += item.getId() + ",";
                }
                // Drops the last comma, turning "5,9," into "5,9".
                if (userIds.length() > 0 && userIds.endsWith(",")) {
                    userIds = userIds.substring(0, userIds.length() - 1);
                }
                // This request carries only the joined ids, not the group id held in mParams.
                HashMap<String, Object> params = new HashMap<>();
                params.put("ids", userIds);
                mContactPresenter.removeGroupFriend(params);
                break;

        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void bindMemberList(GroupMemberListBean bean) {
        ArrayList<GroupMemberBean> listContactBean = bean.getDs();
        if (listContactBean != null) {
            // On page one the adapter is emptied first; on later pages rows are added after the
            // existing ones.
            if (currentPageIndex == 1) {
                contactMemberAdapter.clear();
            }
            contactMemberAdapter.addData(listContactBean);
            // A page with fewer rows than the page size means the end of the list, so load-more is
            // switched off; a full page keeps it on.
            if (listContactBean.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }
        // Both spinners are stopped even when the list is null, so neither a refresh nor a
        // load-more stays stuck.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    @Override
    public void addFriendToGroup(String msg) {

    }

    @Override
    public void removeFriendToGroup(String msg) {
        // The message is ignored; RESULT_OK tells the calling screen that members were removed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getFriendList(ArrayList<GroupMemberBean> listMemberBean) {

    }
}
