/*
 * Shows a pull-to-refresh, paged list of registered users and companies, filtered by the title and
 * time type passed to create. initData builds the request map and asks UserRegisterPresenter for
 * page 1. The presenter answers through bindList, which fills the adapter and decides whether
 * pull-up loading stays on. The refresh and load-more listeners reuse the same mParams map and
 * change only pageindex, so they depend on initData having created mParams and the presenter
 * first. A follow tap records its row in adapterPosition, and the presenter's reply writes the new
 * status back to that row.
 */
package com.pelmeto.liao.module.home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.home.adapter.UserRegisterAdapter;
import com.pelmeto.liao.module.home.entity.UserRegisterBean;
import com.pelmeto.liao.module.home.presenter.UserRegisterPresenter;
import com.pelmeto.liao.module.home.view.iface.IUserRegisterView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description: 注册用户列表展示
 */
public class UserRegisterFragment extends BaseFragment implements IUserRegisterView {

    private SmartRefreshLayout smartRefreshLayout;
    private UserRegisterAdapter mAdapter;
    /**
     * Title passed to create; initData turns it into the request's type value by matching it
     * against string resources.
     */
    private String strTitle;
    /**
     * Sent as time_type. It starts at 1, but initBundleData replaces it whenever arguments exist,
     * and Bundle.getInt gives 0 when the key is missing.
     */
    private int tmeType = 1;
    private UserRegisterPresenter userRegisterPresenter;
    /**
     * Request parameters shared by the first load, refresh and load-more; only pageindex changes
     * between calls.
     */
    private HashMap<String, Object> mParams;
    private int mCurrentPageindex = 1;
    /**
     * Expected page length; bindList treats any shorter reply as the last page.
     */
    private int pagesize = 10;
    /**
     * True for a VIP user or after a VipBuySuccessEvent; when false, pulling up opens the purchase
     * screen instead of fetching another page.
     */
    private boolean canLoadMore;
    /**
     * Row of the last child-view click, which the status callbacks use to find the item to update.
     */
    private int adapterPosition;

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            strTitle = bundle.getString("KEY_TITLE");
            tmeType = bundle.getInt("KEY_TYPE");
        }
    }

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, which also makes bindList clear the adapter
                // before adding.
                mCurrentPageindex = 1;
                mParams.put("pageindex", mCurrentPageindex);
                userRegisterPresenter.getRegisterUser(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                if (canLoadMore) {
                    // The page number is raised before the request, so bindList sees a value above
                    // 1 and appends instead of clearing.
                    mCurrentPageindex++;
                    mParams.put("pageindex", mCurrentPageindex);
                    userRegisterPresenter.getRegisterUser(mParams);
                } else {
                    // Non-VIP users are offered the VIP purchase instead of more pages
                    smartRefreshLayout.finishLoadmore();
                    startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 4));
                }
            }
        });
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        mAdapter = new UserRegisterAdapter(mContext);
        mAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener<UserRegisterBean>() {
            @Override
            public void onItemClick(View v, UserRegisterBean userRegisterBean) {
                // An id of 0 marks a company entry, which opens the company detail by company_id;
                // any other entry opens the member detail with its id as a string.
                if (userRegisterBean.getId() == 0) {
                    startActivity(new Intent(mContext, EnterpriseDetailActivity.class).putExtra("KEY_ID", userRegisterBean.getCompany_id()));
                } else {
                    startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", userRegisterBean.getId() + ""));
                }
            }
        });
        mAdapter.setOnChildViewClickLisenter(new BaseAdapter.OnChildViewClickLisenter<UserRegisterBean>() {
            @Override
            public void onChildViewClick(View childView, UserRegisterBean userRegisterBean, int position) {
                // Stored before the request so that the reply in bindFocuseStatus or
                // bindShouchangStatus can find the row.
                adapterPosition = position;
                if (childView.getId() == R.id.guanzuTv) {

                    // Companies and users use different presenter calls; each sends 0 when
                    // is_attention is nonzero and 1 when it is 0, so the current state flips.
                    if (userRegisterBean.getId() == 0) {
                        if (userRegisterBean.getIs_attention() != 0) {
                            userRegisterPresenter.guanZhuQiye(userRegisterBean.getCompany_id(), 0);
                        } else {
                            userRegisterPresenter.guanZhuQiye(userRegisterBean.getCompany_id(), 1);
                        }
                    } else {
                        if (userRegisterBean.getIs_attention() != 0) {
                            userRegisterPresenter.guanZhuUser(userRegisterBean.getId(), 0);
                        } else {
                            userRegisterPresenter.guanZhuUser(userRegisterBean.getId(), 1);
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        // After a purchase, sets pagesize and canLoadMore as initData does for a VIP user and
        // turns pull-up loading back on, without reloading the list.
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent vipBuySuccessEvent) throws Exception {
                pagesize = KeyConstant.KEY_COMMONE_PAGE_SIZE;
                canLoadMore = true;
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }));
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initData() {
        userRegisterPresenter = new UserRegisterPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", mCurrentPageindex);
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        // Only is_vip equal to 1 counts as VIP; missing user info falls into the 10-item branch
        // with no paging.
        if (userInfoBean != null && userInfoBean.getIs_vip() == 1) {
            pagesize = KeyConstant.KEY_COMMONE_PAGE_SIZE;
            canLoadMore = true;
        } else {
            pagesize = 10;
            canLoadMore = false;
        }
        mParams.put("pagesize", pagesize);
        // Titles are matched against string resources to pick type 1 to 4; a title that matches
        // none leaves type out of the request.
        if (getString(R.string.str_cailiaoren).equals(strTitle)) {
            mParams.put("type", 1);
        } else if (getString(R.string.str_zhizhaoren).equals(strTitle)) {
            mParams.put("type", 2);
        } else if (getString(R.string.str_cailiaoqiye).equals(strTitle)) {
            mParams.put("type", 3);
        } else if (getString(R.string.str_zizhaoqiye).equals(strTitle)) {
            mParams.put("type", 4);
        }
        mParams.put("time_type", tmeType);
        userRegisterPresenter.getRegisterUser(mParams);
    }

    @Override
    public void bindList(ArrayList<UserRegisterBean> list) {
        // A null list leaves the adapter and the load-more state untouched, but the spinners below
        // are still stopped.
        if (list != null) {
            if (mCurrentPageindex == 1) {
                mAdapter.clear();
            }
            mAdapter.addData(list);
            // With pagesize 10, a reply of 7 items disables pull-up while a reply of 10 keeps it
            // on. For a non-VIP user, a full page therefore leads the next pull-up to the purchase
            // screen.
            if (list.size() < pagesize) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
        // Both are finished because this one callback answers refresh and load-more alike.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_user_register;
    }

    @Override
    public void bindFocuseStatus(int status) {
        // Both status callbacks write is_attention on the stored row and redraw only that item.
        mAdapter.getDatas().get(adapterPosition).setIs_attention(status);
        mAdapter.notifyItemChanged(adapterPosition);
    }

    @Override
    public void bindShouchangStatus(int status) {
        mAdapter.getDatas().get(adapterPosition).setIs_attention(status);
        mAdapter.notifyItemChanged(adapterPosition);
    }

    /**
     * Stores title and timeType under the keys that initBundleData reads back.
     */
    public static Fragment create(String title,int timeType) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putInt("KEY_TYPE", timeType);
        Fragment fragment = new UserRegisterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
