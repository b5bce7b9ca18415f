/*
 * Shows the paged list of new-friend entries, lets the user accept or refuse each one, and keeps
 * the list in step through broadcasts. initData builds the shared mParams and loads page 1.
 * Pull-to-refresh, load-more, the search box and the UPDATE_FRIEND_DATA receiver all reuse that
 * map and call ContactPresenter.loadNewFriend, whose result comes back in getNewFriend. Accepting
 * or refusing goes through shenghe to the presenter. Its callback fetches the user info, stores it
 * in AppApplication and broadcasts UPDATE_FRIEND_DATA, which this activity's own receiver turns
 * into a reload of page 1.
 */
package com.pelmeto.liao.module.contact.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.contact.adapter.NewFriendAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IContactNewFriendView;
import com.pelmeto.liao.module.contact.view.iface.IContactShengheView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactNewFriendsActivity extends BaseActivity implements IContactNewFriendView, IUserRefreshView, IContactShengheView {

    //网络请求相关
    private HashMap<String, Object> mParams;
    private ContactPresenter mContactPresenter;

    private NewFriendAdapter newFriendAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefresh;
    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    /**
     * Page number starting at 1. Refresh, search and the receiver reset it to 1, and getNewFriend
     * treats 1 as replacing the list rather than appending to it.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Registered in init and unregistered in onDestroy. These two calls must stay paired: without
     * the unregister the receiver leaks, and unregistering a receiver that was never registered
     * throws.
     */
    private UpdeReciver updeReciver;


    @Override
    protected void onDestroy() {
        // Tells other screens to refresh their new-friend count before this one goes away. The
        // receiver is then unregistered before super.onDestroy.
        sendBroadcast(new Intent("UPDATE_NEWFRIEND_COUNT"));
        unregisterReceiver(updeReciver);
        super.onDestroy();
    }

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_new_friends);
        updeReciver = new UpdeReciver();
        // Only UPDATE_FRIEND_DATA is listened for. getUserInfo sends this same action, so a
        // successful accept or refuse ends with this activity reloading its own list.
        IntentFilter intentFilter = new IntentFilter("UPDATE_FRIEND_DATA");
        registerReceiver(updeReciver, intentFilter);
    }

    @Override
    protected void initView() {
        setTitleText("新朋友");
        setRightTvText("添加朋友");
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(this, 1, 1, R.color.bg_main));
        newFriendAdapter = new NewFriendAdapter(this);
        // A row tap opens the member detail using getUser_id, while the accept and refuse buttons
        // below use getId, so the two ids must not be swapped.
        newFriendAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean groupMemberBean) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                        .putExtra("KEY_ID", groupMemberBean.getUser_id())
                        .putExtra("KEY_FROM_TYPE", 1));
            }
        });
        newFriendAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<GroupMemberBean>() {
            @Override
            public void onChildViewClick(View childView, GroupMemberBean groupMemberBean, int position) {
                // Accept sends status 1 with no remark. Refuse first asks for a reason in a dialog
                // and then sends status 0.
                switch (childView.getId()) {
                    case R.id.tv_recive:
                        shenghe(groupMemberBean.getId(), 1, null);
                        break;

                    case R.id.tv_refues:
                        showRefuseDialog(groupMemberBean.getId());
                        break;
                }
            }
        });
        // The RecyclerView holds the wrapper adapter, which is why getNewFriend notifies the
        // wrapper rather than newFriendAdapter.
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(newFriendAdapter);
        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);

        smartRefresh = findViewById(R.id.smartRefresh);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadNewFriend(mParams);
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index is advanced before the request, so getNewFriend sees the new value
                // when it decides whether to clear the list.
                mCurrentPageIndex++;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadNewFriend(mParams);
            }
        });

        EditText et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ENTER key-down is handled, so one press starts one search. Returning
                // false leaves the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // A new keyword starts again from page 1, so its results replace the old list.
                    mCurrentPageIndex = 1;
                    mParams.put("pageindex", mCurrentPageIndex);
                    mParams.put("keyword", et_search.getText().toString());
                    mContactPresenter.loadNewFriend(mParams);
                }
                return false;
            }
        });

    }

    /**
     * Builds the refusal dialog, sized to the screen width minus 40dp. Touching outside it does
     * not dismiss it. Confirming closes it and sends the typed text as the remark.
     */
    private void showRefuseDialog(String id) {
        Dialog dialog = new Dialog(mContext, R.style.CustomAlertDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_refuse, null);
        EditText et_content = view.findViewById(R.id.et_content);
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shenghe(id, 0, et_content.getText().toString());

            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Builds the request for an accept or refuse. id and status are always sent; remark is added
     * only when StringUtil.isEmpty rejects desc. The accept path passes a null desc.
     */
    private void shenghe(String id, int status, String desc) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("status", status);
        if (!StringUtil.isEmpty(desc)) {
            map.put("remark", desc);
        }
        mContactPresenter.shenghe(map);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ll_contact_mobile).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mContactPresenter = new ContactPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPageIndex);
        mParams.put("keyword", "");
        mContactPresenter.loadNewFriend(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_contact_mobile:
                startActivity(new Intent(this, ContactAddMobileActivity.class));
                break;
            case R.id.rightTv:
                startActivity(new Intent(this, ContactAddFriendCategoryActivity.class));
                break;
        }
    }

    /**
     * Presenter callback after shenghe succeeds. data is not used; the user-info fetch started
     * here is what leads to the broadcasts in getUserInfo.
     */
    @Override
    public void shenghe(Object data) {
        UserInfoPresenter presenter = new UserInfoPresenter(this, this);
        presenter.getUserInfo();
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // Stores the fresh user info app-wide, then broadcasts UPDATE_FRIEND_DATA, which this
        // activity's receiver catches to reload page 1, and UPDATE_NEWFRIEND_COUNT.
        AppApplication.getInstance().setUserInfo(userInfoBean);
        mContext.sendBroadcast(new Intent("UPDATE_FRIEND_DATA"));
        mContext.sendBroadcast(new Intent("UPDATE_NEWFRIEND_COUNT"));
    }


    @Override
    public void getNewFriend(ArrayList<GroupMemberBean> memberBeans) {
        // Page 1 replaces the list and later pages append. A page with fewer items than
        // KEY_COMMONE_PAGE_SIZE is taken as the last one and turns load-more off; a full page
        // turns it back on. Both finish calls run so that the spinner stops whichever gesture
        // started the load.
        if (mCurrentPageIndex == 1) {
            newFriendAdapter.clear();
        }
        newFriendAdapter.addData(memberBeans);
        headerAndFooterRecyclerViewAdapter.notifyDataSetChanged();
        if (memberBeans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefresh.setEnableLoadmore(false);
        } else {
            smartRefresh.setEnableLoadmore(true);
        }
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }

    /**
     * Whenever UPDATE_FRIEND_DATA arrives, reloads page 1 with the current mParams, keyword
     * included.
     */
    class UpdeReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("UPDATE_FRIEND_DATA".equals(action)) {
                mCurrentPageIndex = 1;
                mParams.put("pageindex", mCurrentPageIndex);
                mContactPresenter.loadNewFriend(mParams);
            }
        }
    }
}
