/*
 * Builds a points-mall screen that stacks five vlayout sections in one RecyclerView: a banner, a
 * user score row, a category grid, a fixed image strip, and a paged two-column product grid.
 * initData creates the presenters and fires the first requests, and the bind callbacks fill each
 * section's adapter as results arrive. Paging state is shared through mCurrentIndex and the
 * reusable mParams map, which the pull-to-refresh and load-more listeners update before calling
 * getProductList again. The cart badge count lives in preferences under KEY_COUNT_SCORE. Adding to
 * the cart and loading the cart list both write it and post a ScoreCarChangeEvent, and the RxBus
 * subscriber redraws the badge from that stored value.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.ScoreCarChangeEvent;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.BannerAdapter;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.adapter.ProductScoreCategoryAdapter;
import com.pelmeto.liao.module.mine.adapter.ProductVirtualScoreAdapter;
import com.pelmeto.liao.module.mine.adapter.ScoreItemAdapter;
import com.pelmeto.liao.module.mine.adapter.VImageAdapter;
import com.pelmeto.liao.module.mine.entity.ProductCategory;
import com.pelmeto.liao.module.mine.entity.ScoreProductBean;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarListView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCategoryView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallProductView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 商城
 */

public class ShoppingScoreMallActivity extends BaseActivity implements IUserRefreshView, IScoreMallCarListView, IScoreMallProductView, IScoreMallCategoryView, IScoreMallCarView,IBannerView {
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Page number for the product list, starting at 1. Refresh resets it to 1 and load-more
     * increments it, and bindProductList treats 1 as a fresh first page.
     */
    private int mCurrentIndex = 1;
    private UserInfoPresenter userInfoPresenter;
    private ScoreMallPresenter scoreMallPresenter;
    private BannerPresenter bannerPresenter;
    private DelegateAdapter delegateAdapter;
    private ScoreItemAdapter scoreItemAdapter;
    private ProductVirtualScoreAdapter productVirtualAdapter;
    private ProductScoreCategoryAdapter vProductCategoryAdapter;
    private VImageAdapter banner_intristing;
    /**
     * Query map shared by the first load, refresh and load-more. Only pageindex changes between
     * requests, so the other filters stay the same on every page.
     */
    private HashMap<String, Object> mParams;

