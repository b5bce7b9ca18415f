/*
 * Shows products in a two-column grid that is loaded page by page through ShopPresenter, with
 * pull-to-refresh, load-more and keyword search. All three triggers work on the one request map
 * built in initView: each sets "pageindex" (search also sets "keyword") and then calls
 * loadGoodList. The presenter answers through getGoodList. That method replaces the rows when the
 * current page is 1 and appends them otherwise. It turns load-more on only when a full page of 40
 * rows came back, and it closes both refresh indicators.
 */
package com.pelmeto.liao.module.shop.view;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.shop.adapter.MallProductAdapter;
import com.pelmeto.liao.module.shop.presenter.ShopPresenter;
import com.pelmeto.liao.module.shop.view.iface.IGoodListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ZiliaoKuMallSearchActivity extends BaseActivity implements IGoodListView {

    private SmartRefreshLayout smartRefresh;
    private MallProductAdapter productAdapter;
    private ShopPresenter mShopPresenter;
    /**
     * The same map is sent with every request and its entries are overwritten in place, so a
     * keyword set by a search stays in effect for later refreshes and load-mores.
     */
    private HashMap<String, Object> mParams;
    /**
     * One-based page number. getGoodList checks it against 1 to decide whether to replace or
     * append.
     */
    private int mCurrentIndex = 1;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setTitleText("资料库");
        setContentResId(R.layout.activity_cailiao_daxue_course_search);
    }

    @Override
    protected void initView() {
        mShopPresenter = new ShopPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentIndex);
        // The page size of 40 must stay equal to the threshold in getGoodList, which treats any
        // shorter page as the last one; change the two together.
        mParams.put("pagesize", 40);
        mParams.put("c_type", 3);

        smartRefresh = findViewById(R.id.smartRefresh);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        recyclerView.setAdapter(delegateAdapter);
        // Converts dp to pixels: a 10dp gap between cells and a 15dp margin on the left and right
        // of the grid.
        int itemSpace = ScreenUtils.dpToPxInt(mContext, 10f);
        int sideMargin = ScreenUtils.dpToPxInt(mContext, 15f);
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMargin(sideMargin, 0, sideMargin, 0);
        gridLayoutHelper.setVGap(itemSpace);
        gridLayoutHelper.setHGap(itemSpace);
        // With auto-expand off, an odd last item keeps the width of one column instead of
        // stretching across both.
        gridLayoutHelper.setAutoExpand(false);
        productAdapter = new MallProductAdapter(mContext, gridLayoutHelper, 0);
        productAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ProductCarBean.OderGood>() {
            @Override
            public void onChildViewClick(View v, ProductCarBean.OderGood oderGood) {
                // Only the buy button acts here. It opens the detail screen with type 6, and
                // clicks on any other child view are ignored.
                if (v.getId() == R.id.buyBtnTv) {
                    startActivity(new Intent(mContext, CarDetailActivity.class)
                            .putExtra("KEY_ID", oderGood.getId())
                            .putExtra("KEY_TYPE", 6));
                }
            }
        });
        productAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductCarBean.OderGood>() {
            @Override
            public void onItemClick(View v, ProductCarBean.OderGood itemData) {
                // A tap anywhere else on the card opens the web view for that product id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_ID", itemData.getId())
                        .putExtra("KEY_TITLE", getString(R.string.product_detail)));
            }
        });
        delegateAdapter.addAdapter(productAdapter);


        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes getGoodList clear the old rows before adding the new
                // ones.
                mCurrentIndex = 1;
                mParams.put("pageindex", mCurrentIndex);
                loadGoodList();
            }
        });
        smartRefresh.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index moves forward before the request is sent, so getGoodList sees a page
                // above 1 and appends.
                mCurrentIndex++;
                mParams.put("pageindex", mCurrentIndex);
                loadGoodList();
            }
        });

        EditText searchEt = findViewById(R.id.searchEt);
        searchEt.setHint("请输入关键字搜索商品");
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME send action or an Enter key event; event is null for a
                // plain IME action, which is why it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The text is sent exactly as typed, even when it is empty.
                    String keyword = v.getText().toString();
                    mCurrentIndex = 1;
                    mParams.put("pageindex", mCurrentIndex);
                    mParams.put("keyword", keyword);
                    loadGoodList();
                    return true;
                }
                return false;
            }
        });

        // The first load asks for page 1 with no keyword entry in the map.
        loadGoodList();
    }

    private void loadGoodList() {
        mShopPresenter.getGoodList(mParams);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void getGoodList(ArrayList<ProductCarBean.OderGood> oderGoodRows) {
        // Page 1 replaces the list; every later page is appended to it.
        if (mCurrentIndex == 1) {
            productAdapter.clear();
        }
        productAdapter.addData(oderGoodRows);
        // A null result leaves load-more as it was. For example, 40 rows turn load-more on, while
        // 25 rows mean this was the last page and turn it off.
        if (oderGoodRows != null) {
            if (oderGoodRows.size() < 40) {
                smartRefresh.setEnableLoadmore(false);
            } else {
                smartRefresh.setEnableLoadmore(true);
            }
        }
        // Both finish calls run on every result, which closes whichever of the two indicators
        // started the load.
        smartRefresh.finishRefresh();
        smartRefresh.finishLoadmore();
    }
}
