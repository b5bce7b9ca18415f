/*
 * Shows a group's member list one page at a time, with a search box, a page picker and a footer
 * that asks the user to share or buy VIP before seeing more pages. Every request goes through
 * ContactPresenter.getMemberList with the one shared mParams map; each action rewrites its
 * "pageindex" key first. Each response arrives in bindMemberList, which replaces the list rather
 * than appending to it. Paging beyond the current page is gated by has_share, which becomes 1 from
 * the fragment arguments, an UpDataPageEvent or the "KEY_SHARE_SUCCESS" broadcast. The page picker
 * dialog is built only on the first response, because it needs that response's page counts.
 */
package com.pelmeto.liao.module.contact.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.common.adapter.HeaderAndFooterRecyclerViewAdapter;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.adapter.ContactMemberAdapter;
import com.pelmeto.liao.module.contact.entity.GroupMemberBean;
import com.pelmeto.liao.module.contact.entity.GroupMemberListBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.iface.IMemberListView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.ActionSheetPageDialog;
import com.pelmeto.liao.wiget.RecycleViewDivider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/***
 * 联系人---》联系人-》群通讯录
 */
public class ContactMemberFragment extends BaseFragment implements IMemberListView {

    private EditText et_search;

    private HeaderAndFooterRecyclerViewAdapter headerAndFooterRecyclerViewAdapter;
    private ContactMemberAdapter contactMemberAdapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * False until the first bindMemberList call; it makes mMaxpage and the page dialog be set up
     * exactly once.
     */
    boolean isInit;
    private ActionSheetPageDialog mPageDialog;
    /**
     * The 1-based page currently requested or shown. Refresh, load-more, search, the page picker
     * and the share broadcast all read and change it.
     */
    private int currentPageIndex = 1;
    private TextView pageTv;
    private RecyclerView mPageRecyclerView;

    private ContactPresenter mContactPresenter;
    /**
     * Created in initData, so every listener that writes "pageindex" here assumes initData has
     * already run. A "keyword" set by search stays in the map for all later page requests.
     */
    private HashMap<String, Object> mParams;

