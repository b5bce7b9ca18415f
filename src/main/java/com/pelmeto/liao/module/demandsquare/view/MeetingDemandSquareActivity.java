/*
 * Shows a paged list of meeting supply-and-demand entries, followed by one share row, in a single
 * RecyclerView, with a banner carousel above them. initData builds the shared request map and both
 * presenters, then starts the first demand and banner loads. The presenters answer through
 * bindSquareDemands and bindBanner. Pull-to-refresh resets to page 1 and reloads both. A
 * ShareSuccessEvent on the RxBus moves on one page and fetches it, and the result is appended. The
 * refresh listener and the event consumer both use mParams and the presenters created in initData,
 * so initData must have run before either fires.
 */
package com.pelmeto.liao.module.demandsquare.view;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.RxBus;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.event.ShareSuccessEvent;
import com.pelmeto.liao.module.common.entity.FileBean;
import com.pelmeto.liao.module.common.entity.MzDefaultHolderCreator;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.demandsquare.adapter.MeetingDemandSquareShareAdapter;
import com.pelmeto.liao.module.demandsquare.adapter.SquareDemandAdapter;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandBean;
import com.pelmeto.liao.module.demandsquare.bean.SquareDemandDetailBean;
import com.pelmeto.liao.module.demandsquare.bean.ZhuanquBean;
import com.pelmeto.liao.module.demandsquare.presenter.SquareDemandPresenter;
import com.pelmeto.liao.module.demandsquare.view.iface.ISquareDemandView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhouwei.mzbanner.MZBannerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Of the two view interfaces' callbacks, only bindSquareDemands and bindBanner do any work here;
 * the others are left empty.
 */
public class MeetingDemandSquareActivity extends BaseActivity  implements ISquareDemandView, IBannerView {

