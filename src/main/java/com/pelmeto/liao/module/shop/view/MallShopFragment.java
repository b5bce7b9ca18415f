/*
 * Shows one category's products as a banner above a two-column grid, inside a pager page. create
 * stores the category id in the arguments, and initView copies it into the request map as
 * category_id. initData then adds paging fields and fires the first banner and product requests.
 * initData writes into the map that initView creates, so initView must run first. Pull-to-refresh
 * reloads page 1 plus the banner, and load-more appends the next page. getGoodList clears the grid
 * only on page 1 and turns load-more off when a page comes back short.
 */
package com.pelmeto.liao.module.shop.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.shop.adapter.MallProductAdapter;
import com.pelmeto.liao.module.shop.presenter.ShopPresenter;
import com.pelmeto.liao.module.shop.view.iface.IGoodListView;
import com.pelmeto.liao.module.youliao.adapter.YouliaoBannerAdapter;
import com.pelmeto.liao.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MallShopFragment extends BaseFragment implements IBannerView, IGoodListView {

    private YouliaoBannerAdapter youliaoBannerAdapter;
    private MallProductAdapter productAdapter;
    /**
     * Read and then incremented by each adapter constructor, giving the banner adapter 1 and the
     * product adapter 2.
     */
    private int viewType = 1;
    private BannerPresenter mBannerPresenter;
    private ShopPresenter mShopPresenter;
    private HashMap<String, Object> mParams;
    /**
     * Page index sent with each product request; the value 1 makes getGoodList replace the grid
     * instead of appending.
     */
    private int mCurrentPageindex = 1;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getContentResId() {
        return R.layout.activity_mall_shop;
    }

    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initView() {
        // The map is created here rather than in initData so the category from the arguments can
        // be stored before any request is built.
        mParams = new HashMap<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing "id" entry defaults to 0; with no arguments at all, no category_id key is
            // sent.
            int id = bundle.getInt("id", 0);
            mParams.put("category_id", id);
        }
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        // The banner adapter is added before the grid adapter, so it sits above the products.
        youliaoBannerAdapter = new YouliaoBannerAdapter(mContext, viewType++);
        delegateAdapter.addAdapter(youliaoBannerAdapter);
        int itemSpace = ScreenUtils.dpToPxInt(mContext, 10);
        int margin = ScreenUtils.dpToPxInt(mContext, 15);
        GridLayoutHelper helper = new GridLayoutHelper(2);
        // 15dp margins on the left, top and right with none at the bottom, and 10dp gaps between
        // items in both directions.
        helper.setMargin(margin, margin, margin, 0);
        helper.setVGap(itemSpace);
        helper.setHGap(itemSpace);
        // Stops a single item in the last row from stretching across both columns.
        helper.setAutoExpand(false);
        productAdapter = new MallProductAdapter(mContext, helper, viewType++);

        productAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ProductCarBean.OderGood>() {
            @Override
            public void onChildViewClick(View view, ProductCarBean.OderGood data) {
                switch (view.getId()) {
                    // Only the buy button reacts, opening CarDetailActivity with the product id
                    // and type 6.
                    case R.id.buyBtnTv:
                        startActivity(new Intent(mContext, CarDetailActivity.class)
                                .putExtra("KEY_ID", data.getId())
                                .putExtra("KEY_TYPE", 6));
                        break;
                }
            }
        });
        productAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductCarBean.OderGood>() {
            @Override
            public void onItemClick(View view, ProductCarBean.OderGood data) {
                // A tap on the card itself opens the web view with the product id and the
                // product-detail title.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_ID", data.getId())
                        .putExtra("KEY_TITLE", getString(R.string.product_detail)));
            }
        });
        delegateAdapter.addAdapter(productAdapter);
        recyclerView.setAdapter(delegateAdapter);

        /**
         * 下拉刷新上拉加载更多控件，可按需设置
         */

        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page 1 before the request makes getGoodList clear the existing items
                // when the reply arrives.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                mShopPresenter.getGoodList(mParams);
                mBannerPresenter.getBanner("32");
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page increments before the request, so after page 1 a load-more fetches page
                // 2 and appends it.
                mCurrentPageindex += 1;
                mParams.put("pageindex", mCurrentPageindex);
                mShopPresenter.getGoodList(mParams);
            }
        });

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        mBannerPresenter = new BannerPresenter(this, this);
        mShopPresenter = new ShopPresenter(this, this);
        // These keys join the category_id already in the map; the listeners later overwrite only
        // pageindex.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("c_type", 3);
        mBannerPresenter.getBanner("32");
        mShopPresenter.getGoodList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightIv:
            case R.id.rightIvTv:
                // The right icon and its text both trigger a share with type 33; the category is
                // not included.
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 33);
                ShareUtils.getInstance().share(mContext, params);
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> data) {
        // A null or empty banner list leaves the current banner unchanged.
        if (data != null && data.size() > 0) {
            youliaoBannerAdapter.changeData(new AutoBannerBean(data));
        }
    }

    @Override
    public void getGoodList(ArrayList<ProductCarBean.OderGood> goodArrayList) {
        // A null reply changes no data but still reaches the finish calls below.
        if (goodArrayList != null) {
            if (mCurrentPageindex == 1) {
                productAdapter.clear();
            }
            productAdapter.addData(goodArrayList);
            // A short page ends paging. For example, with a page size of 20, receiving 8 items
            // disables load-more, while receiving 20 re-enables it.
            if (goodArrayList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both spinners are stopped regardless of which gesture started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();

    }

    /**
     * The id stored here is read back in initView as category_id; an id of 0 is still sent as a
     * category.
     */
    public static MallShopFragment create(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        MallShopFragment mallShopFragment = new MallShopFragment();
        mallShopFragment.setArguments(bundle);
        return mallShopFragment;
    }
}
