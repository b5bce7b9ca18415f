/*
 * Shows the user's company, or an invitation to create one, and offers transfer, edit, leave and
 * create actions. initData asks the presenter for the company; bindCompany keeps the first result
 * in bean and switches panels by review result and by whether the current user created the
 * company. The click handlers read bean, so transfer, edit and leave do nothing until a company
 * has loaded. An UpdatePageEvent or a successful leave updates the screen without recreating the
 * activity.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.mine.presenter.MineCompanyPresenter;
import com.pelmeto.liao.module.mine.view.iface.IMineCompanyView;
import com.pelmeto.liao.utils.StringUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class MineCompanyActivity extends BaseActivity implements IMineCompanyView {
    private MineCompanyPresenter mineCompanyPresenter;
    /**
     * The company last bound; it stays null until bindCompany gets a non-empty list.
     */
    private EnterpriseBean bean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mine_company);
    }

    @Override
    protected void initView() {
        setTitleText("我的公司");
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.zhuanjiaoTv).setOnClickListener(this);
        findViewById(R.id.editTv).setOnClickListener(this);
        findViewById(R.id.tuiChuTv).setOnClickListener(this);
        findViewById(R.id.createTv).setOnClickListener(this);
        // Re-fetches the company whenever an UpdatePageEvent is posted, so changes made in the
        // edit screen show up here.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                mineCompanyPresenter.getMineCompany();
            }
        }));
    }

    @Override
    protected void initData() {
        mineCompanyPresenter = new MineCompanyPresenter(this, this);
        mineCompanyPresenter.getMineCompany();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.zhuanjiaoTv:
                // Transfer, edit and leave all need a company id, so they are ignored while bean
                // is null.
                if (bean != null) {
                    startActivity(new Intent(mContext, ZhuanjiaoUserListActivity.class).putExtra("KEY_ID", bean.getCompany_id()));
                }
                break;
            case R.id.editTv:
                if (bean != null) {
                    // Editing passes the company id, while the create action below sends the same
                    // KEY_TYPE without an id.
                    startActivity(new Intent(mContext, EditCompanyActivity.class).putExtra("KEY_ID", bean.getCompany_id()).putExtra("KEY_TYPE", 1));
                }
                break;
            case R.id.tuiChuTv:
                if (bean != null) {
                    mineCompanyPresenter.tuiChuCompany(bean.getCompany_id());
                }
                break;
            case R.id.createTv:
                startActivity(new Intent(mContext, EditCompanyActivity.class).putExtra("KEY_TYPE", 1));
                break;
            default:
                break;
        }
    }

    @Override
    public void quitCompanySuccess() {
        // Leaving hides every company panel and shows only the create option; bean is left as it
        // was.
        findViewById(R.id.companyRl).setVisibility(View.GONE);
        findViewById(R.id.icreateLl).setVisibility(View.GONE);
        findViewById(R.id.ijoinLl).setVisibility(View.GONE);
        findViewById(R.id.createLl).setVisibility(View.VISIBLE);
    }

    @Override
    public void bindCompany(ArrayList<EnterpriseBean> enterpriseBeans) {
        // Only the first company in the list is used; a null or empty list falls through to the
        // no-company layout.
        if (enterpriseBeans != null && enterpriseBeans.size() > 0) {
            bean = enterpriseBeans.get(0);
            findViewById(R.id.companyRl).setVisibility(View.VISIBLE);
            // A signature from the current time gives each load a new cache key, so the logo is
            // fetched again every time instead of coming from Glide's cache.
            Glide.with(mContext)
                    .load(StringUtil.addPrexUrlIfNeed(bean.getMain_pic())).signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                    .error(R.drawable.icon_avatar_default).into((ImageView) findViewById(R.id.logoIv));
            ((TextView) findViewById(R.id.titleCurrentTv)).setText(bean.getCompany_name());
            ((TextView) findViewById(R.id.hangyeTv)).setText(bean.getCompany_type());

            // The category badge is shown only when an image path is present; otherwise it is
            // hidden, so the last badge never lingers.
            if (!StringUtil.isEmpty(bean.getRuzhu_type_image())) {
                findViewById(R.id.categoryIv).setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(StringUtil.addPrexUrlIfNeed(bean.getRuzhu_type_image()))
                        .into((ImageView) findViewById(R.id.categoryIv));
            } else {
                findViewById(R.id.categoryIv).setVisibility(View.GONE);
            }

            // Only a value of 1 counts as verified; any other value shows the unverified label.
            if (bean.getIs_renzheng() == 1) {
                ((TextView) findViewById(R.id.statuTv)).setText("已认证");

            } else {
                ((TextView) findViewById(R.id.statuTv)).setText("未认证");

            }
            // A review result of 2 shows the rejected status, taking the reason text from the
            // signed-in user's profile rather than from the company.
            if (bean.getCheck_result() == 2) {
                findViewById(R.id.createLl).setVisibility(View.GONE);
                findViewById(R.id.statusLl).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.resonTv)).setText(AppApplication.getInstance().getUserInfoBean().getCheck_reason());
                ((TextView) findViewById(R.id.statusTv)).setText("未通过");
            } else if (bean.getCheck_result() == 0) {
                // A result of 0 shows the pending status with an empty reason, which clears any
                // text left from an earlier rejection.
                findViewById(R.id.createLl).setVisibility(View.GONE);
                findViewById(R.id.statusLl).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.resonTv)).setText("");
                ((TextView) findViewById(R.id.statusTv)).setText("审核中");
            } else {
                // Any other result is treated as approved. The panel then depends on ownership:
                // the creator sees the creator panel, any other member sees the member panel.
                findViewById(R.id.createLl).setVisibility(View.GONE);
                if (bean.getCreate_user_id() != AppApplication.getInstance().getUserInfoBean().getId()) {
                    findViewById(R.id.icreateLl).setVisibility(View.GONE);
                    findViewById(R.id.ijoinLl).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.icreateLl).setVisibility(View.VISIBLE);
                    findViewById(R.id.ijoinLl).setVisibility(View.GONE);
                }
            }
        } else {
            // With no company, every company panel is hidden and only the create option is left.
            findViewById(R.id.companyRl).setVisibility(View.GONE);
            findViewById(R.id.createLl).setVisibility(View.VISIBLE);
            findViewById(R.id.statusLl).setVisibility(View.GONE);
            findViewById(R.id.icreateLl).setVisibility(View.GONE);
            findViewById(R.id.ijoinLl).setVisibility(View.GONE);
        }
    }
}
