/*
 * Search screen for company names, used to pick a company to confirm. Typing a name and pressing
 * ENTER or the confirm button asks the presenter for matches, which come back in
 * bindSearchCompanyList and fill the list. Tapping a result asks the presenter for the
 * self-company record under that name, and bindCompanyList then opens the confirm screen. The
 * companyName field carries the chosen name from the click to that callback. The create row
 * instead opens the confirm screen straight away with the typed text.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.mine.adapter.CompanyNameAdapter;
import com.pelmeto.liao.module.mine.entity.CompanyNameBean;
import com.pelmeto.liao.module.mine.entity.CompanySelfBean;
import com.pelmeto.liao.module.mine.presenter.CompanySelfPresenter;
import com.pelmeto.liao.module.mine.view.iface.ICompanyNameView;
import com.pelmeto.liao.module.mine.view.iface.ICompanySelfView;
import com.pelmeto.liao.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchCompanyActivity extends BaseActivity implements ICompanyNameView, ICompanySelfView {

    private CompanyNameAdapter mAdapter;

    private CompanySelfPresenter companySelfPresenter;
    /**
     * Set by the companyNameTv click before it sends the request, and read by bindCompanyList when
     * the reply is empty. The click must set it first, or the confirm screen gets the name from an
     * earlier tap.
     */
    private String companyName = "";

    @Override
    protected void init() {
        setToolBarResId(BaseActivity.LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_company_search);
    }

    @Override
    protected void initView() {
        AppApplication.getInstance().getTempPages().add(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(2);
        mAdapter = new CompanyNameAdapter(mContext, linearLayoutHelper);
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<CompanyNameBean>() {
            @Override
            public void onChildViewClick(View childView, CompanyNameBean data) {
                // The create row sends what is typed in the search box, not the clicked bean.
                // KEY_TYPE 0 with KEY_TITLE is the same pair that bindCompanyList sends when no
                // self-company matches.
                if (childView.getId() == R.id.createTv) {
                    companyName = ((EditText) findViewById(R.id.searchEt)).getText().toString();
                    if (!StringUtil.isEmpty(companyName)) {
                        startActivity(new Intent(mContext, ComfirmCompanyNameActivity.class)
                                .putExtra("KEY_TYPE", 0)
                                .putExtra("KEY_TITLE", companyName)
                        );
                    } else {
                        showToast("请输入公司名称搜索!");
                    }
                } else if (childView.getId() == R.id.companyNameTv) {
                    companyName = data.getInvoice_title();
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("company_name", data.getInvoice_title());
                    companySelfPresenter.getSelfCompanyList(params);
                }
            }
        });

        adapter.addAdapter(mAdapter);
        recyclerView.setAdapter(adapter);
        ((EditText) findViewById(R.id.searchEt)).setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ENTER's key down searches, so one press searches once. Returning true
                // consumes the event and the EditText never handles ENTER itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
                    // This local shadows the field, so a search never changes companyName.
                    String companyName = ((EditText) findViewById(R.id.searchEt)).getText().toString();
                    if (!StringUtil.isEmpty(companyName)) {
                        companySelfPresenter.searchCompanyList(companyName);
                    } else {
                        showToast("请输入公司名称！");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initEvent() {
        // The activity itself is the listener, and the switch in onClickEvent handles both ids.
        findViewById(R.id.comfirmTv).setOnClickListener(this);
        findViewById(R.id.backCurrentIv).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        companySelfPresenter = new CompanySelfPresenter(this, this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv:
                finish();
                break;
            case R.id.comfirmTv:
                // Confirm runs the same search as ENTER in the field, including the toast on empty
                // input.
                String companyName_new = ((EditText) findViewById(R.id.searchEt)).getText().toString();
                if (!StringUtil.isEmpty(companyName_new)) {
                    companySelfPresenter.searchCompanyList(companyName_new);
                } else {
                    showToast("请输入公司名称！");
                }
                break;
        }
    }


    @Override
    public void bindSearchCompanyList(ArrayList<CompanyNameBean> list) {
        // A non-empty reply replaces the rows with a bean flagged setCompany(false) at position 0,
        // followed by the results, so 3 results give 4 rows. A null or empty reply goes through
        // changeData with one bean built with false, so only that row remains.
        if (list != null && list.size() > 0) {
            mAdapter.clear();
            CompanyNameBean companyNameBean = new CompanyNameBean();
            companyNameBean.setCompany(false);
            mAdapter.addData(companyNameBean);
            mAdapter.addData(list);
        } else {
            mAdapter.changeData(new CompanyNameBean(false));
        }
    }

    @Override
    public void bindCompanyList(ArrayList<CompanySelfBean> list) {
        // When matches exist, only the first bean is sent, with KEY_TYPE 1. Otherwise KEY_TYPE 0
        // sends the name stored in companyName.
        if (list != null && list.size() > 0) {
            startActivity(new Intent(mContext, ComfirmCompanyNameActivity.class)
                    .putExtra("KEY_TYPE", 1)
                    .putExtra(KeyConstant.KEY_BEAN, list.get(0))
            );
        } else {
            startActivity(new Intent(mContext, ComfirmCompanyNameActivity.class)
                    .putExtra("KEY_TYPE", 0)
                    .putExtra("KEY_TITLE", companyName)
            );
        }
    }

    @Override
    public void quitCompanySuccess() {

    }
}
