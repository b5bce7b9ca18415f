/*
 * Shows the industry expert screen: a banner on top and a paged list of experts below, both
 * sub-adapters of one vlayout DelegateAdapter, with pull-to-refresh, load-more and a search
 * button. initAdapter stores each sub-adapter in a DelegateList under an ITEM_ key, so the result
 * callbacks can fetch and cast it later. initData starts a banner request and a request for the
 * first page of experts. BannerPresenter answers through bindBanner, and ProfessorPresenter
 * through bindProfessorList, which also keeps mCurrentPageindex in step with what actually loaded.
 */
package com.pelmeto.liao.module.cmf.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cmf.adapter.ProfessorAdapter;
import com.pelmeto.liao.module.cmf.entity.ProfessorBean;
import com.pelmeto.liao.module.cmf.presenter.ProfessorPresenter;
import com.pelmeto.liao.module.cmf.view.iface.IProfessorView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.BannerAdapter;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 行业专家
 */
public class ProfessorActivity extends BaseActivity implements IBannerView, IProfessorView {

    /**
     * Maps ITEM_BANNER_TOP and ITEM_LIST_PROFESSOR to the banner and expert adapters; the same
     * keys are also passed to those adapters' constructors.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;
    private SmartRefreshLayout smartRefreshLayout;
    private final int ITEM_BANNER_TOP = 1;//头部banner广告
    private final int ITEM_LIST_PROFESSOR = 2;
    private HashMap<String,Object> mParams;
    private ProfessorPresenter professorPresenter;
    /**
     * Refresh sets it to 1 and load-more adds one; bindProfessorList takes one off again when a
     * later page comes back null.
     */
    private int mCurrentPageindex = 1;//当前页

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT,R.color.white);
        setContentResId(R.layout.activity_professor);
    }

    @Override
    protected void initView() {
        setTitleText("行业专家");
        setRightIvResId(R.drawable.search_gray);

        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mCurrentPageindex = 1;
                mParams.put("pageindex",mCurrentPageindex);
                professorPresenter.getProfessorList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mCurrentPageindex ++;
                mParams.put("pageindex",mCurrentPageindex);
                professorPresenter.getProfessorList(mParams);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // A separate pool keeps up to 20 recycled views of view type 0 for reuse.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0,20);

        DelegateAdapter mAdapter = new DelegateAdapter(layoutManager, true);
        mAdapters = new DelegateList<>();

        // initAdapter must fill mAdapters before the next step hands its list to the
        // DelegateAdapter.
        initAdapter();

        mAdapter.addAdapters(mAdapters.getList());

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        int space10 = ScreenUtils.dpToPxInt(mContext,10);

        // 头部banner广告
        BannerAdapter bannerAdapter = new BannerAdapter(mContext,120,ITEM_BANNER_TOP);
        mAdapters.addBean(ITEM_BANNER_TOP, bannerAdapter);

        // 专家列表
        LinearLayoutHelper linearLayoutHelper3 = new LinearLayoutHelper(space10);
        ProfessorAdapter professorAdapter = new ProfessorAdapter(mContext, linearLayoutHelper3,ITEM_LIST_PROFESSOR);
        professorAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ProfessorBean>() {
            @Override
            public void onItemClick(View view, ProfessorBean bean) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE",getString(R.string.detail_professor))
                        .putExtra("KEY_ID",bean.getId())
                );
            }
        });
        mAdapters.addBean(ITEM_LIST_PROFESSOR, professorAdapter);
    }

    @Override
    protected void initData() {

        // 请求网络数据
        professorPresenter = new ProfessorPresenter(this,this);

        // The banner presenter is not stored in a field; its result arrives in bindBanner.
        new BannerPresenter(this,this)
                .getBanner("8");

        // pagesize stays fixed, while pageindex is the key the refresh and load-more listeners
        // overwrite before each later request.
        mParams = new HashMap<>();
        mParams.put("pagesize",KeyConstant.KEY_COMMONE_PAGE_SIZE);
        mParams.put("pageindex",mCurrentPageindex);
        professorPresenter.getProfessorList(mParams);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            // The search icon set in initView opens the expert search screen with a fade
            // transition.
            case R.id.rightIv:
                startActivity(new Intent(mContext, ProfessorSearchActivity.class));
                overridePendingTransition(R.anim.alpha_in,R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> list) {
        // A null or empty banner list leaves the current banner content unchanged.
        if(list != null && list.size() > 0){
            ((BannerAdapter)mAdapters.getBean(ITEM_BANNER_TOP)).changeData(new BannerContainerBean(list));
        }
    }

    /**
     * Page 1 clears the list before appending. A short page turns load-more off and a full page
     * keeps it on. A null result on a later page steps mCurrentPageindex back: after a failed load
     * of page 3 the index returns to 2, so the next load-more asks for page 3 again, while a null
     * first page leaves the index at 1. The refresh and load-more indicators are stopped in every
     * case.
     */
    @Override
    public void bindProfessorList(ArrayList<ProfessorBean> list) {
        if(list != null){
            if (mCurrentPageindex == 1) {
                ((ProfessorAdapter)mAdapters.getBean(ITEM_LIST_PROFESSOR)).clear();
            }
            ((ProfessorAdapter)mAdapters.getBean(ITEM_LIST_PROFESSOR)).addData(list);
            if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
                smartRefreshLayout.setEnableLoadmore(false);
            }else{
                smartRefreshLayout.setEnableLoadmore(true);
            }
        } else if (mCurrentPageindex > 1) {
            mCurrentPageindex --;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }
}
