/*
 * Edits a single description and returns it, trimmed, to the caller through the app value stack
 * under KEY_CONTENT, finishing with RESULT_OK.
 */
package com.pelmeto.liao.module.contact.view;

import android.view.View;
import android.widget.EditText;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;

public class ContactRemarkEditActivity extends BaseActivity {
    private EditText et_content;
    private int mType;


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_contact_remark);
    }

    @Override
    protected void initView() {
        mType = getIntent().getIntExtra("KEY_TYPE", 0);
        // Type 0, which is also the value when no KEY_TYPE is passed, is the group description and
        // shows the tip. Any other value is the directory description.
        if (mType == 0) {
            setTitleText("填写群描述");
            findViewById(R.id.tipLl).setVisibility(View.VISIBLE);
        } else {
            setTitleText("填写名录描述");
        }

        setRightTvText("完成");
        et_content = findViewById(R.id.et_content);
        et_content.setText(getIntent().getStringExtra(KeyConstant.KEY_CONTENT));
        // The trimmed length is never longer than the text, so the index stays in range. For the
        // text "ab  " the cursor goes to 2, before the trailing spaces.
        et_content.setSelection(et_content.getText().toString().trim().length());

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.tv_comfirm).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
            case R.id.tv_comfirm:
                String content = et_content.getText().toString().trim();
                AppApplication.getInstance().getValueStack().put(KeyConstant.KEY_CONTENT, content);
                setResult(RESULT_OK);
                finish();

                break;
        }
    }
}
