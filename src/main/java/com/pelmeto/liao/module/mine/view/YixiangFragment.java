/*
 * Shows one category of received intents as a paged list, or a single placeholder row when the
 * user's has_ruzhu value is not 1. With has_ruzhu 1, initData builds a shared request map
 * (pageindex, pagesize, category_id) and asks YixiangPresenter for page 1. Refresh and load more
 * change pageindex in that same map, and bindYixiangList clears on page 1, appends, and switches
 * load more on or off by comparing the page's size with pagesize. Non-VIP users get ten items and
 * no further pages: pulling for more opens the VIP purchase screen, and a VipBuySuccessEvent lifts
 * that limit.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.Logger;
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
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.mine.adapter.YixiangAdapter;
import com.pelmeto.liao.module.mine.entity.YixiangBean;
import com.pelmeto.liao.module.mine.presenter.YixiangPresenter;
import com.pelmeto.liao.module.mine.view.iface.IYixiangView;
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

public class YixiangFragment extends BaseFragment implements IYixiangView, IUserRefreshView {

    private YixiangPresenter yixiangPresenter;
    /**
     * Category index taken from the arguments and sent to the server as category_id.
     */
    private int mType;
    private HashMap<String, Object> mParams;
    /**
     * Pages are counted from 1; bindYixiangList treats page 1 as a fresh list.
     */
    private int mCurentPageindex = 1;
    private YixiangAdapter mAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Gates paging: while false, the list stays at its first page and a pull for more opens the
     * purchase screen instead.
     */
    private boolean canLoadMore;
    /**
     * Requested page size; a returned page shorter than this is taken as the last one.
     */
    private int pagesize;

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // create stores the tab index under KEY_TYPE; missing arguments leave category 0.
            mType = bundle.getInt("KEY_TYPE", 0);
        }
    }

    @Override
    protected void initView() {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);

        // has_ruzhu is read again in initData; with any value but 1, nothing is loaded from the
        // server, so both gestures stay off.
        int has_ruzhu=AppApplication.getInstance().getUserInfoBean().getHas_ruzhu();

        if(has_ruzhu==1){
            smartRefreshLayout.setEnableRefresh(true);
            smartRefreshLayout.setEnableLoadmore(true);
            smartRefreshLayout.setEnableAutoLoadmore(true);
        }else{
            smartRefreshLayout.setEnableRefresh(false);
            smartRefreshLayout.setEnableLoadmore(false);
            smartRefreshLayout.setEnableAutoLoadmore(false);
        }

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Going back to page 1 makes bindYixiangList replace the rows instead of
                // appending. mParams exists here because refresh is only enabled when has_ruzhu is
                // 1, the same case in which initData creates the map.
                mCurentPageindex = 1;
                mParams.put("pageindex", mCurentPageindex);
                yixiangPresenter.getYixiangList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

                // Example: a non-VIP first page asks for 10 items; if the server returns all 10,
                // bindYixiangList leaves load more on, and the next pull reaches this check with
                // canLoadMore false.
                if(canLoadMore){
                    mCurentPageindex++;
                    mParams.put("pageindex", mCurentPageindex);
                    yixiangPresenter.getYixiangList(mParams);
                }else{
                    // The load indicator is closed here because no request follows that would
                    // close it in bindYixiangList.
                    smartRefreshLayout.finishLoadmore();
                    startActivity(new Intent(mContext,VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,5));
                }



            }
        });


        RecyclerView mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        mRecyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Lets the shared pool keep up to ten recycled views of item type 0.
        viewPool.setMaxRecycledViews(0, 10);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);

        // The argument sets the spacing between consecutive items.
        LinearLayoutHelper linearLayoutHelper =
                new LinearLayoutHelper(10);

        // 10 dp converted to pixels for the screen density, then applied to all four sides of the
        // list.
        int margin=ScreenUtils.dpToPxInt(mContext,10);

        linearLayoutHelper.setMargin(margin,margin,margin,margin);


        mAdapter = new YixiangAdapter(mContext, linearLayoutHelper);

        // Members get real items whose tap opens the details. Others see only the placeholder row,
        // where the sole handled tap is on ruzhuTv, which opens a web page titled page_ruzhu_clg.
        if(has_ruzhu==1){
            mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<YixiangBean>() {
                @Override
                public void onItemClick(View view, YixiangBean data) {
                    // Passes the tapped bean under KEY_BEAN, where YixiangDetailActivity reads it
                    // back.
                    startActivity(new Intent(mContext, YixiangDetailActivity.class).putExtra(KeyConstant.KEY_BEAN, data));
                }
            });
        }else{
            mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<YixiangBean>() {
                @Override
                public void onChildViewClick(View childView, YixiangBean data) {

                    if(childView.getId()==R.id.ruzhuTv){
                        startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                    }
                }
            });
        }

        delegateAdapter.addAdapter(mAdapter);
        mRecyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent event) throws Exception {

                // After a purchase, load more is enabled. The page size stays the one the loaded
                // pages were asked with, so the next page follows on from them.
                canLoadMore=true;
                // mParams is null when has_ruzhu was not 1; load more then stays off, as there is
                // no request to continue.
                if(mParams!=null){
                    smartRefreshLayout.setEnableLoadmore(true);
                }

            }
        }));
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_yixiang;
    }

    @Override
    protected void initData() {
        // Only this branch creates the presenter and the map. The other branch uses mAdapter, so
        // initView must have run before this.
        if(AppApplication.getInstance().getUserInfoBean().getHas_ruzhu()==1){
            yixiangPresenter = new YixiangPresenter(this, this);
            mParams = new HashMap<>();
            mParams.put("pageindex", mCurentPageindex);


            // VIP users get KEY_COMMONE_PAGE_SIZE items per page and can page on; others get ten
            // items and stop after the first page.
            if(AppApplication.getInstance().getUserInfoBean().getIs_vip()==1){
                pagesize=KeyConstant.KEY_COMMONE_PAGE_SIZE;
                canLoadMore=true;
            }else{
                pagesize=10;
                canLoadMore=false;
            }
            mParams.put("pagesize", pagesize);



            mParams.put("category_id", mType);
            yixiangPresenter.getYixiangList(mParams);

        }else {
            // One empty bean gives the adapter a single row to draw for users without has_ruzhu 1.
            mAdapter.addData(new YixiangBean());

        }
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * Stores the tab index in the arguments, so it is restored along with the fragment;
     * YixiangActivity calls this with 0 to 5.
     */
    public static YixiangFragment create(int position) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", position);
        YixiangFragment fm = new YixiangFragment();
        fm.setArguments(bundle);
        return fm;
    }

    @Override
    public void bindYixiangList(ArrayList<YixiangBean> data) {
        // On page 1, whether from the first load or a refresh, the old rows are dropped first.
        if (mCurentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(data);


        // Example: with pagesize 10, a page of 7 turns load more off, while a page of exactly 10
        // keeps it on even if nothing follows; the next pull may then bring an empty page, which
        // turns it off.
        if(data.size()<pagesize){
            smartRefreshLayout.setEnableLoadmore(false);
        }else{
            smartRefreshLayout.setEnableLoadmore(true);
        }

        // Both are finished, since this method answers refreshes and load-more requests alike.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();

    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.d("--------onresume");

        // Requests the user info again on every resume; the answer arrives in getUserInfo.
        new UserInfoPresenter(this, this).getUserInfo();
    }

    @Override
    public void getUserInfo(UserInfoBean bean) {

    }
}