    private String mGroupId;
    /**
     * A value of 1 means the user has shared; any other value keeps load-more off and shows the
     * share footer.
     */
    private int has_share;
    /**
     * Taken from the first response's max_page. While it is 0, load-more keeps advancing pages
     * without any cap.
     */
    private int mMaxpage;
    private BroadcastReceiver receiver;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_contact_member;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        // Without arguments, mGroupId stays null and has_share stays 0, so the share footer is
        // shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGroupId = bundle.getString("KEY_ID");
            has_share = bundle.getInt("KEY_HAS_SHARE");
        }
        // Only the flag changes here; load-more is switched back on by the next bindMemberList
        // that returns a full page.
        add(RxBus.getDefault().register(UpDataPageEvent.class, new Consumer<UpDataPageEvent>() {
            @Override
            public void accept(UpDataPageEvent upDataPageEvent) throws Exception {
                has_share = 1;
            }
        }, AndroidSchedulers.mainThread()));
        pageTv = (TextView) mView.findViewById(R.id.pageTv);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefresh);
        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        // Both helpers use smartRefreshLayout and recyclerView, so the views must be looked up
        // before these calls.
        initSmartReresh();
        initRecyclerView();
    }

    private void initSmartReresh() {

        // Pull-down moves back one page instead of reloading the current one. For example, on page
        // 3 it requests page 2; on page 1 it requests page 1 again.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (currentPageIndex > 1) {
                    currentPageIndex--;
                } else {
                    currentPageIndex = 1;
                }
                mParams.put("pageindex", currentPageIndex);
                mContactPresenter.getMemberList(mParams);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example with mMaxpage 5: on pages 1 to 4, load-more requests the next page. On
                // page 5 no request is sent; load-more is disabled, the footer is swapped for the
                // VIP footer, and the VIP screen opens with position 9.
                if (mMaxpage > 0) {
                    if (currentPageIndex >= mMaxpage) {

                        smartRefreshLayout.setEnableLoadmore(false);
                        // No request follows in this branch, so the load-more indicator has to be
                        // stopped here, or it would keep spinning.
                        smartRefreshLayout.finishLoadmore();
                        // Removes whichever footer is attached at the moment before the VIP one is
                        // added, so only one footer is ever shown.
                        headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
                        headerAndFooterRecyclerViewAdapter.addFooterView(initVipFooterView());
                        startActivity(new Intent(mContext, VipBuyDialogActivity.class)
                                .putExtra(KeyConstant.KEY_POSITION, 9));
                    } else {
                        currentPageIndex++;
                        mParams.put("pageindex", currentPageIndex);
                        mContactPresenter.getMemberList(mParams);
                    }
                } else {
                    currentPageIndex++;
                    mParams.put("pageindex", currentPageIndex);
                    mContactPresenter.getMemberList(mParams);
                }
            }
        });
    }


    /**
     * Ensures the receiver is registered once per view. onDestroyView clears it so the receiver
     * can be registered again if the view is recreated.
     */
    private boolean mReceiverTag = false;

    @Override
    protected void initEvent() {
        if (!mReceiverTag) {
            mReceiverTag = true;
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A successful share unlocks the next page. The page index is advanced,
                    // load-more is re-enabled, the share footer is removed and that page is
                    // fetched.
                    if ("KEY_SHARE_SUCCESS".equals(intent.getAction())) {
                        has_share = 1;
                        currentPageIndex++;
                        smartRefreshLayout.setEnableLoadmore(true);
                        headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
                        mParams.put("pageindex", currentPageIndex);
                        mContactPresenter.getMemberList(mParams);
                    }
                }
            };
            // With RECEIVER_NOT_EXPORTED, broadcasts sent by other apps are not delivered to this
            // receiver.
            mContext.registerReceiver(receiver, new IntentFilter("KEY_SHARE_SUCCESS"),
                    Context.RECEIVER_NOT_EXPORTED);
        }
        pageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageDialog != null) {
                    mPageDialog.show();
                }
            }
        });

        // After a VIP purchase, load-more is re-enabled and the VIP footer is removed, but no page
        // is fetched until the user scrolls again.
        add(RxBus.getDefault().register(VipBuySuccessEvent.class, new Consumer<VipBuySuccessEvent>() {
            @Override
            public void accept(VipBuySuccessEvent vipBuySuccessEvent) throws Exception {
                smartRefreshLayout.setEnableLoadmore(true);
                headerAndFooterRecyclerViewAdapter.removeFooterView(headerAndFooterRecyclerViewAdapter.getFooterView());
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters only if a receiver was registered, so an unmatched unregister call never
        // happens.
        if (mReceiverTag && receiver != null) {
            mReceiverTag = false;
            mContext.unregisterReceiver(receiver);
        }
    }

    @Override
    protected void initData() {
        // The first request always asks for page 1 with is_admin 0 and no keyword, for the group
        // id read in initView.
        mContactPresenter = new ContactPresenter(this, this);
        mParams = new HashMap<>();
        mParams.put("pageindex", currentPageIndex);
        mParams.put("group_id", mGroupId);
        mParams.put("is_admin", 0);
        mContactPresenter.getMemberList(mParams);
    }

    private void initPageCounter() {

        // Built once, with the max page from the first response, and bound to the toolbar page
        // label and the page strip from the list header.
        mPageDialog = new ActionSheetPageDialog(mContext)
                .builder(mMaxpage)
                .setOnPageChangeListener(new ActionSheetPageDialog.OnPageChangeLinster() {
                    @Override
                    public boolean jumpintrref(int position) {
                        if (has_share != 1) {
                            return true;
                        } else {
                            if (position > mMaxpage) {
                                UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
                                if (userInfoBean == null || userInfoBean.getIs_vip() != 1) {
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }

                    @Override
                    public void doJumpPage(int position) {
                        // Set before the checks, so the index holds the chosen page in every
                        // branch, including when a share or VIP purchase is required instead.
                        currentPageIndex = position;
                        if (has_share != 1) {
                            //要先分享
                            showToast("分享之后可查看更多！");
                            // Uses the same share payload (type 25 plus the group id) as the share
                            // footer.
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("type", 25);
                            map.put("id", mGroupId);
                            ShareUtils.getInstance().share(mContext, map);
                        } else {
                            if (currentPageIndex > mMaxpage) {
                                startActivity(new Intent(mContext, VipBuyDialogActivity.class)
                                        .putExtra(KeyConstant.KEY_POSITION, 9));
                            } else {
                                //执行请求
                                mParams.put("pageindex", currentPageIndex);
                                // The list is cleared before the request so stale rows from the
                                // old page don't stay visible while the new page loads.
                                contactMemberAdapter.clear();
                                smartRefreshLayout.setEnableLoadmore(true);
                                mContactPresenter.getMemberList(mParams);
                            }
                        }
                    }
                })
                .bindPageTextView(pageTv)
                .bindPageRecyclerView(mPageRecyclerView);

    }

    /**
     * The search header is always added. The footer and the load-more state depend on has_share as
     * it stands when the view is created.
     */
    private void initRecyclerView() {
        contactMemberAdapter = new ContactMemberAdapter(mContext);
        contactMemberAdapter.setGroupId(mGroupId);
        headerAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(contactMemberAdapter);
        headerAndFooterRecyclerViewAdapter.addHeaderView(initHeaderView());
        if (has_share == 1) {
            smartRefreshLayout.setEnableLoadmore(true);
        } else {
            smartRefreshLayout.setEnableLoadmore(false);
            headerAndFooterRecyclerViewAdapter.addFooterView(initShareFooterView());
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, 10, R.color.bg_main));

        recyclerView.setAdapter(headerAndFooterRecyclerViewAdapter);
    }

    /**
     * Inflated without a parent, so the footer is attached only by the wrapper adapter.
     */
    private View initShareFooterView() {
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.footer_contact_member_share, null);
        shareView.findViewById(R.id.shareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                HashMap<String, Object> map = new HashMap<>();
                map.put("type", 25);
                map.put("id", mGroupId);
                ShareUtils.getInstance().share(mContext, map);
            }
        });
        return shareView;
    }
    /**
     * Uses the same shareTv id as the share footer, but its click opens the VIP purchase screen
     * with position 9.
     */
    private View initVipFooterView() {
        View shareView = LayoutInflater.from(mContext).inflate(R.layout.footer_contact_member, null);
        shareView.findViewById(R.id.shareTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION,9));
            }
        });
        return shareView;
    }

    private View initHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.header_contact_member, null);
        et_search = (EditText) headerView.findViewById(R.id.et_search);
        // A search restarts at page 1. The keyword is stored in mParams, so later refreshes and
        // page jumps keep filtering by it.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // For IME actions the KeyEvent can be null; the Enter-key check applies only to
                // hardware key events.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null
                        && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // Returning true consumes the action.
                    String keyword = v.getText().toString();
                    currentPageIndex = 1;
                    mParams.put("pageindex", currentPageIndex);
                    mParams.put("keyword", keyword);
                    mContactPresenter.getMemberList(mParams);
                    return true;
                }
                return false;
            }
        });
        // This is captured while the header is built in initView, so it is already set when
        // initPageCounter binds it after the first response.
        mPageRecyclerView = (RecyclerView) headerView.findViewById(R.id.pageRecyclerView);

        headerView.findViewById(R.id.morePageLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPageDialog != null) {
                    mPageDialog.show();
                }
            }
        });

        // Tapping the search row opens a separate search screen for this group instead of
        // filtering this list.
        headerView.findViewById(R.id.searchRl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ContactMemberSearchActivity.class).putExtra("KEY_GROUP_ID", mGroupId));
            }
        });
        return headerView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void bindMemberList(GroupMemberListBean groupMemberListBean) {

        // Both indicators are stopped, because the response may come from a refresh, a load-more,
        // a search or a page jump.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
        ArrayList<GroupMemberBean> list = groupMemberListBean.getDs();
        // Later responses never update mMaxpage or the dialog's page counts, even if the server's
        // values change.
        if (!isInit) {
            isInit = true;
            mMaxpage = groupMemberListBean.getMax_page();
            initPageCounter();
            mPageDialog.initPage(currentPageIndex, groupMemberListBean.getPagesize(), groupMemberListBean.getTotal_page());
        }
        // Syncs the picker's highlighted page with the page just loaded.
        mPageDialog.setCurrentPgae(currentPageIndex);

        // Replaces the list instead of appending, so load-more shows the next page in place,
        // scrolled back to the top.
        contactMemberAdapter.clear();
        contactMemberAdapter.addData(list);
        recyclerView.scrollToPosition(0);
        // A page shorter than pagesize is treated as the last one. For example, with pagesize 20
        // and 12 rows, load-more is turned off. A full page keeps it on only if the user has
        // shared. A null or empty list turns it off.
        if (list != null && list.size() > 0) {
            if (list.size() < groupMemberListBean.getPagesize()) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                if (has_share == 1) {
                    smartRefreshLayout.setEnableLoadmore(true);
                } else {
                    smartRefreshLayout.setEnableLoadmore(false);
                }
            }
        } else {
            smartRefreshLayout.setEnableLoadmore(false);
        }
    }
}
