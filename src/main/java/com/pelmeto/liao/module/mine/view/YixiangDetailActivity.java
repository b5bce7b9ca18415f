/*
 * Shows one received intent, passed in under KeyConstant.KEY_BEAN, which YixiangFragment puts
 * there when a member taps an item. The person's name becomes the title, and six text views each
 * get one labelled field of the bean.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.entity.YixiangBean;

public class YixiangDetailActivity extends BaseActivity {


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_yixiang_detail);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // Without the extra the cast yields null, and the screen keeps the layout's own texts and
        // no title.
        YixiangBean bean = (YixiangBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (bean != null) {
            setTitleText(bean.getUser_name());
            ((TextView) findViewById(R.id.userNameTv)).setText("姓名：" + bean.getUser_name());
            ((TextView) findViewById(R.id.zhiWeiTv)).setText("职位：" + bean.getZhiwei());
            ((TextView) findViewById(R.id.emailTv)).setText("email：" + bean.getUser_email());
            ((TextView) findViewById(R.id.mobileTv)).setText("电话：" + bean.getUser_tel());
            ((TextView) findViewById(R.id.companyTv)).setText("公司：" + bean.getCompany_name());
            ((TextView) findViewById(R.id.contentTv)).setText("意向：" + bean.getContent());
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
