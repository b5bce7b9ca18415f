/*
 * Lists the user's products page by page through ProductPresenter, with my_type fixed at 1, and
 * lets each row open a detail page or an edit screen. initData creates the request map and asks
 * for page 1; refresh, load-more and any UpdatePageEvent posted on RxBus reuse that map with a new
 * pageindex. bindProduceList fills the list, replacing it on page 1 and appending otherwise, and
 * turns load-more off when a page comes back short.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.edit.view.EditProductActivity;
import com.pelmeto.liao.module.home.adapter.ProductAdapter;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.mine.presenter.ProductPresenter;
import com.pelmeto.liao.module.mine.view.iface.IMineProductView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class MineProductActivity extends BaseActivity implements IMineProductView {
    private ProductPresenter productPresenter;
    private SmartRefreshLayout smartRefreshLayout;

    private ProductAdapter mAdapter;

    private HashMap<String, Object> mParams;
    /**
     * Page of the latest request; bindProduceList clears the list only while this is 1.
     */
    private int mCurrentPageindex = 1;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_mine_product);
    }

    @Override
    protected void initView() {
        setTitleText("我的产品");
        setRightTvText("发布");

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mCurrentPageindex = 1;
                // Refresh restarts at page 1; pagesize and my_type set in initData stay in mParams
                // unchanged.
                mParams.put("pageindex", mCurrentPageindex);
                productPresenter.getProduceList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request so that bindProduceList appends the reply instead
                // of clearing.
                mCurrentPageindex ++;
                mParams.put("pageindex", mCurrentPageindex);
                productPresenter.getProduceList(mParams);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(10);
        linearLayoutHelper.setMargin(0, ScreenUtils.dpToPxInt(mContext, 10.0F), 0, 0);

        mAdapter = new ProductAdapter(mContext, linearLayoutHelper, ProductAdapter.ADAPTER_TYPE_EDIT);
        mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductBean>() {
            @Override
            public void onItemClick(View view, ProductBean item) {
                // A row tap opens the shared web view screen with the product detail title and the
                // product id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_product))
                        .putExtra("KEY_ID", item.getProduct_id()));
            }
        });
        mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<ProductBean>() {
            @Override
            public void onChildViewClick(View v, ProductBean item) {
                // Only editBtn is handled; taps on any other child view of a row do nothing.
                if(v.getId()==R.id.editBtn){
                    // Editing passes KEY_ID, while the entry in onClickEvent starts the same
                    // screen without one.
                    startActivity(new Intent(mContext, EditProductActivity.class)
                            .putExtra("KEY_ID", item.getProduct_id()));
                }
            }
        });

        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initData() {
        productPresenter = new ProductPresenter(this, this);

        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("my_type", 1);
        productPresenter.getProduceList(mParams);
    }

    @Override
    protected void onClickEvent(View v) {
        if(v.getId()==R.id.rightTv){
            // No KEY_ID extra is added here, unlike the edit path from a row.
            startActivity(new Intent(mContext, EditProductActivity.class));
        }
    }

    @Override
    protected void initEvent() {
        // Any UpdatePageEvent reloads from page 1 without reading the event's content; the
        // registration returned by RxBus is passed to add.
        add(RxBus.getDefault().register(UpdatePageEvent.class, new Consumer<UpdatePageEvent>() {
            @Override
            public void accept(UpdatePageEvent updatePageEvent) throws Exception {
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                productPresenter.getProduceList(mParams);
            }
        }));
    }

    @Override
    public void bindProduceList(ArrayList<ProductBean> list) {
        if(mCurrentPageindex==1) mAdapter.clear();
        mAdapter.addData(list);

        // A page with fewer than KEY_COMMONE_PAGE_SIZE items, for example 3 when the size is 10,
        // disables load-more; a full page enables it again.
        if(list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE){
            smartRefreshLayout.setEnableLoadmore(false);
        }else{
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // Both are finished because the reply may answer either a refresh or a load-more.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
