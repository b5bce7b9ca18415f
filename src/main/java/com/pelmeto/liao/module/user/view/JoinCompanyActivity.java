/*
 * Shows one enterprise's details and lets the user apply to join it. The id comes from the KEY_ID
 * intent extra, or 0 when it is absent. That id goes to JoinCompanyPresenter both to fetch the
 * details and, on a tap of joinTv, to send the join request. The presenter answers through
 * bindDetail, which fills the logo, name, industry, tag and certification text from the first list
 * entry.
 */
package com.pelmeto.liao.module.user.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.pelmeto.liao.R;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.user.presenter.JoinCompanyPresenter;
import com.pelmeto.liao.module.user.view.iface.IJoinCompanyView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;

public class JoinCompanyActivity extends BaseActivity implements IJoinCompanyView {
    /**
     * Created in initData with this activity as both context and view; the detail fetch and the
     * join request both go through it.
     */
    private JoinCompanyPresenter joinCompanyPresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_join_company);

    }

    @Override
    protected void initView() {
        setTitleText("申请加入企业");
    }

    @Override
    protected void initEvent() {

        findViewById(R.id.joinTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {


        joinCompanyPresenter = new JoinCompanyPresenter(this, this);

        // A missing KEY_ID extra yields 0, which is still sent to the presenter; the result
        // arrives later in bindDetail.
        joinCompanyPresenter.getCompanyDetail(getIntent().getIntExtra("KEY_ID", 0));
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.joinTv:
                // Reads the KEY_ID extra again rather than storing it, so both requests use the id
                // this screen was started with.
                joinCompanyPresenter.joinCompany(getIntent().getIntExtra("KEY_ID", 0));

                break;
            default:
                break;
        }
    }

    @Override
    public void bindDetail(ArrayList<EnterpriseBean> body) {
        // Only the first entry is shown; a null or empty list leaves every view as laid out.
        if (body != null && body.size() > 0) {
            EnterpriseBean enterpriseBean = body.get(0);

            Glide.with(mContext).load(StringUtil.addPrexUrlIfNeed(enterpriseBean.getMain_pic()))
                    .into((ImageView) findViewById(R.id.logoIv));

            ((TextView) findViewById(R.id.titleTv)).setText(enterpriseBean.getCompany_name());
            ((TextView) findViewById(R.id.hangyeTv)).setText(enterpriseBean
                                                                     .getCompany_type());


            // ruzhu_type 2 and 3 both show the tag with its server-supplied text, on a gold or
            // another rounded background; any other value hides the tag with GONE so it takes no
            // space.
            if (enterpriseBean.getRuzhu_type() == 2) {
                ((TextView) findViewById(R.id.categoryTv)).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.categoryTv)).setBackgroundResource(R.drawable.bg_round_gold);

                ((TextView) findViewById(R.id.categoryTv)).setText(enterpriseBean.getRuzhu_type_str());


            } else if (enterpriseBean.getRuzhu_type() == 3) {
                ((TextView) findViewById(R.id.categoryTv)).setVisibility(View.VISIBLE);

                ((TextView) findViewById(R.id.categoryTv)).setBackgroundResource(R.drawable.bg_round_yingse);

                ((TextView) findViewById(R.id.categoryTv)).setText(enterpriseBean.getRuzhu_type_str());

            } else {
                ((TextView) findViewById(R.id.categoryTv)).setVisibility(View.GONE);
            }

            // Only is_renzheng == 1 shows the certified text; 0 or any other value shows the
            // uncertified one.
            if (enterpriseBean.getIs_renzheng() == 1) {
                ((TextView) findViewById(R.id.statuTv)).setText("已认证");
            } else {
                ((TextView) findViewById(R.id.statuTv)).setText("未认证");
            }
        }
    }

}
