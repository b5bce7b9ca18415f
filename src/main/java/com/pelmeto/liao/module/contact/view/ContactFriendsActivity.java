/*
 * Shows the user's friends sorted and indexed by a letter side bar, with local name filtering and
 * a badge for pending friend requests. The list is requested in every onResume and again when an
 * UPDATE_FRIEND_DATA broadcast arrives; UPDATE_NEWFRIEND_COUNT makes UserInfoPresenter fetch user
 * info, whose result refreshes the badge. getFriendList keeps the full response in mList and a
 * sorted copy in changeList, and filterData rebuilds changeList from mList. The receiver is
 * registered in init and unregistered in onDestroy.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.module.contact.adapter.ContactFriendAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IGroupManagerView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.SideBar;
import com.pelmeto.liao.wiget.StickyRecyclerHeaderViewDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * 我的好友
 */

public class ContactFriendsActivity extends BaseActivity implements IUserRefreshView, IGroupManagerView {

    private ContactFriendAdapter mAdapter;
    private RecyclerView recyclerView;

    private LinearLayoutManager mLayoutManager;
    private TextView anno;
    private SideBar sideBar;
    private TextView tv_newFriendCount;

    /**
     * Stays null until the first getFriendList result, so filterData does nothing before data has
     * loaded.
     */
    private ArrayList<GroupMemberBean> changeList;
    /**
     * Holds the list object from the last response itself, used as the source each time a filter
     * is applied.
     */
    private ArrayList<GroupMemberBean> mList;

