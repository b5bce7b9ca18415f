/*
 * Lets the user edit one piece of text and hands it back to the caller. The field is prefilled
 * with the KEY_CONTENT extra and hinted with KEY_HINT, and the title comes from KEY_TITLE. Both
 * the right toolbar text and the submit button return the trimmed text under KEY_CONTENT with
 * RESULT_OK and close the screen.
 */
package com.pelmeto.liao.module.edit.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;

public class EditContentActivity extends BaseActivity {

    private EditText contentEt;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_edit_content);
    }

    @Override
    protected void initView() {
        setRightTvText("完成");
        contentEt = findViewById(R.id.contentEt);
        setTitleText(getIntent().getStringExtra("KEY_TITLE"));
        contentEt.setHint(getIntent().getStringExtra(KeyConstant.KEY_HINT));
        contentEt.setText(getIntent().getStringExtra(KeyConstant.KEY_CONTENT));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        // Only the submit button is registered here, yet onClickEvent also handles rightTv, and
        // both run the same path.
        findViewById(R.id.submitBtn).setOnClickListener(this);

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rightTv :
            case R.id.submitBtn:
                Intent intent = new Intent();
                // The text is trimmed, so input made only of spaces comes back as an empty string
                // rather than being rejected.
                intent.putExtra(KeyConstant.KEY_CONTENT,contentEt.getText().toString().trim());
                setResult(Activity.RESULT_OK,intent);
                finish();
                break;
            default:break;
        }
    }
}
