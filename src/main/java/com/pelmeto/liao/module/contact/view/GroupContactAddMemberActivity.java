/*
 * Lets the user pick friends and add them to the group given by KEY_GROUP_ID. initData asks
 * ContactPresenter for the friend list, sending that group id as not_in_group. getFriendList keeps
 * the reply in mList and shows a sorted copy, changeList. The search box filters that copy by
 * name, tapping a row toggles its checked flag, and the side bar jumps to the first row for a
 * letter. The finish button sends the checked ids to addFriendToGroup, and a successful reply
 * closes the screen with RESULT_OK.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.module.contact.adapter.ContactSelectAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupManagerView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.SideBar;
import com.pelmeto.liao.wiget.StickyRecyclerHeaderViewDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class GroupContactAddMemberActivity extends BaseActivity implements IGroupManagerView {

    private RecyclerView recyclerView;

    private LinearLayoutManager mLayoutManager;
    private ContactSelectAdapter mAdapter;

    private SideBar sideBar;
    private TextView anno;

    private ContactPresenter mContactPresenter;
    /**
     * The full friend list from the latest getFriendList reply, kept unsorted as the source for
     * every filter.
     */
    private ArrayList<GroupMemberBean> mList;
    /**
     * What the adapter shows: a filtered, sorted subset of mList holding the same bean objects, so
     * a checked flag set on a row survives later filtering. It stays null until the first reply
     * arrives.
     */
    private ArrayList<GroupMemberBean> changeList;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_group_contact_addmember);
    }

    @Override
    protected void initView() {
        setTitleText("添加好友");
        setRightTvText("完成");
        initRecyclerView();
        initSideBar();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        mAdapter = new ContactSelectAdapter(this);
        initHeaderView(); // Set up the search box
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {

            @Override
            public void onItemClick(View view, GroupMemberBean item) {
                // The checked flag lives on the bean itself rather than in the adapter;
                // notifyDataSetChanged redraws every row so the new state becomes visible.
                if (item.isChecked()) {
                    item.setChecked(false);
                } else {
                    item.setChecked(true);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new StickyRecyclerHeaderViewDecoration(mAdapter));
        recyclerView.setAdapter(mAdapter);
    }

    private void initHeaderView() {

        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter starts a search, so a single press does not filter
                // twice, and the keyboard is hidden first. Returning false leaves the key for the
                // EditText to handle as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    filterData(et_search.getText().toString());
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box restores the whole list without waiting for Enter; any other
                // edit does nothing until Enter is pressed.
                if (StringUtil.isEmpty(s.toString())) {
                    filterData("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void filterData(String filterStr) {
        // changeList is reused and sorted again after each refill, since mList is unsorted.
        if (changeList == null) {
            // Before the friend list has arrived there is nothing to filter, so a search is
            // ignored.
            return;
        }
        changeList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            changeList.addAll(mList);
        } else {
            for (GroupMemberBean contactBean : mList) {
                // Matching is a case-sensitive substring test on the name, and a member without a
                // name never matches a non-empty search. For example, "ab" matches "xabc" but not
                // "XABC".
                if (contactBean.getName() != null && contactBean.getName().contains(filterStr)) {
                    changeList.add(contactBean);
                }
            }
        }
        Collections.sort(changeList);
        mAdapter.clear();
        mAdapter.addData(changeList);
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        anno = (TextView) findViewById(R.id.anno);
        // The letter overlay starts hidden and is handed to the side bar.
        anno.setVisibility(View.GONE);
        sideBar.setTextView(anno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar
                .OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A position of -1 means no row starts with that letter, so the list stays where
                // it is; otherwise that row is scrolled to the top with zero offset.
                if (position != -1) {
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }

            }
        });
    }


    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        HashMap<String, Object> params = new HashMap();
        // The group id from KEY_GROUP_ID is sent as not_in_group with the friend-list request.
        params.put("not_in_group", getIntent().getStringExtra("KEY_GROUP_ID"));
        mContactPresenter.getFriendList(params);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                ArrayList<GroupMemberBean> checkedList = new ArrayList<>();
                // Only the rows now shown are scanned, so a member who was checked earlier but is
                // hidden by the current search is not sent.
                ArrayList<GroupMemberBean> shownList = mAdapter.getDatas();
                for (GroupMemberBean bean : shownList) {
                    if (bean.isChecked()) {
                        checkedList.add(bean);
                    }
                }
                if (checkedList.size() == 0) {
                    showToast("请选择联系人");
                    return;
                }
                // Ids are joined with commas and the trailing comma is cut off: ids 3 and 7 give
                // "3,7," and then "3,7".
                StringBuilder idBuilder = new StringBuilder();
                for (GroupMemberBean bean : checkedList) {
                    idBuilder.append(bean.getId() + ",");
                }
                String id = idBuilder.toString();
                if (idBuilder.length() > 0 && id.endsWith(",")) {
                    id = id.substring(0, idBuilder.length() - 1);
                }
                HashMap<String, Object> mParams = new HashMap();
                mParams.put("group_id", getIntent().getStringExtra("KEY_GROUP_ID"));
                mParams.put("ids", id);
                mContactPresenter.addFriendToGroup(mParams);
                break;
            default:
                break;
        }
    }

    /**
     * A null reply leaves mList and changeList as they were, so filterData keeps ignoring searches
     * if no list has arrived yet.
     */
    @Override
    public void getFriendList(ArrayList<GroupMemberBean> mList) {
        if (mList != null) {
            this.mList = mList;
            changeList = new ArrayList<>();
            changeList.addAll(this.mList);
            Collections.sort(changeList);
            mAdapter.clear();
            mAdapter.addData(changeList);
        }
    }

    @Override
    public void addFriendToGroup(String message) {
        showToast(message);
        // RESULT_OK tells the calling screen that members were added before this screen closes.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void removeFriendToGroup(String message) {

    }

}
