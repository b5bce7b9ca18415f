/*
 * Shows one seller's detail page: a header card, a fixed title row and a paged product list, all
 * inside a pull-to-refresh layout. The seller id comes from the intent extra "KEY_ID" (default 0).
 * It drives both the detail request through SalerDetailPresenter and the product query through
 * FindPresenter (as "by_user_id"). The presenters answer through bindSalerDetail, bindProduceList
 * and bindFocuseStatus. mCurrentPageindex is shared by the refresh and load-more listeners and by
 * bindProduceList, which clears the list only when it is 1. The listeners set up in initView use
 * the presenters and mParams, so initData must have run before any refresh or load-more fires.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.home.adapter.HomeTitleAdapter;
import com.pelmeto.liao.module.home.adapter.ProductAdapter;
import com.pelmeto.liao.module.home.adapter.SalerDetailHeaderAdapter;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.module.home.entity.ProductBean;
import com.pelmeto.liao.module.home.entity.SalerDetailBean;
import com.pelmeto.liao.module.home.presenter.FindPresenter;
import com.pelmeto.liao.module.home.presenter.SalerDetailPresenter;
import com.pelmeto.liao.module.home.view.iface.ISalerDetailView;
import com.pelmeto.liao.module.home.view.iface.ISalerProductView;
import com.pelmeto.liao.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class SalerDetailActivity extends BaseActivity implements ISalerDetailView, ISalerProductView {
    /**
     * Page number of the next product request. It starts at 1, and the value 1 tells
     * bindProduceList to replace rather than append.
     */
    private int mCurrentPageindex = 1;
    /**
     * Reused for every product request. After initData builds it, only "pageindex" is overwritten.
     */
    private HashMap<String, Object> mParams;

    private FindPresenter findPresenter;
    private DelegateList<DelegateAdapter.Adapter> mAdapters;
    private SalerDetailPresenter salerDetailPresenter;

    /**
     * Role keys used to register adapters in mAdapters and to fetch them back later by casting.
     * Each key is also passed to its adapter's constructor.
     */
    private final int ITEM_HEADER = 1, ITEM_TITLE_PRODUCT = 2, ITEM_LIST_PRODUCT = 3;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_saler_detail);
    }

    @Override
    protected void initView() {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the header and restarts paging at 1, so the next product
                // callback clears the old rows.
                salerDetailPresenter.getSalerDetail(getIntent().getIntExtra("KEY_ID", 0));
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getProduce(mParams);

            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The index is bumped before the request, so after page 1 the next load asks for
                // page 2.
                mCurrentPageindex++;
                mParams.put("pageindex", mCurrentPageindex);
                findPresenter.getProduce(mParams);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the shared pool at 20 recycled views for view type 0.
        viewPool.setMaxRecycledViews(0, 20);
        final DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mAdapters = new DelegateList<>();
        initAdapter();
        // initAdapter must fill mAdapters before this call, because the list is handed over only
        // once here.
        delegateAdapter.addAdapters(mAdapters.getList());
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Stays null until the first bindSalerDetail. The follow and share handlers check for null so
     * taps before that are ignored.
     */
    private SalerDetailBean mSalerDeatailBean;

    private void initAdapter() {
        int dp5 = ScreenUtils.dpToPxInt(mContext, 5);
        int dpToPxInt = ScreenUtils.dpToPxInt(mContext, 10);
        //顶部标题
        SalerDetailHeaderAdapter headerAdapter = new SalerDetailHeaderAdapter(mContext, ITEM_HEADER);
        headerAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<SalerDetailBean>() {
            @Override
            public void onChildViewClick(View childView, SalerDetailBean data) {
                // Both company views lead to the same enterprise screen, keyed by the seller's
                // company id.
                if (childView.getId() == R.id.showCompanyTv || childView.getId() == R.id.companyNameTv) {
                    startActivity(new Intent(mContext, EnterpriseDetailActivity.class)
                            .putExtra("KEY_ID", data.getCompany_id()));
                } else if (childView.getId() == R.id.showMobileTv) {
                    // The phone number is reached only when logged in. A show_obstacle of 1 opens
                    // the VIP purchase dialog with position 7 instead. Otherwise ACTION_DIAL opens
                    // the dialer with the number filled in, without placing the call.
                    if (AppApplication.getInstance().checkLogin(mContext)){
                        if (data.getShow_obstacle() == 1){
                            startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,7));

                        }else {
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri telUri = Uri.parse("tel:" + data.getMobile());
                            intent.setData(telUri);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        mAdapters.addBean(ITEM_HEADER, headerAdapter);


        HomeTitleAdapter headerTitleAdapter = new HomeTitleAdapter(mContext, null, ITEM_TITLE_PRODUCT);
        // A single static title row sits between the header and the product rows.
        headerTitleAdapter.addData(new HomeTitleBean("主营产品", "", ""));
        mAdapters.addBean(ITEM_TITLE_PRODUCT, headerTitleAdapter);


        // The argument is the divider height in pixels, giving 1px spacing between product rows.
        LinearLayoutHelper newsLayoutHelper = new LinearLayoutHelper(1);
        ProductAdapter productAdapter = new ProductAdapter(mContext, newsLayoutHelper, ITEM_LIST_PRODUCT);
        productAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProductBean>() {
            @Override
            public void onItemClick(View view, ProductBean data) {
                // A tapped product opens the shared web view screen, titled with the
                // product-detail string and given the product id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_product))
                        .putExtra("KEY_ID", data.getProduct_id()));
            }
        });
        mAdapters.addBean(ITEM_LIST_PRODUCT, productAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.guanzuBtnTv).setOnClickListener(this);

        // After a VIP purchase event, the detail is reloaded only if the stored user is now VIP.
        // That lets the header pick up the changed show_obstacle flag.
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent vipBuySuccessEvent) throws Exception {
                if (AppApplication.getInstance().getUserInfoBean().getIs_vip() == 1){
                    salerDetailPresenter.getSalerDetail(getIntent().getIntExtra("KEY_ID", 0));
                }
            }
        }));
    }

    @Override
    protected void initData() {
        salerDetailPresenter = new SalerDetailPresenter(this, this);
        findPresenter = new FindPresenter(this, this);
        // First detail load. onResume also requests it each time the activity resumes.
        salerDetailPresenter.getSalerDetail(getIntent().getIntExtra("KEY_ID", 0));

        mParams = new HashMap<>();
        // The first request asks for page 1 with the shared page size, filtered to this seller.
        mParams.put("pageindex", mCurrentPageindex);
        mParams.put("pagesize",KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("by_user_id", getIntent().getIntExtra("KEY_ID", 0));
        findPresenter.getProduce(mParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-requests the seller detail on every resume, so the header and follow button reflect
        // the server's current state.
        salerDetailPresenter.getSalerDetail(getIntent().getIntExtra("KEY_ID", 0));


    }

    @Override
    protected void onClickEvent(View view) {
        // The guanzuBtnTv case uses the click listener set in initEvent. The rightIv case relies
        // on a listener that is not set in this class.
        switch (view.getId()) {
            case R.id.guanzuBtnTv:
                if (mSalerDeatailBean != null) {
                    // Toggles the follow state: it sends 0 when already following (status 1),
                    // otherwise 1. The outcome returns through bindFocuseStatus.
                    salerDetailPresenter.guanZhu(mSalerDeatailBean.getId(), mSalerDeatailBean.getFocus_status() == 1 ? 0 : 1);
                }
                break;
            case R.id.rightIv:
                if (mSalerDeatailBean == null){
                    return;
                }
                HashMap<String, Object> params = new HashMap<>();
                // Share type 5 with the seller id.
                params.put("type",5);
                params.put("id",mSalerDeatailBean.getId());
                ShareUtils.getInstance().share(mContext,params);
                break;
        }
    }

    @Override
    public void bindProduceList(ArrayList<ProductBean> dataBeans) {
        // A null list leaves the shown rows untouched but still stops both spinners below.
        if (dataBeans != null) {
            if (mCurrentPageindex == 1) {
                ((ProductAdapter) mAdapters.getBean(ITEM_LIST_PRODUCT)).clear();
            }
            ((ProductAdapter) mAdapters.getBean(ITEM_LIST_PRODUCT)).addData(dataBeans);

            // A page shorter than the page size means no more data. For example, with a page size
            // of 10, a page of 7 items disables load-more, and a full 10 keeps it on.
            if (dataBeans.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both are finished because this callback does not know whether a refresh or a load-more
        // triggered it.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void bindSalerDetail(SalerDetailBean mSalerDeatailBean) {
        // Ends the refresh spinner for the header half. The product half finishes its own in
        // bindProduceList.
        smartRefreshLayout.finishRefresh();
        setRightIvShow(true);
        // Kept for the follow toggle, sharing and local fan-count updates.
        this.mSalerDeatailBean = mSalerDeatailBean;
        ((SalerDetailHeaderAdapter) mAdapters.getBean(ITEM_HEADER)).changeData(mSalerDeatailBean);
        // Focus status 1 means already following: grey "已关注". Anything else shows the red "关注"
        // button.
        if (mSalerDeatailBean.getFocus_status() == 1) {
            ((TextView) findViewById(R.id.guanzuBtnTv)).setText("已关注");
            ((TextView) findViewById(R.id.guanzuBtnTv)).setBackgroundColor(Color.parseColor("#e5e5e5"));
        } else {
            ((TextView) findViewById(R.id.guanzuBtnTv)).setText("关注");
            ((TextView) findViewById(R.id.guanzuBtnTv)).setBackgroundColor(Color.parseColor("#F2565A"));
        }
    }

    @Override
    public void bindFocuseStatus(int Focus_status) {
        // Updates the cached bean locally instead of refetching. Following raises fans_count by
        // one (10 becomes 11) and unfollowing lowers it by one, then the header is redrawn. This
        // relies on mSalerDeatailBean being set, which holds because guanZhu is only called after
        // bindSalerDetail.
        if (Focus_status == 1) {
            mSalerDeatailBean.setFocus_status(Focus_status);
            ((TextView) findViewById(R.id.guanzuBtnTv)).setText("已关注");
            ((TextView) findViewById(R.id.guanzuBtnTv)).setBackgroundColor(Color.parseColor("#e5e5e5"));
            mSalerDeatailBean.setFans_count(mSalerDeatailBean.getFans_count() + 1);
            ((SalerDetailHeaderAdapter) mAdapters.getBean(ITEM_HEADER)).changeData(mSalerDeatailBean);
        } else {
            mSalerDeatailBean.setFocus_status(Focus_status);
            ((TextView) findViewById(R.id.guanzuBtnTv)).setText("关注");
            ((TextView) findViewById(R.id.guanzuBtnTv)).setBackgroundColor(Color.parseColor("#F2565A"));
            // Any status other than 1 counts as unfollowed and takes one fan away.
            mSalerDeatailBean.setFans_count(mSalerDeatailBean.getFans_count() - 1);
            ((SalerDetailHeaderAdapter) mAdapters.getBean(ITEM_HEADER)).changeData(mSalerDeatailBean);

        }


    }
}
