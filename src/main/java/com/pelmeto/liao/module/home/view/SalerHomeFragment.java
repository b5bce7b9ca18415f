/*
 * Shows one seller's profile from a SalerDetailBean passed in the fragment arguments: job title,
 * company name, address and a list of hot products. Tapping a product opens its detail web page.
 * initBundleData reads the bean and initView fills the views from it, so nothing is fetched here
 * and the product list has no paging.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.ProductAdapter;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.home.entity.SalerDetailBean;

public class SalerHomeFragment extends BaseFragment {
    private SalerDetailBean salerDetailBean;

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        // Without arguments, salerDetailBean stays null and initView leaves the layout exactly as
        // inflated.
        if (null != bundle) {
            salerDetailBean = (SalerDetailBean) bundle.getSerializable(KeyConstant.KEY_BEAN);
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_saler_home;
    }


    @Override
    protected void initView() {
        if (salerDetailBean != null) {
            TextView zhiWeiTv = mView.findViewById(R.id.zhiWeiTv);
            zhiWeiTv.setText(salerDetailBean.getZhiwei());

            TextView companyTv = mView.findViewById(R.id.companyTv);
            companyTv.setText(salerDetailBean.getCompany_name());

            TextView addressTv = mView.findViewById(R.id.addressTv);
            addressTv.setText(salerDetailBean.getAddress());

            RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
            VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
            recyclerView.setLayoutManager(virtualLayoutManager);

            RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
            recyclerView.setRecycledViewPool(viewPool);
            viewPool.setMaxRecycledViews(0, 10);

            DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
            // Divider height of 1 between product rows.
            LinearLayoutHelper helper = new LinearLayoutHelper(1);
            ProductAdapter productAdapter = new ProductAdapter(mContext, helper);
            productAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductBean>() {
                @Override
                public void onItemClick(View view, ProductBean data) {
                    // Opens a web view titled with the detail_product string and passes the
                    // product id under KEY_ID.
                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.detail_product))
                            .putExtra("KEY_ID", data.getProduct_id()));
                }
            });
            // The whole hot-product list from the bean is added at once, since there is no
            // load-more here.
            productAdapter.addData(salerDetailBean.getHot_product_list());
            delegateAdapter.addAdapter(productAdapter);
            recyclerView.setAdapter(delegateAdapter);
        }
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }
}