    private final int ITEM_BANNER = 1;
    private final int ITEM_USER_SCORE = 2;
    private final int ITEM_SCORE_IMG = 3;
    private final int ITEM_PRODUCT = 4;
    private RecyclerView recyclerView;
    private TextView tv_pop;
    private View mask;
    private BannerAdapter bannerAdapter;
    private EditText et_search;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_shoppingmall);
    }

    @Override
    protected void initView() {
        ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
        // The share icon slot is reused as the cart button, and onClickEvent opens the cart when
        // it is tapped.
        iv_share.setImageResource(R.drawable.icon_mycar);
        mask = findViewById(R.id.mask);
        // The mask is made visible here, and a tap on it opens ProductScoreListActivity.
        mask.setVisibility(View.VISIBLE);
        tv_pop = (TextView) findViewById(R.id.tv_pop);
        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key code is checked but the action is not, so both the down and up events of
                // Enter hide the keyboard. Returning false lets the EditText still handle the key
                // itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts from page 1, so bindProductList clears the old items
                // before appending.
                mCurrentIndex = 1;
                mParams.put("pageindex",mCurrentIndex);
                scoreMallPresenter.getProductList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The index advances before the request. The next bindProductList then appends the
                // page rather than replacing the list.
                mCurrentIndex++;
                mParams.put("pageindex",mCurrentIndex);
                scoreMallPresenter.getProductList(mParams);
            }
        });
        initAdapters();
        initRecyclerView();
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backCurrentIv).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        mask.setOnClickListener(this);
        // The subscription is passed to add, so it is kept with the activity's other
        // subscriptions. Any ScoreCarChangeEvent, from this screen or another one, re-reads the
        // stored count and redraws the badge.
        add(RxBus.getDefault().register(ScoreCarChangeEvent.class, new Consumer<ScoreCarChangeEvent>() {
            @Override
            public void accept(ScoreCarChangeEvent carChangeEvent) throws Exception {
                updateCarCount();
            }
        }));
    }

    private void initAdapters() {
        // Sets up every section adapter. initRecyclerView adds them to the DelegateAdapter in a
        // fixed order, so they must exist before it runs.
        bannerAdapter = new BannerAdapter(mContext, 140, 1);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setMargin(0, ScreenUtils.dpToPxInt(this, 10), 0, ScreenUtils.dpToPxInt(this, 10));
        linearLayoutHelper.setBgColor(Color.WHITE);
        scoreItemAdapter = new ScoreItemAdapter(this, linearLayoutHelper, ITEM_USER_SCORE);
        // The score row holds a single placeholder object so that it always renders one item.
        // getUserInfo later swaps in a new object to bind the row again.
        Object data = new Object();
        scoreItemAdapter.addData(data);
        // Four equal columns (weights 25 each) for the category section. bindProductCategory caps
        // the data at seven entries.
        GridLayoutHelper productHelper = new GridLayoutHelper(4);
        productHelper.setAutoExpand(false);
        productHelper.setBgColor(Color.parseColor("#ffffff"));
        productHelper.setMargin(0, 0, 0, ScreenUtils.dpToPxInt(this, 10));
        // Row aspect ratio is 7 on screens whose density is exactly 1.75 and 5 on all other
        // screens.
        if (ScreenUtils.getDisplayMetrics(this).density == 1.75f) {
            productHelper.setAspectRatio(7);
        } else {
            productHelper.setAspectRatio(5);
        }
        productHelper.setWeights(new float[]{25, 25, 25, 25});
        productHelper.setAutoExpand(false);
        vProductCategoryAdapter = new ProductScoreCategoryAdapter(this, productHelper);

        LinearLayoutHelper bannerHelper = new LinearLayoutHelper();
        bannerHelper.setMargin(0, ScreenUtils.dpToPxInt(this, 10), 0, 0);
        bannerHelper.setBgColor(Color.WHITE);
        bannerHelper.setAspectRatio(8.152f);
        // Single-image strip placed between the categories and the products. bindProductList
        // clears it and refills it on page 1 only.
        banner_intristing = new VImageAdapter(this, bannerHelper, ITEM_SCORE_IMG);

        // Two-column product grid with equal 50/50 weights and 10dp padding and gaps. The 40dp
        // bottom margin leaves space below the last row.
        GridLayoutHelper girdLayoutHelper = new GridLayoutHelper(2);
        girdLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        girdLayoutHelper.setMargin(0, 0, 0, ScreenUtils.dpToPxInt(this, 40));
        int padding = ScreenUtils.dpToPxInt(this, 10);
        girdLayoutHelper.setPadding(padding, padding, padding, padding);
        girdLayoutHelper.setHGap(padding);
        girdLayoutHelper.setVGap(ScreenUtils.dpToPxInt(this, 10));
        girdLayoutHelper.setWeights(new float[]{50, 50});
        girdLayoutHelper.setAutoExpand(false);
        productVirtualAdapter = new ProductVirtualScoreAdapter(this, girdLayoutHelper, ITEM_PRODUCT);
        productVirtualAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ScoreProductBean>() {
            @Override
            public void onChildViewClick(View childView, ScoreProductBean item) {
                // Only a tap on the cart icon inside a product cell adds that product to the cart,
                // with quantity 1. Taps elsewhere in the cell go to the item click listener below.
                if (childView.getId() == R.id.iv_car) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("id", item.getId());
                    params.put("quantity", 1);
                    params.put("type", 1);
                    scoreMallPresenter.addToCar(params);
                }
            }
        });
        productVirtualAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ScoreProductBean>() {
            @Override
            public void onItemClick(View view, ScoreProductBean item) {
                // Opens the product detail in the shared web view, passing the product id and a
                // localized title as extras.
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", mContext.getString(R.string.product_score_detail))
                        .putExtra("KEY_ID", item.getId()));
            }
        });
    }

    @Override
    public void addToCarSuccess(String msg) {
        showToast(msg);
        // Increments the local badge count instead of reloading the cart. For example, a stored 3
        // becomes 4, and the posted event makes the subscriber show "4".
        int carCount = PreferencesUtils.getInt(mContext, KeyConstant.KEY_COUNT_SCORE, 0);
        PreferencesUtils.putInt(mContext, KeyConstant.KEY_COUNT_SCORE, carCount + 1);
        RxBus.getDefault().post(new ScoreCarChangeEvent());
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 0 can keep up to 20 recycled views in the pool created just above.
        viewPool.setMaxRecycledViews(0, 20);
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        // Sections appear top to bottom in list order: banner, score row, categories, image strip,
        // products.
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        adapters.add(bannerAdapter);
        adapters.add(scoreItemAdapter);
        adapters.add(vProductCategoryAdapter);
        adapters.add(banner_intristing);
        adapters.add(productVirtualAdapter);
        delegateAdapter.setAdapters(adapters);
    }

    @Override
    protected void initData() {
        // The presenters must be created before the requests below, since the refresh listeners
        // and onResume call them later.
        userInfoPresenter = new UserInfoPresenter(this, this);
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        bannerPresenter = new BannerPresenter(this,this);
        bannerPresenter.getBanner("12");
        scoreMallPresenter.getProductCategory(1);
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentIndex);
        mParams.put("list_type", 1);
        mParams.put("c_type", 1);
        scoreMallPresenter.getProductList(mParams);
        scoreMallPresenter.getScoreCarList();
        // Shows the stored count right away, before getScoreCarList returns and bindCarList
        // overwrites it with the server's cart size.
        updateCarCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // User info is fetched again on every resume. The score row therefore rebinds via
        // getUserInfo whenever the screen returns to the foreground.
        userInfoPresenter.getUserInfo();
    }

    @Override
    public void getUserInfo(UserInfoBean data) {
        // The user info is stored on the application instance before the score row is rebound.
        AppApplication.getInstance().setUserInfo(data);
        scoreItemAdapter.changeData(new Object());
    }

    @Override
    public void bindProductList(ArrayList<ScoreProductBean> data) {
        if(data != null){
            // On page 1 the old products and the image strip are cleared. The strip gets one
            // BannerBean of type 0 that carries a drawable resource id in its article id field,
            // and the list scrolls back to the top.
            if (mCurrentIndex == 1) {
                banner_intristing.clear();
                productVirtualAdapter.clear();
                BannerBean bannerBean = new BannerBean();
                bannerBean.setType(0);
                bannerBean.setArticle_id(R.drawable.icon_intristing);
                banner_intristing.addData(bannerBean);
                recyclerView.smoothScrollToPosition(0);
            }
            productVirtualAdapter.addData(data);
            // A page shorter than the page size is taken as the last page, so load-more is
            // disabled. A full page keeps it enabled. An empty first page therefore leaves the
            // list empty with load-more off.
            if(data.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both indicators are finished even when data is null, so a failed request still stops the
        // refresh and load-more animations.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> data) {
        // A null or empty banner list leaves the current banner unchanged.
        if (data != null && data.size() > 0) {
            BannerContainerBean bean = new BannerContainerBean(data);
            bannerAdapter.changeData(bean);
        }
    }

    @Override
    public void bindProductCategory(ArrayList<ProductCategory> data) {
        if (data != null) {
            ArrayList<ProductCategory> categoryList = new ArrayList<>();
            // Only the first seven categories are shown. For example, 10 entries become items 0 to
            // 6, while 5 entries are passed through as the same list.
            if (data.size() > 7) {
                for (int i = 0; i < 7; i++) {
                    categoryList.add(data.get(i));
                }
            } else {
                categoryList = data;
            }
            vProductCategoryAdapter.changeData(categoryList);
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv:
                finish();
                break;
            case R.id.iv_share:
                // The cart opens only when checkLogin returns true.
                if (AppApplication.getInstance().checkLogin(this)) {
                    startActivity(new Intent(this, ShoppingScoreCartActivity.class));
                }
                break;
            case R.id.mask:
                startActivity(new Intent(this, ProductScoreListActivity.class));
                break;
        }
    }

    private void updateCarCount() {
        int carCount = PreferencesUtils.getInt(this, KeyConstant.KEY_COUNT_SCORE, 0);
        // The badge is hidden when the count is zero or less, and otherwise shows the count as
        // text.
        if (carCount > 0) {
            tv_pop.setVisibility(View.VISIBLE);
            tv_pop.setText(carCount + "");
        } else {
            tv_pop.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindCarList(ProductCarBean data) {
        if (data != null) {
            // The server cart's order count replaces the local count, correcting any drift from
            // the increments in addToCarSuccess. The posted event then refreshes the badge.
            PreferencesUtils.putInt(mContext, KeyConstant.KEY_COUNT_SCORE, data.getOrderList().size());
            RxBus.getDefault().post(new ScoreCarChangeEvent());
        }
    }

    @Override
    public void deleteCarGoodsSuccess(String msg) {

    }
}
