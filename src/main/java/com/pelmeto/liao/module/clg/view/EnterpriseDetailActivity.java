/*
 * Shows one enterprise in web-view tabs. initData asks EnterprisePresenter for the enterprise type
 * using the KEY_ID extra, and the getEnterpriseType callback then builds the pager. A free_page of
 * 0 gives two tabs, details and contact. Any other value hides the tab strip, sets the title and
 * shows only the details page. The back icon and the hardware back key both step back through the
 * current tab's web history before leaving, and the share icon passes the id to ShareUtils.
 */
package com.pelmeto.liao.module.clg.view;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.CommonViewPagerFragmentAdapter;
import com.pelmeto.liao.module.clg.entity.EnterpriseTypeBean;
import com.pelmeto.liao.module.clg.presenter.EnterprisePresenter;
import com.pelmeto.liao.module.clg.view.iface.IEnterpriseTypeView;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.WebViewSynCookie;

import java.util.HashMap;

/**
 * 企业信息详情
 */
public class EnterpriseDetailActivity extends BaseActivity implements IEnterpriseTypeView{

    /**
     * Created in getEnterpriseType, so these and viewPager stay null until that callback gets a
     * non-null bean. qiyeLXFragment also stays null in the single-tab case.
     */
    private CommonWebViewFragment qiyeXQFragment;
    private CommonWebViewFragment qiyeLXFragment;
    private ViewPager viewPager;
    private EnterprisePresenter mEnterprisePresenter;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_enterprise_detail);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backIconIv).setOnClickListener(this);
        findViewById(R.id.shareIconIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mEnterprisePresenter = new EnterprisePresenter(this, this);
        // 0 is sent when the KEY_ID extra is missing.
        mEnterprisePresenter.getEnterpriseType(getIntent().getIntExtra("KEY_ID", 0));

    }

    @Override
    public void getEnterpriseType(EnterpriseTypeBean typeBean) {
        // A null bean builds nothing; the pager stays empty and back simply finishes.
        if(typeBean != null){
            if(typeBean.getFree_page() == 0){
                TabLayout tabLayout = findViewById(R.id.tabLayout);
                viewPager = findViewById(R.id.viewPager);

                CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());

                // Both pages get the same enterprise id and differ only by their title string.
                qiyeXQFragment = CommonWebViewFragment.create(getString(R.string.fragment_qiyexiangqing), getIntent().getIntExtra("KEY_ID", 0));
                qiyeLXFragment = CommonWebViewFragment.create(getString(R.string.fragment_lianxiqiye), getIntent().getIntExtra("KEY_ID", 0));

                adapter.addFragment(qiyeXQFragment, getString(R.string.fragment_qiyexiangqing));
                adapter.addFragment(qiyeLXFragment, getString(R.string.fragment_lianxiqiye));

                viewPager.setAdapter(adapter);
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.fragment_qiyexiangqing)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.fragment_lianxiqiye)));
                // setupWithViewPager fills the tab strip from the adapter's page titles and keeps
                // tab selection and paging in step.
                tabLayout.setupWithViewPager(viewPager);
            } else {
                //标题显示为企业详情
                TextView comNameTv = findViewById(R.id.companyNameTv);
                comNameTv.setText(getString(R.string.fragment_qiyexiangqing));

                //隐藏tab，只保留企业详情页
                TabLayout tabLayout = findViewById(R.id.tabLayout);
                // With one page, the current item is always 0, so back handling uses only
                // qiyeXQFragment.
                tabLayout.setVisibility(View.GONE);
                viewPager = findViewById(R.id.viewPager);

                CommonViewPagerFragmentAdapter adapter = new CommonViewPagerFragmentAdapter(getSupportFragmentManager());

                qiyeXQFragment = CommonWebViewFragment.create(getString(R.string.fragment_qiyexiangqing), getIntent().getIntExtra("KEY_ID", 0));

                adapter.addFragment(qiyeXQFragment, getString(R.string.fragment_qiyexiangqing));
                viewPager.setAdapter(adapter);
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.fragment_qiyexiangqing)));
                tabLayout.setupWithViewPager(viewPager);
            }
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.backIconIv:
                WebViewSynCookie wvc = null;
                // Page 0 is the details page. Any other page, or no pager yet, falls to the
                // contact fragment; if that is null, wvc stays null and the screen closes.
                if(viewPager != null && viewPager.getCurrentItem() == 0){
                    if(qiyeXQFragment != null){
                        wvc = qiyeXQFragment.getWebView();
                    }
                } else if(qiyeLXFragment != null){
                    wvc = qiyeLXFragment.getWebView();
                }

                // Goes back inside the web view while it has history, and closes the screen only
                // when it has none.
                if(wvc != null && wvc.canGoBack()){
                    wvc.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.shareIconIv:
                HashMap<String, Object> params = new HashMap<>();
                // The share request carries only a fixed type of 3 and the enterprise id.
                params.put("type", 3);
                params.put("id", getIntent().getIntExtra("KEY_ID", 0));
                ShareUtils.getInstance().share(mContext, params);
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebViewSynCookie wvc = null;
            if(viewPager != null && viewPager.getCurrentItem() == 0){
                if(qiyeXQFragment != null){
                    wvc = qiyeXQFragment.getWebView();
                }
            } else if(qiyeLXFragment != null){
                wvc = qiyeLXFragment.getWebView();
            }
            // Returning true consumes the key so the default back action does not run; otherwise
            // super handles it.
            if(wvc != null && wvc.canGoBack()){
                wvc.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
