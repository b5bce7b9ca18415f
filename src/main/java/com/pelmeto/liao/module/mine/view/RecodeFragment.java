/*
 * Shows one paged list of RecodeBean records whose kind is set by the int type passed to create
 * and read back in initBundleData. initView copies three flags from the app's UserInfoBean.
 * Together with the type, they choose either a live list or a single placeholder row. A live list
 * has pull-to-refresh, load-more, and a row tap that opens GroupMemberDetailNewActivity; the
 * placeholder's ruzhuTv child routes to another screen. initData, which needs the adapter initView
 * built, either fetches page 1 through RecodePresenter or adds the placeholder, and bindRecodeList
 * receives each fetched page.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.edit.view.EditCMFActivity;
import com.pelmeto.liao.module.mine.adapter.RecodeAdapter;
import com.pelmeto.liao.module.mine.entity.RecodeBean;
import com.pelmeto.liao.module.mine.presenter.RecodePresenter;
import com.pelmeto.liao.module.mine.view.iface.IRecodeView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 访客记录
 */
public class RecodeFragment extends BaseFragment implements IRecodeView, IUserRefreshView {

    /**
     * Record kind from the "KEY_TYPE" argument. Only 1, 2 and 3 are handled; any other value,
     * including 0 when no arguments were set, leaves the list with no listeners and no data.
     */
    private int mType;

