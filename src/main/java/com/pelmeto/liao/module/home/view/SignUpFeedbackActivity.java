/*
 * Shows the confirmation screen after a sign-up, filling its labels from a SignUpBean passed in
 * the launching intent. Once the labels are filled, initData requests calendar read and write
 * permission at runtime and, if granted, writes the event's start and end times into the device
 * calendar through addtoCalender. Four share rows and an optional pay button all report to
 * onClickEvent, which reads the int extra "KEY_ID" from the launching intent both for the share
 * payload and for the ticket order screen. initEvent relies on tv_pay having already been looked
 * up in initView.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.SignUpBean;
import com.pelmeto.liao.module.meeting.view.TicketOrderNewActivity;
import com.pelmeto.liao.utils.CalendarUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SignUpFeedbackActivity extends BaseActivity {

    private TextView tv_tip;
    private TextView tv_no;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_address;
    private TextView tv_money;
    private TextView tv_pay;
    private TextView tv_message;
    /**
     * Stays null when the intent carries no KEY_BEAN extra; then every label keeps its layout text
     * and no calendar permission is requested, because both happen only inside the null check in
     * initData.
     */
    private SignUpBean bean;
    private final int GET_CONTACT = 10;

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_signup_feedback);
    }

    @Override
    protected void initView() {
        setTitleText("报名成功");
        tv_tip = findViewById(R.id.tv_tip);
        tv_no = findViewById(R.id.tv_no);
        tv_title = findViewById(R.id.tv_title);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_address = findViewById(R.id.tv_address);
        tv_money = findViewById(R.id.tv_money);
        tv_pay = findViewById(R.id.tv_pay);
        tv_message = findViewById(R.id.tv_message);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.ll_qq).setOnClickListener(this);
        findViewById(R.id.ll_wechat).setOnClickListener(this);
        findViewById(R.id.ll_sina).setOnClickListener(this);
        findViewById(R.id.ll_weimoment).setOnClickListener(this);

        tv_pay.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        bean = (SignUpBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (bean != null) {

            // Visibility is only ever switched on here, so without a price the pay button keeps
            // whatever visibility the layout declares.
            if (!StringUtil.isEmpty(bean.getCanhui_price())) {
                tv_pay.setVisibility(View.VISIBLE);
            }

            tv_tip.setText(bean.getmMsg());

            tv_no.setText(bean.getSerial_number());
            tv_title.setText(bean.getTitle());
            tv_name.setText(bean.getName());
            tv_time.setText(bean.getTime());
            tv_address.setText(bean.getLocation());
            // A null, empty or "0" price shows "免费"; any other value is prefixed, so a price of
            // "99" is shown as "￥ 99".
            if (StringUtil.isEmpty(bean.getCanhui_price()) || "0".equals(bean.getCanhui_price())) {
                tv_money.setText("免费");
            } else {
                tv_money.setText("￥ " + bean.getCanhui_price());
            }
            tv_message.setText(bean.getRemark());

            // The calendar write is reached only through the granted callback, so bean is already
            // non-null whenever addtoCalender runs; a denial just shows a toast and no event is
            // written.
            AndPermission.with(this)
                    .runtime()
                    .permission("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR")
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            addtoCalender();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            showToast("需要 '日历' 权限,请在系统设置中打开权限！");
                        }
                    })
                    .start();

        }
    }

    /**
     * Parses the bean's start and end strings and hands them to CalendarUtil as epoch
     * milliseconds, together with the title and location.
     */
    private void addtoCalender() {
        try {
            // SimpleDateFormat reads the strings in the device's default time zone, so the stored
            // instant follows that zone; a string that does not match this pattern throws
            // ParseException, which is caught below, and no event is added.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = sdf.parse(bean.getStart_time());
            Date endDate = sdf.parse(bean.getEnd_time());
            CalendarUtil.addCalendarEvent(this, bean.getTitle(), bean.getLocation(), startDate.getTime(), endDate.getTime(), 120);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onClickEvent(View v) {
        // The map is rebuilt on every click and only the share branches use it; the id falls back
        // to 0 when the launching intent has no "KEY_ID" extra.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("type", 16);
        map.put("id", getIntent().getIntExtra("KEY_ID", 0));
        switch (v.getId()) {
            case R.id.ll_qq:
                ShareUtils.getInstance().shareToPlatform(mContext, map, QQ.NAME);
                break;
            case R.id.ll_wechat:
                ShareUtils.getInstance().shareToPlatform(mContext, map, Wechat.NAME);
                break;
            case R.id.ll_sina:
                ShareUtils.getInstance().shareToPlatform(mContext, map, SinaWeibo.NAME);
                break;
            case R.id.ll_weimoment:
                ShareUtils.getInstance().shareToPlatform(mContext, map, WechatMoments.NAME);
                break;
            case R.id.tv_pay:
                // Forwards the same "KEY_ID" value, again defaulting to 0, so the order screen
                // opens for the event that was just signed up for.
                Intent intent = new Intent(this, TicketOrderNewActivity.class);
                intent.putExtra("KEY_ID", getIntent().getIntExtra("KEY_ID", 0));
                startActivity(intent);
                break;
        }
    }
}
