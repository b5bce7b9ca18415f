/*
 * Collects free-text feedback and passes the trimmed text to FeedbackPresenter when the submit
 * button is tapped. The presenter is created in initData, and the view only decides whether there
 * is anything to send.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;
import android.widget.EditText;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.mine.presenter.FeedbackPresenter;
import com.pelmeto.liao.module.mine.view.iface.IFeedbackView;
import com.pelmeto.liao.utils.StringUtil;

public class FeedbackActivity extends BaseActivity implements IFeedbackView{
    private EditText contentEt;
    private FeedbackPresenter feedbackPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_feed_back);
    }

    @Override
    protected void initView() {
        setTitleText("意见反馈");
        contentEt = findViewById(R.id.contentEt);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.submitBtn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        feedbackPresenter = new FeedbackPresenter(this,this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.submitBtn:
                // Empty or whitespace-only input is ignored without any message, and only the
                // trimmed text is submitted.
                if (!StringUtil.isEmpty(contentEt.getText().toString().trim())){
                    feedbackPresenter.submitFeedback(contentEt.getText().toString().trim());
                }
                break;
        }
    }
}
