/*
 * Collects invoice details, prefilled from and saved to shared preferences. initView binds the
 * fields, and initEvent routes clicks on the two type rows and the confirm button to onClickEvent.
 * initData restores saved values only when a title was stored before. Choosing a type sets
 * invoiceType to 0 (personal) or 1 (company), switches the check icons and the title hint, and
 * hides or shows the company section. Confirm validates the required fields, writes every field
 * under fixed keys and finishes with RESULT_OK. No Intent data is attached, so the values travel
 * only through the preferences.
 */
package com.pelmeto.liao.module.home.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.utils.StringUtil;

/**
 * 发票信息填写
 */
public class InvoiceActivity extends BaseActivity {
    private EditText et_invoiceHead;
    private EditText et_invoice_name;
    private EditText et_invoice_tel;
    private EditText et_invoice_address;
    private ImageView iv_persional;
    private ImageView iv_enterprise;
    private EditText et_shibiehao;
    private EditText et_remark;
    private LinearLayout ll_fapiao_gongsi;

    /**
     * 0 means personal and 1 means company. It stays 0 if no type row is ever clicked, so an
     * untouched form is saved as personal.
     */
    private int invoiceType;

    @Override
    protected void init () {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_invoice);
    }

    @Override
    protected void initView () {
        setTitleText("设置发票信息");
        et_invoiceHead = (EditText) findViewById(R.id.et_invoiceHead);
        et_invoice_name = (EditText) findViewById(R.id.et_invoice_name);
        et_invoice_tel = (EditText) findViewById(R.id.et_invoice_tel);
        et_invoice_address = (EditText) findViewById(R.id.et_invoice_address);
        iv_persional = (ImageView) findViewById(R.id.iv_persional);
        iv_enterprise = (ImageView) findViewById(R.id.iv_enterprise);
        et_shibiehao = (EditText) findViewById(R.id.et_shibiehao);
        et_remark = (EditText) findViewById(R.id.et_remark);
        ll_fapiao_gongsi = (LinearLayout) findViewById(R.id.ll_fapiao_gongsi);
    }

    @Override
    protected void initEvent () {
        findViewById(R.id.ll_personal).setOnClickListener(this);
        findViewById(R.id.ll_enterprise).setOnClickListener(this);
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
    }

    @Override
    protected void initData () {
        // The stored title doubles as the marker that the form was saved before, since forResult
        // refuses an empty title.
        if (!StringUtil.isEmpty(PreferencesUtils.getString(mContext, "invoice_title"))) {
            int invoice_type = PreferencesUtils.getInt(mContext, "invoice_type");
            // performClick goes through onClickEvent to set the icons, hint, section visibility
            // and invoiceType together, so it only takes effect once initEvent has attached the
            // listeners. Any stored type other than 0 restores as company.
            if (invoice_type == 0) {
                findViewById(R.id.ll_personal).performClick();
            } else {
                findViewById(R.id.ll_enterprise).performClick();
            }
            et_invoiceHead.setText(PreferencesUtils.getString(mContext, "invoice_title"));
            et_invoice_name.setText(PreferencesUtils.getString(mContext, "accept_name"));
            et_invoice_tel.setText(PreferencesUtils.getString(mContext, "mobile"));
            et_invoice_address.setText(PreferencesUtils.getString(mContext, "address"));
            et_shibiehao.setText(PreferencesUtils.getString(mContext, "tax_numb"));
            et_remark.setText(PreferencesUtils.getString(mContext, "invoice_remark"));
        }
    }

    @Override
    protected void onClickEvent (View view) {
        switch (view.getId()) {
            case R.id.ll_personal:
                iv_persional.setImageResource(R.drawable.icon_gou_ren);
                iv_enterprise.setImageResource(R.drawable.icon_gou_un);
                invoiceType = 0;
                et_invoiceHead.setHint("请填写个人名称");
                // Hiding the company section does not clear et_shibiehao, so a tax number typed
                // earlier is still saved by forResult.
                ll_fapiao_gongsi.setVisibility(View.GONE);
                break;
            case R.id.ll_enterprise:
                iv_persional.setImageResource(R.drawable.icon_gou_un);
                iv_enterprise.setImageResource(R.drawable.icon_gou_ren);
                invoiceType = 1;
                et_invoiceHead.setHint("请填写单位名称");
                ll_fapiao_gongsi.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_comfirm:
                forResult();
                break;
        }
    }

    /**
     * 校验并保存发票信息后返回
     */
    private void forResult() {
        // Fields are trimmed, so input made only of spaces counts as empty.
        String headStr = et_invoiceHead.getText().toString().trim();
        String nameStr = et_invoice_name.getText().toString().trim();
        String telephoneStr = et_invoice_tel.getText().toString().trim();
        String addressStr = et_invoice_address.getText().toString().trim();
        String taxnumbStr = et_shibiehao.getText().toString().trim();
        String remarkStr = et_remark.getText().toString().trim();

        // Checks run in screen order and stop at the first missing field with a single toast. The
        // tax number and remark are optional for either type.
        if (StringUtil.isEmpty(headStr)) {
            showToast("请填写发票抬头");
            return;
        }
        if (StringUtil.isEmpty(nameStr)) {
            showToast("请填写发票人姓名");
            return;
        }
        if (StringUtil.isEmpty(telephoneStr)) {
            showToast("请填写发票人手机");
            return;
        }
        if (StringUtil.isEmpty(addressStr)) {
            showToast("请填写发票人地址");
            return;
        }

        // Every field is written, including the tax number for a personal invoice, under the same
        // keys initData reads back.
        PreferencesUtils.putInt(mContext, "invoice_type", invoiceType);
        PreferencesUtils.putString(mContext, "invoice_title", headStr);
        PreferencesUtils.putString(mContext, "accept_name", nameStr);
        PreferencesUtils.putString(mContext, "mobile", telephoneStr);
        PreferencesUtils.putString(mContext, "address", addressStr);
        PreferencesUtils.putString(mContext, "tax_numb", taxnumbStr);
        PreferencesUtils.putString(mContext, "invoice_remark", remarkStr);

        setResult(RESULT_OK);
        finish();
    }
}
