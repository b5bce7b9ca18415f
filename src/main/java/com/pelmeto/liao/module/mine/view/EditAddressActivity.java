/*
 * Creates or edits an address: a MineLocationBean under KEY_BEAN switches to edit mode and
 * pre-fills the fields, and the save button sends the trimmed fields and default flag to
 * ScoreMallPresenter.saveAddress. On success it shows the returned tips, sets RESULT_OK for the
 * caller and closes.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IAddressView;
import com.pelmeto.liao.wiget.SwitchButton;

import java.util.HashMap;

public class EditAddressActivity extends BaseActivity implements IAddressView {

    private EditText et_userName, et_tel, et_address;
    private SwitchButton sb_default;

    private MineLocationBean address;
    /**
     * 1 when the default switch is on, 0 otherwise; changed only by the switch listener and sent
     * as is_default.
     */
    private int isDefault;

    private ScoreMallPresenter scoreMallPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_edit_address);
    }

    @Override
    protected void initView() {
        setRightTvText("保存");

        et_userName = (EditText) findViewById(R.id.et_userName);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_address = (EditText) findViewById(R.id.et_address);
        sb_default = (SwitchButton) findViewById(R.id.sb_default);
    }

    @Override
    protected void initEvent() {
        sb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
            }
        });
    }

    @Override
    protected void initData() {
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        // Without a bean the screen works in create mode.
        address = (MineLocationBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (address != null) {
            setTitleText("编辑收货地址");

            et_userName.setText(address.getAccept_name());
            et_tel.setText(address.getMobile());
            et_address.setText(address.getAddress());
            // The switch starts as the stored address holds it.
            sb_default.setChecked(address.getIs_default() == 1);
        } else {
            setTitleText("新增收货地址");
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                saveAddress();
                break;
        }
    }

    private void saveAddress() {
        HashMap<String, Object> formMap = new HashMap<>();
        if (address != null) {
            // The id is added only when editing, so a new address is sent without one.
            formMap.put("id", address.getId());
        }
        // Values are trimmed before sending; empty fields are still sent as empty strings.
        formMap.put("accept_name", et_userName.getText().toString().trim());
        formMap.put("mobile", et_tel.getText().toString().trim());
        formMap.put("address", et_address.getText().toString().trim());
        formMap.put("is_default", isDefault);
        scoreMallPresenter.saveAddress(formMap);
    }

    @Override
    public void saveAddressSuccess(String tips) {
        showToast(tips);
        // RESULT_OK lets the caller know the save went through before this page closes.
        setResult(RESULT_OK);
        finish();
    }
}
