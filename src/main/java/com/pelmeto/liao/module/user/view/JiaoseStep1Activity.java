/*
 * First step of a two-step choice: the user picks one option from a server list, the pick is saved
 * as role_type, and then the second step opens with that option. initData loads the options
 * through JiaosePresenter, and bindJiaoseOne shows them with the server's current choice
 * pre-checked. Next saves the pick through UserInfoPresenter.upDateUserInfo. Its callback fetches
 * user info again, and only that fetch's callback, getUserInfo, starts JiaoseStep2Activity. The
 * activity adds itself to AppApplication's temporary pages and calls clearTempPage when destroyed.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.user.adapter.JiaoSeStep1Adapter;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.JiaosePresenter;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IJiaoseView;
import com.pelmeto.liao.module.user.view.iface.IUpdateUserInfoView;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class JiaoseStep1Activity extends BaseActivity implements IJiaoseView, IUserRefreshView, IUpdateUserInfoView {

    private JiaoSeStep1Adapter mAdapter;
    private JiaosePresenter jiaosePresenter;
    private UserInfoPresenter userInfoPresenter;

    /**
     * Option picked on the last Next tap; it is also the extra handed to step 2 once user info
     * comes back.
     */
    private JiaoseOneBean jiaoseOneBean = null;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_jiaose_step1);
    }

    @Override
    protected void initView() {
        setTitleText("企业类型");
        // Adds this screen to the app's temporary page list, which onDestroy clears through
        // clearTempPage.
        AppApplication.getInstance().getTempPages().add(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager mVirtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(mVirtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps up to 10 spare views of item type 0 in the pool set just above.
        viewPool.setMaxRecycledViews(0, 10);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(mVirtualLayoutManager, true);
        // The constructor argument is the gap between items, 14dp here, with 28dp margins on the
        // left, right and top.
        LinearLayoutHelper helper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 14));
        helper.setMarginLeft(ScreenUtils.dpToPxInt(mContext, 28));
        helper.setMarginRight(ScreenUtils.dpToPxInt(mContext, 28));
        helper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 28));
        mAdapter = new JiaoSeStep1Adapter(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<JiaoseOneBean>() {
            @Override
            public void onItemClick(View view, JiaoseOneBean data) {
                // Single choice: every option is unchecked before the tapped one is checked, then
                // the whole list is redrawn.
                for (JiaoseOneBean jiaoseOneBean : mAdapter.getDatas()) {
                    jiaoseOneBean.setChecked(false);
                }
                data.setChecked(true);
                mAdapter.notifyDataSetChanged();
            }
        });
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {
        // nextTv sends its click to onClickEvent through this activity's listener.
        findViewById(R.id.nextTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        jiaosePresenter = new JiaosePresenter(this, this);
        userInfoPresenter = new UserInfoPresenter(this, this);
        jiaosePresenter.getJiaoseStepOne();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppApplication.getInstance().clearTempPage();
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rightTv:
                // rightTv goes straight to WansanInfoActivity without saving a choice.
                startActivity(new Intent(mContext, WansanInfoActivity.class));
                break;
            case R.id.nextTv:
                // Keeps the last checked option in list order. The field isn't reset first, so if
                // nothing is checked it keeps its earlier value, which is null until a first pick.
                for (JiaoseOneBean jiaoseOneBean : mAdapter.getDatas()) {
                    if (jiaoseOneBean.isChecked()) {
                        this.jiaoseOneBean = jiaoseOneBean;
                    }
                }
                if (this.jiaoseOneBean != null) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("role_type", this.jiaoseOneBean.getId());
                    // Only role_type is sent. Moving on waits for upDateUserInfo and then
                    // getUserInfo.
                    userInfoPresenter.upDateUserInfo(params);
                } else {
                    showToast("请选择一个角色");
                }
                break;
        }
    }

    @Override
    public void upDateUserInfo(String msg) {
        // Once the save succeeds, user info is fetched again before step 2 opens.
        userInfoPresenter.getUserInfo();
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // The user info argument isn't read; the saved option goes to step 2 as a Serializable
        // extra under KEY_BEAN.
        startActivity(new Intent(mContext, JiaoseStep2Activity.class).putExtra(KeyConstant.KEY_BEAN, jiaoseOneBean));
    }

    @Override
    public void bindJiaoseOne(ArrayList<JiaoseOneBean> datas) {
        if (datas != null) {
            for (JiaoseOneBean jiaoseOneBean : datas) {
                // choose 1 marks an option the server already has as chosen, so it starts checked.
                // If several options carry it, each is checked and Next keeps the last one.
                if (jiaoseOneBean.getChoose() == 1) {
                    jiaoseOneBean.setChecked(true);
                }
            }
            // A null list leaves the adapter unchanged.
            mAdapter.changeData(datas);
        }
    }

    @Override
    public void bindJiaoseTwo(ArrayList<JiaoseOneBean> jiaoseTwoBeans) {

    }
}
