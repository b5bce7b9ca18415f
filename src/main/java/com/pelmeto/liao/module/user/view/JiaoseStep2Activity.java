/*
 * Second step of the choice: it loads sub-options for the option passed in from
 * JiaoseStep1Activity and lets the user check one. The pick is saved as user_type, together with
 * the role_type held in the app's cached user info. initData reads the KEY_BEAN extra and asks
 * JiaosePresenter for the list, which arrives in bindJiaoseTwo. Next calls upDateUserInfo, its
 * callback fetches user info again, and getUserInfo then opens WansanInfoActivity. Like step 1,
 * the activity adds itself to AppApplication's temporary pages.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.graphics.Color;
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
import com.pelmeto.liao.module.user.adapter.JiaoSeStep2Adapter;
import com.pelmeto.liao.module.user.entity.JiaoseOneBean;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.JiaosePresenter;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IJiaoseView;
import com.pelmeto.liao.module.user.view.iface.IUpdateUserInfoView;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;

import java.util.ArrayList;
import java.util.HashMap;

public class JiaoseStep2Activity extends BaseActivity implements IUserRefreshView, IUpdateUserInfoView, IJiaoseView {

    JiaoSeStep2Adapter mAdapter;
    JiaosePresenter jiaosePresenter;
    /**
     * Option picked on the last Next tap. initData's local of the same name doesn't set it, so it
     * stays null until then.
     */
    JiaoseOneBean jiaoseOneBean = null;
    private UserInfoPresenter userInfoPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_jiaose_step2);
    }

    @Override
    protected void initView() {
        setTitleText("角色选择");
        // Joins the temporary page list that JiaoseStep1Activity clears in its onDestroy.
        AppApplication.getInstance().getTempPages().add(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager mVirtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(mVirtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(mVirtualLayoutManager, true);
        // 14dp is the constructor's item gap, but setDividerHeight(2) below replaces it with 2
        // pixels.
        LinearLayoutHelper helper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 14));
        helper.setMarginLeft(ScreenUtils.dpToPxInt(mContext, 28));
        helper.setMarginRight(ScreenUtils.dpToPxInt(mContext, 28));
        helper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        helper.setDividerHeight(2);
        // Background colour that the layout helper draws behind this block of rows.
        helper.setBgColor(Color.parseColor("#F5F5F5"));
        mAdapter = new JiaoSeStep2Adapter(mContext, helper);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<JiaoseOneBean>() {
            @Override
            public void onItemClick(View view, JiaoseOneBean data) {
                // Single choice, as in step 1: clear every check, check the tapped option, then
                // redraw.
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
        findViewById(R.id.nextTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        jiaosePresenter = new JiaosePresenter(this, this);
        userInfoPresenter = new UserInfoPresenter(this, this);
        // Without the extra nothing is requested, so the list stays empty and Next can only show
        // the choose-one toast.
        JiaoseOneBean jiaoseOneBean = (JiaoseOneBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (jiaoseOneBean != null) {
            jiaosePresenter.getJiaoseStepTwo(jiaoseOneBean.getId());
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.nextTv:
                // The last checked option in list order wins; if none is checked, the field keeps
                // its earlier value.
                for (JiaoseOneBean jiaoseOneBean : mAdapter.getDatas()) {
                    if (jiaoseOneBean.isChecked()) {
                        this.jiaoseOneBean = jiaoseOneBean;
                    }
                }
                if (jiaoseOneBean != null) {
                    // role_type comes from the cached user info, not from the step 1 extra. This
                    // relies on the app holding a non-null UserInfoBean.
                    UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("role_type", userInfoBean.getRole_type());
                    // user_type is the id of the sub-option picked here.
                    params.put("user_type", jiaoseOneBean.getId());
                    userInfoPresenter.upDateUserInfo(params);
                } else {
                    showToast("请选择一个角色");
                }
                break;
        }
    }

    @Override
    public void upDateUserInfo(String msg) {
        // Once the save succeeds, user info is fetched again, and navigation waits for
        // getUserInfo.
        userInfoPresenter.getUserInfo();
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // The fetched user info isn't read; reaching this callback is what opens the next screen.
        startActivity(new Intent(mContext, WansanInfoActivity.class));
    }

    @Override
    public void bindJiaoseOne(ArrayList<JiaoseOneBean> datas) {

    }

    @Override
    public void bindJiaoseTwo(ArrayList<JiaoseOneBean> jiaoseTwoBeans) {
        if (jiaoseTwoBeans != null) {
            for (JiaoseOneBean jiaoseOneBean : jiaoseTwoBeans) {
                // Options the server marks with choose 1 start checked; a null list leaves the
                // adapter unchanged.
                if (jiaoseOneBean.getChoose() == 1) {
                    jiaoseOneBean.setChecked(true);
                }
            }
            mAdapter.changeData(jiaoseTwoBeans);
        }
    }
}
