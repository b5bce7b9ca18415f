/*
 * Lists users from the getUserData endpoint in a plain RecyclerView, twelve per request. It uses
 * the registration list when the title argument is "今日注册" and the active-user list otherwise.
 * Unlike YouliaoFriendFragment, it has no header wrapper, no more-row handling, no event
 * subscription and no pop dialog.
 */
package com.pelmeto.liao.module.youliao.view;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.http.retrofit.HttpRxServer;
import cn.bramemex.mvp.rx.http.retrofit.Response;
import cn.bramemex.mvp.rx.http.retrofit.RetrofitFactory;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.base.HttpRxCallback;
import com.pelmeto.liao.module.common.modle.CommonApi;
import com.pelmeto.liao.module.contact.adapter.ContactAddFriendAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.mine.entity.RegisterUserBean;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;

public class YouliaoVipFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private ContactAddFriendAdapter mAdapter;
    private HashMap<String, Object> mParams;
    private int mCurrentPageIndex = 1;
    private int mType;
    private String mTitle;


    @Override
    protected int getContentResId() {
        return R.layout.fragment_youliao_friend;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initView() {
        recyclerView = mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        // The adapter is set on the RecyclerView directly. A tapped row opens
        // GroupMemberDetailNewActivity with the member id under KEY_ID.
        mAdapter = new ContactAddFriendAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<GroupMemberBean>() {
            @Override
            public void onItemClick(View view, GroupMemberBean item) {
                mContext.startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", item.getId()));
            }
        });
        mAdapter.setListType(2);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageIndex);
        // Twelve rows per request. time_type comes from KEY_TYPE and defaults to 0.
        mParams.put("pagesize", 12);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt("KEY_TYPE", 0);
            mTitle = bundle.getString("KEY_TITLE");
            mParams.put("time_type", mType);
        }
        // Any title other than "今日注册", including null, selects GetActiveUserList, so a request is
        // always sent.
        if ("今日注册".equals(mTitle)) {
            mParams.put("action", "GetRegUserList");
        } else {
            mParams.put("action", "GetActiveUserList");
        }
        loadGroupFriend();
    }

    @Override
    protected void onClickEvent(View view) {

    }


    private void loadGroupFriend() {
        HttpRxServer.addRequest(RetrofitFactory.create(CommonApi.class).getUserData(mParams), new HttpRxCallback<RegisterUserBean>(mContext) {
            @Override
            public void onReqSuccess(Response<RegisterUserBean> response) {
                Log.i("TAG", "------data>size:" + response.getMsg());
                // Only status 1 updates the list. Because mCurrentPageIndex stays at 1, each
                // success replaces the rows, while a failure leaves them as they are without
                // notice.
                if (response.getStatus() == 1) {
                    ArrayList<GroupMemberBean> data = response.getData().getDs();
                    Log.i("TAG", "------data>size:" + data.size());
                    if (mCurrentPageIndex == 1) mAdapter.clear();
                    mAdapter.addData(data);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }


    /**
     * 创建实例
     */
    public static Fragment create() {
        // The bundle is empty, so initData sees mTitle as null and mType as 0. It therefore
        // requests GetActiveUserList with time_type 0.
        Bundle args = new Bundle();
        YouliaoVipFragment fragment = new YouliaoVipFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
