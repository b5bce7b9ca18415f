/*
 * Shows a paged, searchable list of points-mall products as a two-column grid or a one-column
 * list, and lets the user add products to a cart. initData must run after initView, because it
 * uses popMenuView, and it fills one shared parameter map, then requests categories, sort options
 * and the first page. Results arrive in the bind* callbacks, which fill the pop menus and the
 * adapter. Search, pull-to-refresh, load-more and menu picks all edit that same map and request
 * again. The cart badge is read from a stored count that addToCarSuccess increments and announces
 * over RxBus.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.ScoreCarChangeEvent;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.GridSpacingItemDecoration;
import com.pelmeto.liao.module.mine.adapter.ProductScoreAdapter;
import com.pelmeto.liao.module.mine.entity.ProductCategory;
import com.pelmeto.liao.module.mine.entity.ScoreProductBean;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCategoryView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallProductView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallRangeView;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.PopMenuView;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 积分商城
 *
 */
public class ProductScoreListActivity extends BaseActivity implements IScoreMallCarView, IScoreMallProductView, IScoreMallCategoryView, IScoreMallRangeView {

    private PopMenuView popMenuView;
    private TextView tv_pop;
    private EditText et_search;
    private ProductScoreAdapter productAdapter;
    private ScoreMallPresenter scoreMallPresenter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Shared request parameters that every request path edits and resends, so keyword, category_id
     * and sort_type stay in force for later requests until they are overwritten.
     */
    private HashMap<String, Object> mParams;
    /**
     * Page currently being requested; bindProductList clears the adapter only when this is 1,
     * otherwise it appends.
     */
    private int mCurrentPage = 1;
    private RecyclerView recycler_view;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Starts at 10 because initView installs the grid, so the first toggle switches to the list.
     */
    private int mLayoutManagerType = 10;
    /**
     * Spacing used with the grid; setRecyclerViewLayoutManager keeps exactly one of divider10 and
     * divider1 attached.
     */
    private RecyclerView.ItemDecoration divider10;
    private RecyclerView.ItemDecoration divider1;
    private ImageView iv_rangeType;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_product_list);
    }

    @Override
    protected void initView() {
        ((ImageView) findViewById(R.id.iv_share)).setImageResource(R.drawable.icon_mycar);
        tv_pop = findViewById(R.id.tv_pop);
        iv_rangeType = findViewById(R.id.iv_rangeType);
        popMenuView = findViewById(R.id.popLayout);
        et_search = findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // onKey fires for both the press and the release of Enter, so checking ACTION_UP
                // sends a single search per key press.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_UP) {
                    //关闭键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // A new search restarts at page 1 so the results replace the current list
                    // instead of being appended.
                    mCurrentPage = 1;
                    mParams.put("pageindex", mCurrentPage);
                    // The keyword stays in mParams, so later refreshes, load-more requests and
                    // menu picks keep filtering by it.
                    mParams.put("keyword", et_search.getText().toString());
                    scoreMallPresenter.getProductList(mParams);
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        recycler_view = findViewById(R.id.recyclerView);
        productAdapter = new ProductScoreAdapter(this);
        productAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ScoreProductBean>() {
            @Override
            public void onChildViewClick(View childView, ScoreProductBean item) {
                switch (childView.getId()) {
                    case R.id.iv_car:
                        // A separate map for each click, independent of mParams, adds one unit of
                        // the tapped product.
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("id", item.getId());
                        params.put("quantity", 1);
                        params.put("type", 1);
                        scoreMallPresenter.addToCar(params);
                        break;
                }
            }
        });

        productAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ScoreProductBean>() {
            @Override
            public void onItemClick(View view, ScoreProductBean item) {
                mContext.startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", mContext.getString(R.string.product_score_detail))
                        .putExtra("KEY_ID", item.getId()));
            }
        });
        // Initial grid of two columns, matching the starting mLayoutManagerType of 10.
        mLayoutManager = new GridLayoutManager(this, 2);

        recycler_view.setLayoutManager(mLayoutManager);

        divider10 = new GridSpacingItemDecoration(2, ScreenUtils.dpToPxInt(this, 10.0F), true);
        divider1 = new RecycleViewDivider(this, 1, 1, R.color.bg_main);
        recycler_view.addItemDecoration(divider10);
        recycler_view.setAdapter(productAdapter);
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);
                scoreMallPresenter.getProductList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request, so bindProductList sees a page other than
                // 1 and appends the rows.
                mCurrentPage++;
                mParams.put("pageindex", mCurrentPage);
                scoreMallPresenter.getProductList(mParams);
            }
        });
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.backCurrentIv).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_rangeType).setOnClickListener(this);
        popMenuView.setOnPopItemClickListener(new PopMenuView.OnPopItemClickListener() {
            @Override
            public void onPopItemClick(String title, SortItem item) {
                // Any filter change restarts at page 1 so the filtered results replace the list.
                mCurrentPage = 1;
                mParams.put("pageindex", mCurrentPage);

                // These titles must match the ones registered in initData and the bind methods, or
                // the pick updates no parameter but still reloads.
                if ("商品分类".equals(title)) {
                    mParams.put("category_id", item.getValue());
                } else if ("商品排序".equals(title)) {
                    mParams.put("sort_type", item.getValue());
                }

                scoreMallPresenter.getProductList(mParams);
            }
        });

        // Also receives the event posted by addToCarSuccess, so the badge refreshes from the
        // stored count after every add.
        add(RxBus.getDefault().register(ScoreCarChangeEvent.class,
                new Consumer<ScoreCarChangeEvent>() {
                    @Override
                    public void accept(ScoreCarChangeEvent scoreCarChangeEvent) throws Exception {
                        initCarCount();
                    }
                }
        ));
    }

    /**
     * Shows the stored cart count on the badge, hiding it when the count is 0 or was never stored;
     * a stored 3 shows "3".
     */
    private void initCarCount() {
        int count = PreferencesUtils.getInt(mContext, KeyConstant.KEY_COUNT_SCORE, 0);
        if (count > 0) {
            tv_pop.setVisibility(View.VISIBLE);
            tv_pop.setText(count + "");
        } else {
            tv_pop.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex", mCurrentPage);
        // Opens preselected to the category passed in KEY_ID; without one it uses 0, the same
        // value as the "不限" entry.
        mParams.put("category_id", getIntent().getIntExtra("KEY_ID", 0));
        mParams.put("c_type", 1);
        ArrayList<String> list = new ArrayList<>();
        list.add("商品分类");
        list.add("商品排序");
        // The menus are created here by title; the bind methods later fill them by these same
        // titles.
        popMenuView.setMenuItemTitle(list);
        scoreMallPresenter.getProductCategory(1);
        scoreMallPresenter.getRange();
        scoreMallPresenter.getProductList(mParams);
        // Shows the badge right away instead of waiting for a cart change event.
        initCarCount();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backCurrentIv:
                this.finish();
                break;
            case R.id.iv_share:
                startActivity(new Intent(this, ShoppingScoreCartActivity.class));
                break;
            case R.id.iv_rangeType:
                setRecyclerViewLayoutManager(mLayoutManagerType);

                break;
        }
    }

    /**
     * Keeps the first fully visible position, swaps the layout manager and its decoration,
     * reattaches the adapter with the new view type and scrolls back. With type 10 it builds a
     * vertical LinearLayoutManager, stores 20, shows icon_range and swaps divider10 for divider1;
     * with type 20 it does the reverse.
     */
    public void setRecyclerViewLayoutManager(int layoutManagerType) {
        int scrollPosition = 0;

        // 如果RecyclerView已经有LayoutManager则获取当前滚动位置。
        if (recycler_view.getLayoutManager() != null) {
            // The cast holds for both layouts because GridLayoutManager extends
            // LinearLayoutManager.
            scrollPosition = ((LinearLayoutManager) recycler_view.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        // 10 switches to the list layout, 20 back to the grid; the stored type is the one the next click switches to
        switch (layoutManagerType) {
            case 10:
                mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                mLayoutManagerType = 20;
                iv_rangeType.setImageResource(R.drawable.icon_range);
                recycler_view.removeItemDecoration(divider10);
                recycler_view.addItemDecoration(divider1);
                break;
            case 20:
                mLayoutManager = new GridLayoutManager(this, 2);
                mLayoutManagerType = 10;
                iv_rangeType.setImageResource(R.drawable.icon_list);
                recycler_view.removeItemDecoration(divider1);
                recycler_view.addItemDecoration(divider10);
                break;
        }

        recycler_view.setLayoutManager(mLayoutManager);
        // Detaching and reattaching the adapter makes the RecyclerView bind every row again after
        // the view type changes.
        recycler_view.setAdapter(null);
        // The adapter gets the value that chose the case above, 10 for the list and 20 for the
        // grid, not the stored next type.
        productAdapter.setViewType(layoutManagerType);
        recycler_view.setAdapter(productAdapter);
        recycler_view.scrollToPosition(scrollPosition);
    }

    @Override
    public void addToCarSuccess(String msg) {
        showToast(msg);
        // Adds one to the stored count, matching the quantity of 1 sent by the cart icon, then
        // posts the event that updates the badge.
        int count = PreferencesUtils.getInt(mContext, KeyConstant.KEY_COUNT_SCORE, 0);
        PreferencesUtils.putInt(mContext, KeyConstant.KEY_COUNT_SCORE, count + 1);
        RxBus.getDefault().post(new ScoreCarChangeEvent());
    }

    @Override
    public void bindProductCategory(ArrayList<ProductCategory> result) {
        if (result != null) {
            ArrayList<SortItem> list = new ArrayList();
            for (ProductCategory category : result) {
                // Each category becomes a menu entry whose value is its id as a string; a pick
                // sends that value as category_id.
                list.add(new SortItem(category.getTitle(), category.getId() + ""));
            }
            // Inserted first with value "0", the same category_id that initData uses when no
            // category was passed in.
            list.add(0, new SortItem("不限", "0"));

            popMenuView.setMenuItemStyle("商品分类", PopMenuView.MenuItemStyle.GRID, 2);
            popMenuView.setMenuItemData("商品分类", list);

            // When the screen was opened for a named category, the category menu shows that name
            // instead of its default label.
            String defaultTitle = getIntent().getStringExtra("KEY_TITLE");

            if (!StringUtil.isEmpty(defaultTitle)) {
                popMenuView.setMenuItemDefaultTitle("商品分类", defaultTitle);
            }
        }
    }

    @Override
    public void bindProductRange(ArrayList<SortItem> result) {
        if (result != null) {
            popMenuView.setMenuItemStyle("商品排序", PopMenuView.MenuItemStyle.LIST, 0);
            popMenuView.setMenuItemData("商品排序", result);
        }
    }

    @Override
    public void bindProductList(ArrayList<ScoreProductBean> result) {
        if (result != null) {
            // Page 1 means a fresh search, refresh or filter, so the old rows are dropped before
            // the new ones are added.
            if (mCurrentPage == 1) {
                productAdapter.clear();
            }
            productAdapter.addData(result);
            // A page shorter than the page size is taken as the last one; with a page size of 10,
            // a page of 7 rows turns load-more off and a page of 10 keeps it on.
            if (result.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }

        }
        // Both indicators are stopped even when the result is null, so a failed request does not
        // leave a spinner running.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void deleteCarGoodsSuccess(String result) {
        //不需要用到
    }
}
