/*
 * Shows a banner header above a two-column product grid. Both sit in one RecyclerView through a
 * vlayout DelegateAdapter, and each section is fed by its own presenter. initData builds a shared
 * request map, then fires the first product and banner requests. Replies come back through
 * bindBanner and getGoodList. Pull-to-refresh resets to page 1 and reloads both sections, while
 * load-more advances the page and fetches products only. The refresh listeners read mParams and
 * both presenters, which initData creates, so they work only after initData has run.
 */
package com.pelmeto.liao.module.shop.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.shop.adapter.MallHomeHeaderAdater;
import com.pelmeto.liao.module.shop.adapter.MallProductAdapter;
import com.pelmeto.liao.module.shop.presenter.ShopPresenter;
import com.pelmeto.liao.module.shop.view.iface.IGoodListView;
import com.pelmeto.liao.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class MallShopActivity extends BaseActivity implements IBannerView, IGoodListView {

    private MallHomeHeaderAdater headerAdater;
    private MallProductAdapter productAdapter;
    /**
     * Counter read and then incremented by each adapter constructor, so the header adapter gets 1
     * and the product adapter gets 2.
     */
    private int viewType = 1;
    private BannerPresenter mBannerPresenter;
    private ShopPresenter mShopPresenter;
    private HashMap<String, Object> mParams;
    /**
     * Page index sent with each product request; getGoodList treats the value 1 as "replace the
     * list" rather than "append".
     */
    private int mCurrentPageindex = 1;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mall_shop);
        setTitleText("资料库");
        setRightIvResId(R.drawable.icon_share_black,"分享");
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        final VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        headerAdater = new MallHomeHeaderAdater(mContext, viewType++);
        // 10dp converted to pixels, used as the left and right margin and as both gaps; the top
        // and bottom margins stay zero.
        int spacing = ScreenUtils.dpToPxInt(mContext, 10);
        GridLayoutHelper helper = new GridLayoutHelper(2);
        helper.setMargin(spacing, 0, spacing, 0);
        helper.setVGap(spacing);
        helper.setHGap(spacing);
        // Keeps a last row holding a single item from being stretched across both columns.
        helper.setAutoExpand(false);
        productAdapter = new MallProductAdapter(mContext, helper, viewType++);

        productAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ProductCarBean.OderGood>() {
            @Override
            public void onChildViewClick(View view, ProductCarBean.OderGood data) {
                switch (view.getId()) {
                    // Only the buy button reacts, opening CarDetailActivity with the product id
                    // and type 6; other child ids fall through with no effect.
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
                // A tap elsewhere on a card opens the web view with the product id and the
                // product-detail title.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_ID", data.getId())
                        .putExtra("KEY_TITLE", getString(R.string.product_detail)));
            }
        });
        // The order of addAdapter calls is the on-screen order: header first, then the grid.
        delegateAdapter.addAdapter(headerAdater);
        delegateAdapter.addAdapter(productAdapter);
        recyclerView.setAdapter(delegateAdapter);

        /**
         * 下拉刷新上拉加载更多控件，可按需设置
         */

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 before the request makes getGoodList clear the old items when the
                // reply arrives.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                mShopPresenter.getGoodList(mParams);
                // The banner is reloaded only on pull-to-refresh, never on load-more.
                mBannerPresenter.getBanner("32");
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page advances before the request, so after page 1 a load-more asks for page
                // 2 and its items are appended.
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
        mParams = new HashMap<>();
        mBannerPresenter = new BannerPresenter(this, this);
        mShopPresenter = new ShopPresenter(this, this);
        // Later requests overwrite this same key in the shared map instead of building a new map.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("c_type", 3);
        mShopPresenter.getGoodList(mParams);
        mBannerPresenter.getBanner("32");
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()){
            case R.id.rightIv:
            case R.id.rightIvTv:
                // The right icon and its text label both share with type 33.
                HashMap<String,Object> params = new HashMap<>();
                params.put("type",33);
                ShareUtils.getInstance().share(mContext,params);
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> data) {
        // A null or empty banner list leaves the header showing whatever it already had.
        if (data != null && data.size() > 0) {
            headerAdater.changeData(new BannerContainerBean(data));
        }
    }

    @Override
    public void getGoodList(ArrayList<ProductCarBean.OderGood> goodArrayList) {
        // A null reply skips the data update, but the spinners below are still stopped.
        if (goodArrayList != null) {
            if (mCurrentPageindex == 1) {
                productAdapter.clear();
            }
            productAdapter.addData(goodArrayList);
            // A reply shorter than the page size means no further pages. For example, with a page
            // size of 20, a reply of 13 disables load-more, while a reply of 20 keeps it on.
            if (goodArrayList.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both finish calls run whichever gesture started the request, so any spinner still
        // running stops.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();

    }
}