    private RecyclerView recyclerView;
    private DelegateAdapter delegateAdapter;
    private SquareDemandAdapter squareDemandAdapter;
    private MeetingDemandSquareShareAdapter meetingDemandSquareShareAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * One map is reused for every demand request: pageindex is overwritten before each call, and
     * pagesize stays at 10.
     */
    private HashMap<String, Object> mParams;
    /**
     * One-based page counter: while it is 1, an incoming result replaces the list; on any later
     * page the result is appended.
     */
    private int mCurrentPageindex = 1;
    private SquareDemandPresenter demandPresenter;
    private BannerPresenter bannerPresenter;


    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_meeting_demand_square);
    }

    @Override
    protected void initView() {
        setTitleText("会议供需广场");
        recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        //设置共同的pool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        //类型0的item不复用
        viewPool.setMaxRecycledViews(0,0);
        delegateAdapter = new DelegateAdapter(layoutManager, true);

        squareDemandAdapter = new SquareDemandAdapter(mContext, 0);
        squareDemandAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<SquareDemandBean>() {
            @Override
            public void onItemClick(View view, SquareDemandBean demandBean) {
                // A list type of 0 opens the detail web page with the demand id passed as a string
                // (id 57 becomes "57"); any other type goes through the router with the entry's
                // banner.
                if(demandBean.getListType()==0){
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE",getString(R.string.square_demand_detail))
                            .putExtra("KEY_ID", ""+demandBean.getDemand_id()));
                }else{
                    RouterUtil.getInstance().doPageRouter(mContext,demandBean.getBanner());
                }

            }
        });

        // Sub-adapters are shown in the order they are added, so demand rows come first and the
        // share row comes last.
        delegateAdapter.addAdapter(squareDemandAdapter);

        meetingDemandSquareShareAdapter = new MeetingDemandSquareShareAdapter(mContext, null, 0);
        // A single placeholder object gives the share adapter exactly one row; its content does
        // not come from server data.
        meetingDemandSquareShareAdapter.addData(new Object());
        meetingDemandSquareShareAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                if (childView.getId() == R.id.tvShare) {
                    HashMap<String, Object> params = new HashMap<>();
                    // The share request carries type 35 and an invite page link built by
                    // StringUtil.addPrestrIf from a relative path.
                    params.put("type", 35);
                    params.put("link_url", StringUtil.addPrestrIf("/app_views/vip/vip_invite.aspx"));
                    ShareUtils.getInstance().share(mContext, params);
                }
            }
        });

        delegateAdapter.addAdapter(meetingDemandSquareShareAdapter);
        recyclerView.setAdapter(delegateAdapter);
        this.smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        this.smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Going back to page 1 makes bindSquareDemands clear the list before adding; the
                // banner is fetched again as well.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
                bannerPresenter.getBanner("18");
            }
        });

    }

    @Override
    protected void initEvent() {
        bindShareSuccessEvent();
    }

    private void bindShareSuccessEvent(){
        add(RxBus.getDefault().register(ShareSuccessEvent.class, new Consumer<ShareSuccessEvent>() {
            @Override
            public void accept(ShareSuccessEvent shareSuccessEvent) throws Exception {
                // Each successful share asks for the next page, e.g. 1 becomes 2, and those rows
                // are appended after the first ten because the page is no longer 1.
                mCurrentPageindex ++;
                mParams.put("pageindex", mCurrentPageindex);
                demandPresenter.getDemand(mParams);
            }
        }));
    }


    @Override
    protected void initData() {
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        // The size of 10 matches the short-page check in bindSquareDemands.
        mParams.put("pagesize", 10);
        demandPresenter = new SquareDemandPresenter(this, this);
        demandPresenter.getDemand(mParams);
        bannerPresenter = new BannerPresenter(this, this);
        bannerPresenter.getBanner("18");
    }


    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindSquareDemands(ArrayList<SquareDemandBean> squareDemandBeans) {
        // A null result leaves the adapter and the refresh indicator as they are.
        if (squareDemandBeans != null) {
            if (mCurrentPageindex == 1) {
                squareDemandAdapter.clear();
            }
            squareDemandAdapter.addData(squareDemandBeans);
            // A page of fewer than 10 rows is taken as the last one: 7 rows triggers the "all
            // loaded" toast, while exactly 10 does not.
            if (squareDemandBeans.size() < 10) {
                showToast("已全部加载");
            }
            this.smartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void bindSquareDemandDetail(SquareDemandDetailBean squareDemandDetailBean) {

    }


    @Override
    public void bindHangyeField(ArrayList<SortItem> sortItems, boolean b, int i) {

    }

    @Override
    public void bindSquareZhuanqus(ArrayList<ZhuanquBean> demandZhuanQuBeans) {

    }

    @Override
    public void submitDemand(String s) {

    }

    @Override
    public void upLoadCMFPicSuccess(ArrayList<FileBean> fileBeans) {

    }

    @Override
    public void upLoadLOGOSuccess(ArrayList<FileBean> fileBeans) {

    }

    @Override
    public void deleteDemandSuccess(String s) {

    }

    @Override
    public void bindBanner(final ArrayList<BannerBean> bannerBeans) {
        // A null or empty list leaves the banner view unconfigured.
        if (bannerBeans != null && bannerBeans.size() > 0) {
            MZBannerView mzBannerView = findViewById(R.id.bannerMiddle);
            mzBannerView.setIndicatorVisible(false);
            mzBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                @Override
                public void onPageClick(View view, int i) {
                    // The clicked page index selects from the same final list that was passed to
                    // setPages.
                    RouterUtil.getInstance().doPageRouter(mContext, bannerBeans.get(i));
                }
            });

            mzBannerView.setPages(bannerBeans, new MzDefaultHolderCreator());
            // Auto-scrolling starts only with two or more pages; a single banner stays still.
            if (bannerBeans.size() > 1) {
                mzBannerView.setIndicatorVisible(false);
                mzBannerView.start();
            }
        }
    }
}
