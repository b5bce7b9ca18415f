package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.trend.entity.SerializableMap;
import com.pelmeto.liao.module.trend.view.PinglunMeActivity;
import com.pelmeto.liao.module.trend.view.WeiboMessageWeiboActivity;
import com.pelmeto.liao.module.trend.view.ZanActivity;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.GroupShengqingActivity;
import com.pelmeto.liao.module.user.view.GroupTongzhiActivity;
import com.pelmeto.liao.module.user.view.MessageSystemActivity;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;

import java.util.HashMap;
import java.util.Map;

/**
 * Message centre. Shows an unread badge for each category and opens that category's screen on
 * click.
 */
public class MessageActivity extends BaseActivity implements IUserRefreshView {

    private TextView tv_message_system;
    private TextView tv_message_tongzhi;
    private TextView tv_message_shengqing;
    private TextView tvPinglunMeNumber;
    private TextView tvZhuanfaMeNumber;
    private TextView tv_message_zan;
    /**
     * Request code for the screens started for result. Badges are fetched again in onResume
     * whenever this screen comes back into view.
     */
    private final int MESSAGE_TIP_UPDATE = 20;
    private TextView tv_message_aite;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_message);
    }

    @Override
    protected void initView() {

        setTitleText("我的消息");


        tv_message_system = (TextView) findViewById(R.id.tv_message_system);
        tv_message_tongzhi = (TextView) findViewById(R.id.tv_message_tongzhi);
        tv_message_shengqing = (TextView) findViewById(R.id.tv_message_shengqing);

        tvPinglunMeNumber = (TextView) findViewById(R.id.tvPinglunMeNumber);
        tvZhuanfaMeNumber = (TextView) findViewById(R.id.tvZhuanfaMeNumber);
        tv_message_zan = (TextView) findViewById(R.id.tv_message_zan);
        tv_message_aite = (TextView) findViewById(R.id.tv_message_aite);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_system).setOnClickListener(this);
        findViewById(R.id.rl_tongzhi).setOnClickListener(this);
        findViewById(R.id.rl_shengqing).setOnClickListener(this);
        findViewById(R.id.rl_zanme).setOnClickListener(this);
        findViewById(R.id.rlPinglunMe).setOnClickListener(this);
        findViewById(R.id.rlZhuanfaMe).setOnClickListener(this);
        findViewById(R.id.rl_aiteme).setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // User info is requested on every resume, so the badges update after returning from any
        // message screen.
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter(this, this);

        userInfoPresenter.getUserInfo();

    }

    private void bindTips() {

        // Reads the app-wide cached user info, not the callback argument. With no cached user,
        // every badge keeps its current state.
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();

        if (userInfoBean != null) {
            // Each badge is hidden when its count is 0 or below and shown with the count
            // otherwise.
            if (userInfoBean.getMessage_new_count() > 0) {
                tv_message_system.setVisibility(View.VISIBLE);
                // The system, comment and forward badges are capped: a count of 150 shows "99".
                // The notice, apply and @ badges show the full number.
                if (userInfoBean.getMessage_new_count() > 99) {
                    tv_message_system.setText("99");
                } else {
                    tv_message_system.setText(userInfoBean.getMessage_new_count() + "");
                }
            } else {
                tv_message_system.setVisibility(View.GONE);
            }

            if (userInfoBean.getGroup_notice_count() > 0) {
                tv_message_tongzhi.setVisibility(View.VISIBLE);
                tv_message_tongzhi.setText(userInfoBean.getGroup_notice_count() + "");
            } else {
                tv_message_tongzhi.setVisibility(View.GONE);
            }
            if (userInfoBean.getGroup_apply_count() > 0) {
                tv_message_shengqing.setVisibility(View.VISIBLE);
                tv_message_shengqing.setText(userInfoBean.getGroup_apply_count() + "");
            } else {
                tv_message_shengqing.setVisibility(View.GONE);
            }

            if (userInfoBean.getAt_message_count() > 0) {
                tv_message_aite.setVisibility(View.VISIBLE);
                tv_message_aite.setText(userInfoBean.getAt_message_count() + "");
            } else {
                tv_message_aite.setVisibility(View.GONE);
            }

            if (userInfoBean.getThumbup_message_count() > 0) {
                tv_message_zan.setVisibility(View.VISIBLE);
                tv_message_zan.setText((userInfoBean.getThumbup_message_count() + userInfoBean.getThumbup_message_count()) + "");
            } else {
                tv_message_zan.setVisibility(View.GONE);
            }

            if (userInfoBean.getComment_message_count() > 0) {
                tvPinglunMeNumber.setVisibility(View.VISIBLE);
                if (userInfoBean.getComment_message_count() > 99) {
                    tvPinglunMeNumber.setText("99");
                } else {
                    tvPinglunMeNumber.setText(userInfoBean.getComment_message_count() + "");
                }
            } else {
                tvPinglunMeNumber.setVisibility(View.GONE);
            }

            if (userInfoBean.getForward_message_count() > 0) {
                tvZhuanfaMeNumber.setVisibility(View.VISIBLE);
                if (userInfoBean.getForward_message_count() > 99) {
                    tvZhuanfaMeNumber.setText("99");
                } else {
                    tvZhuanfaMeNumber.setText(userInfoBean.getForward_message_count() + "");
                }
            } else {
                tvZhuanfaMeNumber.setVisibility(View.GONE);
            }


        }


    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View view) {

        // The intent and map are built on every click but used only by the forward and @ cases.
        // The "type" value in the map ("3" or "1") and the title are what tell those two cases
        // apart.
        Intent intent = new Intent(MessageActivity.this, WeiboMessageWeiboActivity.class);

        SerializableMap serializableMap = new SerializableMap();
        Map<String, String> map = new HashMap<>();

        switch (view.getId()) {
            case R.id.rl_system:
                startActivity(new Intent(this, MessageSystemActivity.class));
                break;
            case R.id.rl_tongzhi:
                startActivity(new Intent(this, GroupTongzhiActivity.class));
                break;
            case R.id.rl_shengqing:
                startActivity(new Intent(this, GroupShengqingActivity.class));
                break;
            case R.id.rl_zanme:
                // The praise screen is started for result under MESSAGE_TIP_UPDATE.
                Intent intentPraise = new Intent(mContext, ZanActivity.class);
                startActivityForResult(intentPraise, MESSAGE_TIP_UPDATE);
                break;
            case R.id.rlPinglunMe:

                startActivity(new Intent(this, PinglunMeActivity.class));
                break;

            case R.id.rlZhuanfaMe:
                map.put("type", "3");
                serializableMap.setMap(map);
                intent.putExtra(KeyConstant.KEY_BEAN, serializableMap);
                intent.putExtra("KEY_TITLE", "转发");
                startActivityForResult(intent, MESSAGE_TIP_UPDATE);

                break;

            case R.id.rl_aiteme:
                map.put("type", "1");
                serializableMap.setMap(map);
                intent.putExtra(KeyConstant.KEY_BEAN, serializableMap);
                intent.putExtra("KEY_TITLE", "@我的");
                startActivityForResult(intent, MESSAGE_TIP_UPDATE);

                break;

        }
    }

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        // The argument is ignored; bindTips reads the cached user info instead.
        bindTips();
    }
}