    @Override
    protected void initBundleData() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            mType = bundle.getInt("KEY_TYPE");
        }
    }

    @Override
    public boolean setLazyMode() {
        return true;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_recode;
    }

    @Override
    protected void initView() {
        // The gating flags are read once here, so the mode this view is built in does not follow
        // later changes to the user info.
        isVip = AppApplication.getInstance().getUserInfoBean().getIs_vip();
        hasRuzhu = AppApplication.getInstance().getUserInfoBean().getHas_ruzhu();
        materials_count = AppApplication.getInstance().getUserInfoBean().getMaterials_count();

        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // Refresh and load-more are turned on in exactly the cases where initData creates
        // recodePresenter and mParams, which both listeners below use. The gate is isVip == 1 for
        // type 1 and hasRuzhu == 1 for types 2 and 3.
        if (mType == 1) {
            if (isVip == 1) {
                smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
                smartRefreshLayout.setEnableLoadmore(true);
                smartRefreshLayout.setEnableAutoLoadmore(true);//是否启用自动加载更多
            } else {
                smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
                smartRefreshLayout.setEnableLoadmore(false);
                smartRefreshLayout.setEnableAutoLoadmore(false);//是否启用自动加载更多
            }
        } else if (mType == 2) {
            if (hasRuzhu == 1) {
                smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
                smartRefreshLayout.setEnableLoadmore(true);
                smartRefreshLayout.setEnableAutoLoadmore(true);//是否启用自动加载更多
            } else {
                smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
                smartRefreshLayout.setEnableLoadmore(false);
                smartRefreshLayout.setEnableAutoLoadmore(false);//是否启用自动加载更多
            }
        } else if (mType == 3) {
            if (hasRuzhu == 1) {
                smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
                smartRefreshLayout.setEnableLoadmore(true);
                smartRefreshLayout.setEnableAutoLoadmore(true);//是否启用自动加载更多
            } else {
                smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
                smartRefreshLayout.setEnableLoadmore(false);
                smartRefreshLayout.setEnableAutoLoadmore(false);//是否启用自动加载更多
            }
        }

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh writes page 1 back into the same map, so bindRecodeList sees
                // index 1 and clears the old rows before adding the new ones.
                mCurentPageindex = 1;
                mParams.put("pageindex", mCurentPageindex);
                recodePresenter.getRecodeList(mParams);
            }
        });

        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more advances the shared index before the request, e.g. 1 becomes 2, and
                // keeps the pagesize and vistor_type entries set in initData.
                mCurentPageindex++;
                mParams.put("pageindex", mCurentPageindex);
                recodePresenter.getRecodeList(mParams);
            }
        });

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // View type 0 is allowed no recycled views, so each of its item views is inflated fresh
        // rather than reused from this pool.
        viewPool.setMaxRecycledViews(0, 0);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // Single linear column with a 10 dp margin on all four sides, converted to pixels for the
        // current screen.
        LinearLayoutHelper helper = new LinearLayoutHelper(1);
        int padding = ScreenUtils.dpToPxInt(mContext, 10.0F);
        helper.setMargin(padding, padding, padding, padding);
        mAdapter = new RecodeAdapter(mContext, helper);
        // Click handling follows the same gate as refresh. Live lists get a whole-row tap, while
        // placeholders only react to taps on their ruzhuTv child.
        if (mType == 1) {
            if (isVip == 1) {
                mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<RecodeBean>() {
                    @Override
                    public void onItemClick(View view, RecodeBean data) {
                        // The tapped record's user id is passed as a String extra under KEY_ID.
                        startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", "" + data.getUser_id()));
                    }
                });
            } else {
                mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<RecodeBean>() {
                    @Override
                    public void onChildViewClick(View childView, RecodeBean data) {
                        if (childView.getId() == R.id.ruzhuTv) {
                            startActivity(new Intent(mContext, VipBuyActivity.class));
                        }
                    }
                });
            }
        } else if (mType == 2) {
            if (hasRuzhu == 1) {
                mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<RecodeBean>() {
                    @Override
                    public void onItemClick(View view, RecodeBean data) {
                        startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", "" + data.getUser_id()));
                    }
                });
            } else {
                mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<RecodeBean>() {
                    @Override
                    public void onChildViewClick(View childView, RecodeBean data) {
                        if (childView.getId() == R.id.ruzhuTv) {
                            // Company_relate_status is read fresh on each click, unlike the flags
                            // copied in initView. Any value other than 2 goes through the login
                            // check to CompanySelftActivity, while 2 opens the web page titled by
                            // page_ruzhu_clg.
                            if (AppApplication.getInstance().getUserInfoBean().getCompany_relate_status() != 2) {
                                if (AppApplication.getInstance().checkLogin(mContext)) {
                                    startActivity(new Intent(mContext, CompanySelftActivity.class));
                                }
                            } else {
                                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                            }
                        }
                    }
                });
            }
        } else if (mType == 3) {
            if (hasRuzhu == 1) {
                mAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<RecodeBean>() {
                    @Override
                    public void onItemClick(View view, RecodeBean data) {
                        startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class).putExtra("KEY_ID", "" + data.getUser_id()));
                    }
                });
            } else {
                mAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<RecodeBean>() {
                    @Override
                    public void onChildViewClick(View childView, RecodeBean data) {
                        if (childView.getId() == R.id.ruzhuTv) {
                            // Type 3 adds a step before the type 2 routing. With materials_count 0
                            // the tap opens EditCMFActivity with KEY_TYPE 0 after a login check;
                            // otherwise it uses the same company-status routing.
                            if (materials_count == 0) {
                                if (AppApplication.getInstance().checkLogin(mContext)) {
                                    startActivity(new Intent(mContext, EditCMFActivity.class).putExtra("KEY_TYPE", 0));
                                }
                            } else {
                                if (AppApplication.getInstance().getUserInfoBean().getCompany_relate_status() != 2) {
                                    if (AppApplication.getInstance().checkLogin(mContext)) {
                                        startActivity(new Intent(mContext, CompanySelftActivity.class));
                                    }
                                } else {
                                    startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                                }
                            }
                        }
                    }
                });
            }
        }
        // RecodeAdapter is the delegate's only sub-adapter.
        delegateAdapter.addAdapter(mAdapter);
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    private RecodePresenter recodePresenter;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Request parameters shared by initData and both refresh listeners. The map is created only
     * when the list is live, and pageindex is overwritten in place before each request.
     */
    private HashMap<String, Object> mParams;
    private int mCurentPageindex = 1;//页码
    private RecodeAdapter mAdapter;
    /**
     * Copies of the user info flags taken in initView. A value of 1 opens the gate for isVip and
     * hasRuzhu, and materials_count 0 changes where the type 3 placeholder leads.
     */
    private int isVip, hasRuzhu, materials_count;

    @Override
    protected void initData() {
        // Depends on initView having run first, since every branch uses the mAdapter created
        // there. Live lists request page 1 with the common page size and vistor_type set to mType;
        // gated ones add a RecodeBean built from the type as the only row.
        if (mType == 1) {
            if (isVip == 1) {
                recodePresenter = new RecodePresenter(this, this);
                mParams = new HashMap<>();
                mParams.put("pageindex", mCurentPageindex);
                mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
                mParams.put("vistor_type", mType);
                recodePresenter.getRecodeList(mParams);
            } else {
                mAdapter.addData(new RecodeBean(1));
            }
        } else if (mType == 2) {
            if (hasRuzhu == 1) {
                recodePresenter = new RecodePresenter(this, this);
                mParams = new HashMap<>();
                mParams.put("pageindex", mCurentPageindex);
                mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
                mParams.put("vistor_type", mType);
                recodePresenter.getRecodeList(mParams);
            } else {
                mAdapter.addData(new RecodeBean(2));
            }
        } else if (mType == 3) {
            if (hasRuzhu == 1) {
                recodePresenter = new RecodePresenter(this, this);
                mParams = new HashMap<>();
                mParams.put("pageindex", mCurentPageindex);
                mParams.put("pagesize", KeyConstant.KEY_COMMONE_PAGE_SIZE);
                mParams.put("vistor_type", mType);
                recodePresenter.getRecodeList(mParams);
            } else {
                mAdapter.addData(new RecodeBean(3));
            }
        }
    }

    @Override
    public void bindRecodeList(ArrayList<RecodeBean> list) {
        // Page 1 replaces the rows and later pages append, so an empty first page leaves the list
        // empty.
        if (mCurentPageindex == 1) {
            mAdapter.clear();
        }
        mAdapter.addData(list);

        // A page shorter than KEY_COMMONE_PAGE_SIZE is taken as the last one and switches
        // load-more off, while a full page keeps it on. A final page that is exactly full
        // therefore costs one more request, which returns fewer rows.
        if (list.size() < KeyConstant.KEY_COMMONE_PAGE_SIZE) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
        }

        // Both finish calls run on every result, so whichever of refresh or load-more started the
        // request is ended.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    /**
     * Factory that stores the type under the same "KEY_TYPE" key that initBundleData reads.
     */
    public static RecodeFragment create(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_TYPE", type);

        RecodeFragment fragment = new RecodeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests user info on every resume. The result arrives in getUserInfo below, which
        // leaves this fragment's cached flags and list unchanged.
        new UserInfoPresenter(this, this).getUserInfo();
    }

    @Override
    public void getUserInfo(UserInfoBean bean) {
    }
}
