/*
 * Shows the result screen after an order is placed and lets the user start payment for it.
 * initView reads the title, order id and amount from intent extras and fills the text views to
 * match the title. initData creates the PayNewPresenter that the pay button's click handler uses
 * to request a pay object for the order. The presenter reports back through IPayView: on success
 * this page is added to the application's temporary page list and a web view opens the order
 * detail; on failure the message is shown as a toast.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.presenter.PayNewPresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.iface.IPayView;

import java.util.HashMap;

/**
 * 提交成功的页面
 */

public class OrderResultActivity extends BaseActivity implements IPayView {

    private String orderId;
    private String money;
    private PayNewPresenter payNewPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_order_result);
    }

    @Override
    protected void initView() {
        // Sets the "orderresult" preference flag to true each time this page builds its views.
        PreferencesUtils.putBoolean(this, "orderresult", true);
        String extra = getIntent().getStringExtra("KEY_TITLE");
        // Comparing from the constant side sends a missing title extra to the else branch instead
        // of throwing. The explanatory content line is only set for the submitted case; otherwise
        // that view keeps its layout text.
        if ("订单提交成功".equals(extra)) {
            setTitleText(extra);
            ((TextView) findViewById(R.id.tv_tip_title)).setText("您的订单已成功提交！");
            ((TextView) findViewById(R.id.tv_tip_content)).setText("您可以选择立即兑换或到 '我的-我的订单' 页面完成兑换操作!");
        } else {
            setTitleText("立即兑换");
            ((TextView) findViewById(R.id.tv_tip_title)).setText("请完成兑换");
        }
        orderId = getIntent().getStringExtra("KEY_ID");
        money = getIntent().getStringExtra(KeyConstant.KEY_CONTENT);
        TextView tv_orderNo = findViewById(R.id.tv_orderNo);
        TextView tv_money = findViewById(R.id.tv_money);
        tv_orderNo.setText("订单号：" + orderId);
        tv_money.setText("需支付：" + money);
    }

    @Override
    protected void initEvent() {
        // The activity itself is the click listener; onClickEvent below reacts to the tv_pay id.
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        payNewPresenter = new PayNewPresenter(this, this);
    }

    @Override
    protected void onClickEvent(View v) {
        if (v.getId() == R.id.tv_pay) {
            // The request carries the order id from the intent along with a fixed pay_type value.
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("pay_type", 7);
            payNewPresenter.getPayObj(params);
        }
    }

    @Override
    public void getPayObjSuccess(int resultType, PayObjBean data) {
        if (data != null) {
            // This page is added to the application's temporary page list and stays open under the
            // web view.
            AppApplication.getInstance().getTempPages().add(this);
            // The detail page receives the order id returned in the response, not the one read
            // from the intent.
            startActivity(new Intent(this, CommonWebViewActivity.class)
                    .putExtra("KEY_TITLE", getString(R.string.order_detail))
                    .putExtra("KEY_ID", data.getOrder_id())
            );
        }
    }

    @Override
    public void getPayObjFail(int resultType, int code, String msg) {
        showToast(msg);
    }
}