    private ContactPresenter mContactPresenter;
    private UserInfoPresenter userInfoPresenter;
    private UpdeReciver updeReciver;
    /**
     * A new empty map is made on every onResume, and the broadcast receiver reuses whichever map
     * was made last.
     */
    private HashMap<String, Object> hashMap;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_friend);
        // Registered in init so broadcasts reach the screen for its whole lifetime, matched by the
        // unregister in onDestroy.
        updeReciver = new UpdeReciver();
        IntentFilter intentFilter = new IntentFilter("UPDATE_FRIEND_DATA");
        intentFilter.addAction("UPDATE_NEWFRIEND_COUNT");
        registerReceiver(updeReciver, intentFilter);
    }

    @Override
    protected void initView() {
        setTitleText("我的好友");
        initRecyclerView();
        initSideBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the badge from cached user info first, then reloads the friend list; both rely on
        // objects created in initData.
        upDateNewCount();
        hashMap = new HashMap<>();
        mContactPresenter.getFriendList(hashMap);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);

        mAdapter = new ContactFriendAdapter(this);
        tv_newFriendCount = (TextView) findViewById(R.id.tv_newFriendCount);
        initHeaderView();
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean item) {
                // Rows without a name are not opened and only show a toast.
                if (!TextUtils.isEmpty(item.getName())) {

                    startActivity(new Intent(ContactFriendsActivity.this, GroupMemberDetailNewActivity.class)
                            .putExtra("KEY_ID", item.getId())
                            .putExtra("KEY_FROM_TYPE", 1));
                } else {
                    showToast("该好友不存在");
                }
            }
        });

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        // The decoration reads section information from mAdapter to draw sticky letter headers.
        recyclerView.addItemDecoration(new StickyRecyclerHeaderViewDecoration(mAdapter));

        recyclerView.setAdapter(mAdapter);
    }

    private void initHeaderView() {
        final EditText et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                    //点击搜索的时候隐藏软件盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager
                            .HIDE_NOT_ALWAYS);

                    // Filtering happens on Enter, but returning false lets the key event continue
                    // to other handlers.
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
                // Typing does not filter by itself; only emptying the field restores the full list
                // without pressing Enter.
                if (StringUtil.isEmpty(s.toString())) {
                    filterData("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.ll_new_friend).setOnClickListener(this);
        findViewById(R.id.ll_add_friend).setOnClickListener(this);
        findViewById(R.id.ll_create_group).setOnClickListener(this);
        findViewById(R.id.ll_gongzhonghao).setOnClickListener(this);
        findViewById(R.id.ll_group_chat).setOnClickListener(this);
    }

    private void filterData(String filterStr) {

        if (changeList != null) {
            changeList.clear();

            // An empty filter copies every friend; otherwise names are kept when they contain the
            // text, compared with case-sensitive String.contains, and null names never match.
            if (TextUtils.isEmpty(filterStr)) {
                changeList.addAll(mList);
            } else {
                for (GroupMemberBean label : mList) {
                    if (label.getName() != null && label.getName().contains(filterStr)) {
                        changeList.add(label);
                    }
                }
            }

            // Sorting relies on GroupMemberBean's natural ordering, which keeps the sections the
            // side bar jumps to in order.
            Collections.sort(changeList);
            mAdapter.clear();

            if (changeList != null && changeList.size() > 0) {
                mAdapter.addData(changeList);
            }
        }
    }

    private void initSideBar() {
        sideBar = (SideBar) findViewById(R.id.sideBar);
        anno = (TextView) findViewById(R.id.anno);
        anno.setVisibility(View.GONE);
        sideBar.setTextView(anno);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {

                // Looks up the first row of the touched letter's section; -1 means no friend falls
                // in that section, so the list does not scroll.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // Offset 0 places the section's first row at the top of the list.
                    mLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

        // Both presenters are created here and used later by onResume and the broadcast receiver.
        mContactPresenter = new ContactPresenter(this, this);
        userInfoPresenter = new UserInfoPresenter(this, this);

    }

    @Override
    protected void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.ll_new_friend:

                startActivity(new Intent(this, ContactNewFriendsActivity.class));

                break;

            case R.id.ll_add_friend:

                startActivity(new Intent(this, ContactAddFriendCategoryActivity.class));

                break;

            case R.id.ll_create_group:

                // Opens the group creation screen with KEY_TYPE 0.
                startActivity(new Intent(this, ContactCreateTypeActivity.class)
                        .putExtra("KEY_TYPE", 0));
                break;

            case R.id.ll_group_chat:

                // Opens the contact list screen with KEY_TYPE 5.
                startActivity(new Intent(this, ContactListActivity.class)
                        .putExtra("KEY_TYPE", 5));

                break;
        }
    }

    @Override
    public void getFriendList(ArrayList<GroupMemberBean> list) {

        mList = list;

        // A fresh copy is sorted so that mList keeps the order it arrived in.
        changeList = new ArrayList<>();
        changeList.addAll(mList);

        Collections.sort(changeList);
        mAdapter.clear();

        // Rows are added only when the list is non-empty, so an empty response leaves the adapter
        // cleared.
        if (changeList.size() > 0) {
            mAdapter.addData(changeList);
        }
    }

    class UpdeReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than the two registered ones are ignored.
            if ("UPDATE_FRIEND_DATA".equals(intent.getAction())) {
                mContactPresenter.getFriendList(hashMap);

            } else if ("UPDATE_NEWFRIEND_COUNT".equals(intent.getAction())) {
                userInfoPresenter.getUserInfo();
            }
        }
    }

    @Override
    public void getUserInfo(UserInfoBean infoBean) {
        // Stores the new info in the application object first, so upDateNewCount reads the fresh
        // apply count.
        AppApplication.getInstance().setUserInfo(infoBean);
        upDateNewCount();
    }

    private void upDateNewCount() {

        UserInfoBean bean = AppApplication.getInstance().getUserInfoBean();

        if (bean != null) {

            // A positive count shows the badge with that number; 0 or less hides it, and null user
            // info leaves it as it was.
            if (bean.getSwitch_apply_count() > 0) {
                tv_newFriendCount.setVisibility(View.VISIBLE);
                tv_newFriendCount.setText("" + bean.getSwitch_apply_count());
            } else {
                tv_newFriendCount.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown, pairing with the registration in init.
        unregisterReceiver(updeReciver);
        super.onDestroy();
    }

    @Override
    public void addFriendToGroup(String groupId) {

    }

    @Override
    public void removeFriendToGroup(String groupId) {

    }
}
