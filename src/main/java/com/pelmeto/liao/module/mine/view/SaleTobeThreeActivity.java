/*
 * Shows a company passed in under KEY_BEAN, with its logo, name, industry, category label and
 * certification state. On submit it asks the presenter to join that company by its id. It adds
 * itself to the application's temp page list, as the previous step does.
 */
package com.pelmeto.liao.module.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.mine.presenter.SaleTobeThreePresenter;
import com.pelmeto.liao.module.mine.view.iface.ISaleTobeThreeView;
import com.pelmeto.liao.utils.StringUtil;

public class SaleTobeThreeActivity extends BaseActivity implements ISaleTobeThreeView {
  private EnterpriseBean enterpriseBean;
  private SaleTobeThreePresenter saleTobeThreePresenter;

  @Override
  protected void init() {
    setToolBarResId(LAYOUT_DEFAULT, R.color.white);
    setContentResId(R.layout.activity_sale_tobe_three);
  }

  @Override
  protected void initView() {
    setTitleText("企业员工申请加入");
    AppApplication.getInstance().getTempPages().add(this);
    // Every line below reads this bean directly, so the starting intent has to carry it.
    enterpriseBean = (EnterpriseBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
    Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(enterpriseBean.getMain_pic())).into((ImageView) findViewById(R.id.logoIv));
    ((TextView) findViewById(R.id.titleTv)).setText(enterpriseBean.getCompany_name());
    ((TextView) findViewById(R.id.hangyeTv)).setText(enterpriseBean.getCompany_type());

    // Category 0 hides the label and 1 to 3 each choose one text. Any other value leaves the label
    // as the layout defines it.
    if (enterpriseBean.getRuzhu_type() == 0) {
      findViewById(R.id.categoryTv).setVisibility(View.GONE);
    } else if (enterpriseBean.getRuzhu_type() == 1) {
      ((TextView) findViewById(R.id.categoryTv)).setText("入驻企业");
    } else if (enterpriseBean.getRuzhu_type() == 2) {
      ((TextView) findViewById(R.id.categoryTv)).setText("金牌企业");
    } else if (enterpriseBean.getRuzhu_type() == 3) {
      ((TextView) findViewById(R.id.categoryTv)).setText("银牌企业");
    }

    // Only 1 counts as certified, and every other value shows the uncertified text.
    if (enterpriseBean.getIs_renzheng() == 1) {
      ((TextView) findViewById(R.id.statuTv)).setText("已认证");
    } else {
      ((TextView) findViewById(R.id.statuTv)).setText("未认证");
    }
  }

  @Override
  protected void initEvent() {
    findViewById(R.id.submitBtn).setOnClickListener(this);
  }

  @Override
  protected void initData() {
    saleTobeThreePresenter = new SaleTobeThreePresenter(this, this);
  }

  @Override
  protected void onClickEvent(View v) {
    switch (v.getId()) {
      case R.id.submitBtn:
        if (enterpriseBean != null) {
          // The join request sends only the company id.
          saleTobeThreePresenter.joinEnterprise(enterpriseBean.getCompany_id());
        }
        break;
    }
  }
}
