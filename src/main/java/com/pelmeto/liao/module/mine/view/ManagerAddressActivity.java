/*
 * Lists the saved addresses that ScoreMallPresenter.loadAddress returns and lets the user add one.
 * The tv_address view starts EditAddressActivity with request code 100, and onActivityResult
 * reloads the list when that request returns. bindAddressList is the presenter's callback and
 * replaces the adapter's rows with each non-null list.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.mine.adapter.AddressAdapter;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreAddressView;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;

public class ManagerAddressActivity extends BaseActivity implements IScoreAddressView {

    private RecyclerView recyclerView;
    private AddressAdapter addressAdapter;
    private ScoreMallPresenter scoreMallPresenter;

    @Override
    protected void init() {
        // Sets the toolbar style and content layout before initView looks up views in that layout.
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_manager_address);
    }

    @Override
    protected void initView() {

        setTitleText("选择收货地址");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));
        addressAdapter = new AddressAdapter(this);
        recyclerView.setAdapter(addressAdapter);

    }

    @Override
    protected void initEvent() {
        // The activity itself handles the click; onClickEvent checks for tv_address.
        findViewById(R.id.tv_address).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        scoreMallPresenter.loadAddress();
    }

    @Override
    protected void onClickEvent(View view) {
        if (view.getId() == R.id.tv_address) {
            // Request code 100 is the value onActivityResult checks to trigger a reload.
            startActivityForResult(new Intent(this, EditAddressActivity.class), 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads on any result code for this request, so the list is fetched again even if the
        // editor was left without saving.
        if (requestCode == 100) {
            scoreMallPresenter.loadAddress();
        }
    }

    @Override
    public void bindAddressList(ArrayList<MineLocationBean> list) {
        // A null list keeps the current rows; any other list, including an empty one, replaces
        // them completely.
        if (list != null) {
            addressAdapter.clear();
            addressAdapter.addData(list);
        }

    }
}
