/*
 * Shows a company for the user to confirm, in one of three modes chosen by the KEY_TYPE extra.
 * Mode 0 shows the no-company section with the title passed in. Mode 1 shows a company passed as a
 * serialisable bean. Mode 2 loads the company for KEY_ID through the presenter, and
 * bindCompanyList shows the first result. The create button always works, while the detail and
 * join buttons act only once a company bean is held.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.mine.entity.CompanySelfBean;
import com.pelmeto.liao.module.mine.presenter.CompanySelfPresenter;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ComfirmCompanyNameActivity extends BaseActivity implements ICompanySelfView {
    private CompanySelfPresenter companySelfPresenter;
    /**
     * Mode from the KEY_TYPE extra, defaulting to 0; values other than 0, 1 and 2 show nothing and
     * load nothing.
     */
    private int mType;

    /**
     * Set from the intent in mode 1 or from the first list item in mode 2. When it is null, the
     * detail and join clicks do nothing.
     */
    private CompanySelfBean mCompanySelfBean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_company_comfirm);
    }

    @Override
    protected void initView() {

        setTitleText("确认公司信息");

        // Registers this activity in the application-wide temp page list.
        AppApplication.getInstance().getTempPages().add(this);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.companyCreateTv).setOnClickListener(this);
        findViewById(R.id.companyDetailRl).setOnClickListener(this);
        findViewById(R.id.joinTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        companySelfPresenter = new CompanySelfPresenter(this, this);
        mType = getIntent().getIntExtra("KEY_TYPE", 0);
        //点击创建公司中没有公司的标题
        if (mType == 0) {
            findViewById(R.id.noCompanyLl).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.titleCurrentTv)).setText(getIntent().getStringExtra("KEY_TITLE"));
        } else if (mType == 1) {
            findViewById(R.id.companyLl).setVisibility(View.VISIBLE);
            // The intent bean may be absent, in which case the company section is shown but left
            // unfilled.
            mCompanySelfBean = (CompanySelfBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
            if (mCompanySelfBean != null) {
                // Image paths go through addPrexUrlIfNeed before loading. Only the logo gets the
                // default head image as placeholder and error image.
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mCompanySelfBean.getMain_pic())).
                        placeholder(R.drawable.my_default_head).error(R.drawable.my_default_head).into((ImageView) findViewById(R.id.logoIv));
                ((TextView) findViewById(R.id.companyNameTv)).setText(mCompanySelfBean.getCompany_name());
                ((TextView) findViewById(R.id.hangyeTv)).setText(mCompanySelfBean.getCompany_type());
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mCompanySelfBean.getRuzhu_type_image())).into((ImageView) findViewById(R.id.qiyeLeixingIv));
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mCompanySelfBean.getRenzheng_img())).into((ImageView) findViewById(R.id.renzhengIv));
            }
        } else if (mType == 2) {
            //我的公司
            HashMap<String, Object> params = new HashMap<>();
            // company_id defaults to 0 when the KEY_ID extra is missing.
            params.put("company_id", getIntent().getIntExtra("KEY_ID", 0));
            companySelfPresenter.getSelfCompanyList(params);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.companyCreateTv://新建
                // Opens company creation with type 1 and forwards this activity's own KEY_TITLE
                // extra.
                startActivity(new Intent(mContext, CreateCompanyActivity.class)
                        .putExtra("KEY_TYPE", 1).putExtra("KEY_TITLE", getIntent().getStringExtra("KEY_TITLE")));
                break;
            case R.id.companyDetailRl://详情
                if (mCompanySelfBean != null) {
                    // Detail is opened by company id, not by passing the whole bean.
                    mContext.startActivity(new Intent(mContext, EnterpriseDetailActivity.class)
                            .putExtra("KEY_ID", mCompanySelfBean.getCompany_id()));
                }
                break;
            case R.id.joinTv://加入
                if (mCompanySelfBean != null) {
                    // The join screen receives the whole bean under KEY_BEAN.
                    startActivity(new Intent(mContext, JiaruCompanyActivity.class).putExtra(KeyConstant.KEY_BEAN, mCompanySelfBean));
                }
                break;
        }
    }

    @Override
    public void quitCompanySuccess() {

    }

    @Override
    public void bindCompanyList(ArrayList<CompanySelfBean> listData) {

        // Only the first company of the list is shown. A null or empty list shows a toast and does
        // not make the company section visible.
        if (listData != null && listData.size() > 0) {
            findViewById(R.id.companyLl).setVisibility(View.VISIBLE);
            mCompanySelfBean = listData.get(0);
            if (mCompanySelfBean != null) {
                // Unlike mode 1, this logo load has no placeholder or error image.
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mCompanySelfBean.getMain_pic())).into((ImageView) findViewById(R.id.logoIv));
                ((TextView) findViewById(R.id.companyNameTv)).setText(mCompanySelfBean.getCompany_name());
                ((TextView) findViewById(R.id.hangyeTv)).setText(mCompanySelfBean.getCompany_type());
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mCompanySelfBean.getRuzhu_type_image())).into((ImageView) findViewById(R.id.qiyeLeixingIv));
                Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(mCompanySelfBean.getRenzheng_img())).into((ImageView) findViewById(R.id.renzhengIv));
            }
        } else {
            showToast("公司不存在!");
        }
    }
}
