/*
 * Lets the user pick one of three categories by tapping one of three layouts, then opens
 * UserInfoActivity with the chosen number under "KEY_TYPE". On creation it asks CommonPresenter
 * for the user's info. When that info arrives, it is stored in AppApplication and a UserEvent is
 * posted on RxBus for other screens. The activity adds itself to AppApplication's temp page list,
 * and submitting clears that list before the next screen starts.
 */
package com.pelmeto.liao.module.user.view;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.manager.ActivityStackManager;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.common.presenter.CommonPresenter;
import com.pelmeto.liao.module.common.view.iface.IUserProfileView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.view.iface.IRoleView;

/**
 * 角色选择
 */
public class RoleChooseActivity extends BaseActivity implements IUserProfileView, IRoleView {

    /**
     * The currently chosen layout, kept disabled as the mark of selection; null until the first
     * tap.
     */
    private LinearLayout mSelectLinearLayout;
    /**
     * 1, 2 or 3 for the three layouts; stays 0 if submit is tapped before any choice.
     */
    private int mType;
    private CommonPresenter commonPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_role_choose);
    }

    @Override
    protected void initView() {
        setTitleText("身份选择");

        // Shared list that UserInfoActivity also joins; it is cleared on submit here and in
        // UserInfoActivity.onDestroy.
        AppApplication.getInstance().getTempPages().add(this);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.materiaHangyeLl).setOnClickListener(this);
        findViewById(R.id.zhiZaoHangyeLl).setOnClickListener(this);
        findViewById(R.id.qiTaHangyeLl).setOnClickListener(this);

        findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        commonPresenter = new CommonPresenter(this, this);
        // The result comes back through getUserInfoSuccess or refreshUserInfo on this activity.
        commonPresenter.getUserInfo();
    }

    @Override
    public void refreshUserInfo(UserInfoBean userInfo, boolean isLogin) {
        // When isLogin is false the fresh profile is cached and broadcast; otherwise the stack
        // manager is asked to pop(2).
        if (!isLogin) {
            AppApplication.getInstance().setUserInfo(userInfo);
            RxBus.getDefault().post(new UserEvent());
        } else {
            ActivityStackManager.getManager().pop(2);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // The temp list is cleared before the new activity starts, so UserInfoActivity's
                // own add lands in an empty list.
                AppApplication.getInstance().clearTempPage();
                startActivity(new Intent(mContext, UserInfoActivity.class).putExtra("KEY_TYPE", mType));
                break;
            case R.id.materiaHangyeLl:
                // Re-enabling the previous choice before disabling the tapped one keeps exactly
                // one layout disabled. Tapping the same layout again does nothing, because a
                // disabled view gets no clicks.
                if (mSelectLinearLayout != null) mSelectLinearLayout.setEnabled(true);
                v.setEnabled(false);
                mSelectLinearLayout = (LinearLayout) v;
                mType = 1;
                break;
            case R.id.zhiZaoHangyeLl:
                if (mSelectLinearLayout != null) mSelectLinearLayout.setEnabled(true);
                v.setEnabled(false);
                mSelectLinearLayout = (LinearLayout) v;
                mType = 2;
                break;
            case R.id.qiTaHangyeLl:
                if (mSelectLinearLayout != null) mSelectLinearLayout.setEnabled(true);
                v.setEnabled(false);
                mSelectLinearLayout = (LinearLayout) v;
                mType = 3;
                break;
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfo) {
        AppApplication.getInstance().setUserInfo(userInfo);
        // The bean is stored even when null, but the event is posted only for a non-null profile.
        if (userInfo != null)
            RxBus.getDefault().post(new UserEvent());
    }
}
