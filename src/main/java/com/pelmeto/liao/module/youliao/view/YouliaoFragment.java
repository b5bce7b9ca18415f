/*
 * Builds a single scrolling home screen from about twenty stacked sections and fills them from
 * four presenters: banners, a page of meetings, user statistics and a page of contacts. initView
 * creates every section adapter once and registers it with one vlayout DelegateAdapter, in the
 * order the sections appear on screen. initData, run again on each pull-to-refresh, asks the
 * presenters for data, and the bind and getUserData callbacks push the results into the matching
 * adapters. Two page counters shared by the refresh buttons and the result callbacks move the
 * meeting and contact sections through the server's pages and wrap back to the start.
 */
package com.pelmeto.liao.module.youliao.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.cldaxue.adapter.HomeAdapterNight;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueHomeTitleBean;
import com.pelmeto.liao.module.cldaxue.entity.ContactContainer;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.entity.UserData;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.ContactChatActivity;
import com.pelmeto.liao.module.contact.view.ContactFriendsActivity;
import com.pelmeto.liao.module.contact.view.ContactListActivity;
import com.pelmeto.liao.module.contact.view.DakaVipLimitActivity;
import com.pelmeto.liao.module.contact.view.iface.IContactListView;
import com.pelmeto.liao.module.contact.view.iface.IContactUserDataView;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.module.home.entity.ModuleBean;
import com.pelmeto.liao.module.home.view.MainSearchNewActivity;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingNewPresenter;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.meeting.view.MeetingNewActivity;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingNewView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.RegisterTodayActivity;
import com.pelmeto.liao.module.mine.view.VipBuyActivity;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.shop.presenter.ShopPresenter;
import com.pelmeto.liao.module.shop.view.ZiliaoKuMallCategoryActivity;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.youliao.adapter.ContactJiaruTongjiAdapter;
import com.pelmeto.liao.module.youliao.adapter.FunctionRecommendAdapter;
import com.pelmeto.liao.module.youliao.adapter.MoreRecommendAdapter;
import com.pelmeto.liao.module.youliao.adapter.TodayTongjiAdapter1;
import com.pelmeto.liao.module.youliao.adapter.TodayTongjiAdapter2;
import com.pelmeto.liao.module.youliao.adapter.TodayTongjiAdapter3;
import com.pelmeto.liao.module.youliao.adapter.TodayTongjiDetailAdapter;
import com.pelmeto.liao.module.youliao.adapter.YouliaoContactAdapter;
import com.pelmeto.liao.module.youliao.adapter.YouliaoMeetingRefreshAdapter;
import com.pelmeto.liao.module.youliao.adapter.YouliaoTitleAdapter;
import com.pelmeto.liao.module.youliao.adapter.ZiliaoKuRecommendAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the view for the banner, meeting, contact-list and user-data presenters, so each
 * presenter calls back into the matching bind method below with its result.
 */
public class YouliaoFragment extends BaseFragment implements IBannerView, IMeetingNewView, IContactUserDataView, IContactListView {
    private SmartRefreshLayout smartRefreshLayout;
    private MeetingAdapterNew meetingAdapterLatest;
    private FunctionRecommendAdapter functionRecommendAdapter;
    private DelegateAdapter delegateAdapter;
    private ZiliaoKuRecommendAdapter ziliaoKuRecommendAdapter;
    private TodayTongjiAdapter1 todayTongjiAdapter1;
    private TodayTongjiAdapter2 todayTongjiAdapter2;
    private TodayTongjiAdapter3 todayTongjiAdapter3;
    private TodayTongjiDetailAdapter todayTongjiDetailAdapter;
    private ContactJiaruTongjiAdapter contactJiaruTongjiAdapter;

    /**
     * Page index of the meeting section. It starts at 1, goes up by one on each tap of that
     * section's refresh button, and bindMeetingNew sets it to 0 when a page comes back short, so
     * the next tap asks for page 1 again.
     */
    private int mCurrentMeetingPageindex = 1;
    /**
     * Same cycle as the meeting counter, for the contact section: raised by its refresh button and
     * reset to 0 by bindContactList on a short page.
     */
    private int mCurrentContactPageindex = 1;
    private ContactPresenter mContactPresenter;
    private ShopPresenter mShopPresenter;
    /**
     * Built by loadMeeting and reused by the refresh button, which only overwrites "pageindex", so
     * the button needs initData to have run first.
     */
    private HashMap<String, Object> meetingParams;
    /**
     * Built by loadUserDataAndContact and reused by the contact refresh button in the same way.
     */
    private HashMap<String, Object> contactParams;
    private YouliaoContactAdapter youliaoContactAdapter;
    private BannerPresenter bannerPresenter;
    private MeetingNewPresenter meetingNewPresenter;
    private MoreRecommendAdapter moreRecommendAdapter;
    private HomeAdapterNight homeAdapterNight;

    @Override
    protected void initBundleData() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_youliao;
    }

    @Override
    protected void initView() {
        StatusBarUtil.setPaddingSmart(mContext, mView, getResources().getColor(R.color.white));
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh reloads everything through initData. It does not reset the two page
        // counters, so the meeting and contact sections reload whichever page the refresh buttons
        // last reached.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
                // The detail section is refreshed directly, because none of the presenter
                // callbacks touch it.
                todayTongjiDetailAdapter.updateData();
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Keeps no recycled views for view type 0, so any view of that type is created fresh each
        // time instead of being reused from the pool.
        viewPool.setMaxRecycledViews(0, 0);
        // The order of the addAdapter calls below sets the order of the sections from top to
        // bottom.
        delegateAdapter = new DelegateAdapter(layoutManager, true);

        //构建适配器
        youliaoContactAdapter = new YouliaoContactAdapter(mContext, 0);
        // Clicks are matched on the item's title text. The titles must stay the same as the
        // strings given to the two ModuleBeans added below, or a tap does nothing.
        youliaoContactAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ModuleBean>() {
            @Override
            public void onItemClick(View view, ModuleBean data) {
                if ("我的好友".equals(data.getTitle())) {
                    //我的好友
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, ContactFriendsActivity.class));
                    }
                } else if ("找朋友".equals(data.getTitle())) {
                    //寻找朋友
                    mContext.startActivity(new Intent(mContext, ContactChatActivity.class));
                }
            }
        });
        // updateUnreadLabel reads items 0 and 1 by position. It puts the apply count on this first
        // item and the message count on the second, so these two must stay first and in this
        // order.
        youliaoContactAdapter.addData(new ModuleBean(R.drawable.dis_clq, "我的好友", "我的好友都在这"));
        youliaoContactAdapter.addData(new ModuleBean(R.drawable.dis_lt, "找朋友", "寻找朋友"));
        delegateAdapter.addAdapter(youliaoContactAdapter);
        LinearLayoutHelper functionTitleHelper = new LinearLayoutHelper();
        // Ten dp turned into pixels for the current screen density. It is shared as top margin,
        // padding and gap by most sections below.
        int dimen10 = ScreenUtils.dpToPxInt(mContext, 10);
        functionTitleHelper.setMarginTop(dimen10);
        YouliaoTitleAdapter youliaoTitleAdapter1 = new YouliaoTitleAdapter(mContext, functionTitleHelper, 2);
        // Every title adapter except the last shares one listener, titleClick, which picks a
        // target screen from the title text. This title, "大家都在使用", matches no branch, so tapping
        // it does nothing.
        youliaoTitleAdapter1.setOnChildViewClickLisenter(titleClick);
        youliaoTitleAdapter1.addData(new HomeTitleBean("大家都在使用", "", ""));
        delegateAdapter.addAdapter(youliaoTitleAdapter1);

        // A three-column grid. The adapter's items come from the banners of one place in
        // bindBanner.
        GridLayoutHelper functionRecommendHelper = new GridLayoutHelper(3);
        functionRecommendHelper.setBgColor(Color.parseColor("#ffffff"));
        functionRecommendHelper.setAutoExpand(false);
        functionRecommendHelper.setPadding(dimen10, dimen10, dimen10, dimen10);
        functionRecommendHelper.setVGap(dimen10);
        functionRecommendHelper.setHGap(dimen10);
        functionRecommendAdapter = new FunctionRecommendAdapter(mContext, 3, functionRecommendHelper);
        delegateAdapter.addAdapter(functionRecommendAdapter);

        LinearLayoutHelper meetingLatestTitleHelper = new LinearLayoutHelper();
        meetingLatestTitleHelper.setMarginTop(dimen10);
        YouliaoTitleAdapter youliaoTitleAdapter2 = new YouliaoTitleAdapter(mContext, meetingLatestTitleHelper, 4);
        youliaoTitleAdapter2.setOnChildViewClickLisenter(titleClick);
        youliaoTitleAdapter2.addData(new HomeTitleBean("最新会议活动推荐", "最新会议活动推荐", "更多"));
        delegateAdapter.addAdapter(youliaoTitleAdapter2);

        LinearLayoutHelper meetingLatestHelper = new LinearLayoutHelper(2);
        meetingAdapterLatest = new MeetingAdapterNew(mContext, 5, meetingLatestHelper);
        // The null check means a tap on a row with no meeting behind it opens nothing.
        meetingAdapterLatest.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting data) {
                if (data != null) {
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    // The id is sent as a String by concatenating it with an empty string, so the
                    // detail screen has to read it back as a string extra.
                    intent.putExtra("id", "" + data.getId());
                    startActivity(intent);
                }
            }
        });
        delegateAdapter.addAdapter(meetingAdapterLatest);
        YouliaoMeetingRefreshAdapter latestMeetingRefreshAdapter = new YouliaoMeetingRefreshAdapter(mContext, 6, true);
        latestMeetingRefreshAdapter.addData(new CailiaoDaxueHomeTitleBean("最新会议活动推荐", "#333333", true));
        latestMeetingRefreshAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object data) {
                // Only a tap on the refreshRl view loads another page. Example: page 1 shows 3
                // meetings, a tap asks for page 2, which returns 2, so bindMeetingNew sets the
                // index to 0 and the next tap asks for page 1.
                if (view.getId() == R.id.refreshRl) {
                    //刷新推荐会议
                    mCurrentMeetingPageindex++;
                    meetingParams.put("pageindex", mCurrentMeetingPageindex);
                    meetingNewPresenter.getMeetingNew(meetingParams);
                }
            }
        });
        delegateAdapter.addAdapter(latestMeetingRefreshAdapter);
        LinearLayoutHelper contactTitleHelper = new LinearLayoutHelper();
        contactTitleHelper.setMarginTop(dimen10);
        YouliaoTitleAdapter youliaoTitleAdapter3 = new YouliaoTitleAdapter(mContext, contactTitleHelper, 7);
        youliaoTitleAdapter3.setOnChildViewClickLisenter(titleClick);
        youliaoTitleAdapter3.addData(new HomeTitleBean("活跃通讯录", "活跃通讯录", "更多"));
        delegateAdapter.addAdapter(youliaoTitleAdapter3);

        LinearLayoutHelper contactTongjiHelper = new LinearLayoutHelper();
        contactTongjiHelper.setBgColor(Color.parseColor("#ffffff"));
        contactJiaruTongjiAdapter = new ContactJiaruTongjiAdapter(mContext, contactTongjiHelper, 8);
        // Both views open the same screen and differ only by KEY_TYPE: 1 for llTodayJoin and 0 for
        // llAllJoin.
        contactJiaruTongjiAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<UserData>() {
            @Override
            public void onChildViewClick(View v, UserData data) {
                if (v.getId() == R.id.llTodayJoin) {
                    startActivity(new Intent(mContext, DakaVipLimitActivity.class).putExtra("KEY_TYPE", 1));
                } else if (v.getId() == R.id.llAllJoin) {
                    startActivity(new Intent(mContext, DakaVipLimitActivity.class).putExtra("KEY_TYPE", 0));
                }
            }
        });
        delegateAdapter.addAdapter(contactJiaruTongjiAdapter);
        // Shows the contact groups that bindContactList wraps in a ContactContainer.
        homeAdapterNight = new HomeAdapterNight(mContext, 9);
        delegateAdapter.addAdapter(homeAdapterNight);

        YouliaoMeetingRefreshAdapter contactRefreshAdapter = new YouliaoMeetingRefreshAdapter(mContext, 10, false);
        contactRefreshAdapter.addData(new CailiaoDaxueHomeTitleBean("活跃通讯录", "#333333", true));
        contactRefreshAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object data) {
                // Works like the meeting refresh button but pages through contacts with
                // mContactPresenter. contactParams must already exist, which initData ensures.
                if (view.getId() == R.id.refreshRl) {
                    //刷新推荐通讯录
                    mCurrentContactPageindex++;
                    contactParams.put("pageindex", mCurrentContactPageindex);
                    mContactPresenter.getContactList(contactParams);
                }
            }
        });
        delegateAdapter.addAdapter(contactRefreshAdapter);

        LinearLayoutHelper joinedTitleHelper = new LinearLayoutHelper();
        joinedTitleHelper.setMarginTop(dimen10);
        YouliaoTitleAdapter youliaoTitleAdapter4 = new YouliaoTitleAdapter(mContext, joinedTitleHelper, 11);
        // "Ta们已加入" matches no branch of titleClick, so this title does not react to taps.
        youliaoTitleAdapter4.setOnChildViewClickLisenter(titleClick);
        youliaoTitleAdapter4.addData(new HomeTitleBean("Ta们已加入", "", ""));
        delegateAdapter.addAdapter(youliaoTitleAdapter4);
        LinearLayoutHelper todayTongjiHelper1 = new LinearLayoutHelper();
        todayTongjiHelper1.setBgColor(Color.parseColor("#ffffff"));
        todayTongjiAdapter1 = new TodayTongjiAdapter1(mContext, todayTongjiHelper1, 12);
        todayTongjiAdapter1.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<UserData>() {
            @Override
            public void onChildViewClick(View v, UserData data) {
                // The two register and active entries open RegisterTodayActivity with KEY_TYPE 1
                // or 0. The VIP entry first goes through checkLogin and opens the purchase screen
                // only when that returns true.
                if (v.getId() == R.id.llTodayActive) {
                    //今日活跃
                    startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("KEY_TYPE", 1));
                } else if (v.getId() == R.id.llTodayRegister) {
                    //今日注册
                    startActivity(new Intent(mContext, RegisterTodayActivity.class).putExtra("KEY_TYPE", 0));
                } else if (v.getId() == R.id.llHasOpenVip) {
                    //已开通认证
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, VipBuyActivity.class));
                    }
                }
            }
        });
        delegateAdapter.addAdapter(todayTongjiAdapter1);
        LinearLayoutHelper todayTongjiHelper2 = new LinearLayoutHelper();
        todayTongjiHelper2.setBgColor(Color.parseColor("#ffffff"));
        // Gets the fragment's child fragment manager, so anything this adapter shows as fragments
        // is tied to this fragment's lifecycle.
        todayTongjiDetailAdapter = new TodayTongjiDetailAdapter(mContext, todayTongjiHelper2, 13, getChildFragmentManager());
        //放一个空对象
        todayTongjiDetailAdapter.addData(new Object());
        // The single placeholder item makes the section take one row even though its content does
        // not come from the callbacks here.
        delegateAdapter.addAdapter(todayTongjiDetailAdapter);

        LinearLayoutHelper todayTongjiHelper3 = new LinearLayoutHelper();
        todayTongjiHelper3.setBgColor(Color.parseColor("#ffffff"));
        todayTongjiAdapter2 = new TodayTongjiAdapter2(mContext, todayTongjiHelper3, 14);
        delegateAdapter.addAdapter(todayTongjiAdapter2);

        LinearLayoutHelper ziliaoKuTitleHelper = new LinearLayoutHelper();
        ziliaoKuTitleHelper.setMarginTop(dimen10);
        YouliaoTitleAdapter youliaoTitleAdapter5 = new YouliaoTitleAdapter(mContext, ziliaoKuTitleHelper, 15);
        youliaoTitleAdapter5.setOnChildViewClickLisenter(titleClick);
        youliaoTitleAdapter5.addData(new HomeTitleBean("资料库推荐", "资料库推荐", "更多"));
        delegateAdapter.addAdapter(youliaoTitleAdapter5);

        LinearLayoutHelper todayTongjiHelper4 = new LinearLayoutHelper();
        todayTongjiHelper4.setBgColor(Color.parseColor("#ffffff"));
        todayTongjiAdapter3 = new TodayTongjiAdapter3(mContext, todayTongjiHelper4, 16);
        todayTongjiAdapter3.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<UserData>() {
            @Override
            public void onChildViewClick(View v, UserData data) {
                // Both entries open the mall category screen. The second also passes KEY_ID 6, and
                // the first sends no extra.
                if (v.getId() == R.id.llNewOnlineProduct) {
                    //新上商品
                    startActivity(new Intent(mContext, ZiliaoKuMallCategoryActivity.class));
                } else if (v.getId() == R.id.llTodayBuyVip) {
                    startActivity(new Intent(mContext, ZiliaoKuMallCategoryActivity.class).putExtra("KEY_ID", 6));
                }
            }
        });
        delegateAdapter.addAdapter(todayTongjiAdapter3);

        GridLayoutHelper ziliaoRecommendHelper = new GridLayoutHelper(3);
        ziliaoRecommendHelper.setBgColor(Color.parseColor("#ffffff"));
        ziliaoRecommendHelper.setAutoExpand(false);
        // This grid uses 10 dp gaps but 12 dp padding, unlike the function grid above, which uses
        // 10 dp for both.
        int ziliaoVGap = ScreenUtils.dpToPxInt(mContext, 10);
        int ziliaoPadding = ScreenUtils.dpToPxInt(mContext, 12);
        ziliaoRecommendHelper.setPadding(ziliaoPadding, ziliaoPadding, ziliaoPadding, ziliaoPadding);
        ziliaoRecommendHelper.setVGap(ziliaoVGap);
        ziliaoRecommendHelper.setHGap(ziliaoVGap);
        ziliaoKuRecommendAdapter = new ZiliaoKuRecommendAdapter(mContext, 17, ziliaoRecommendHelper);
        delegateAdapter.addAdapter(ziliaoKuRecommendAdapter);

        LinearLayoutHelper moreTitleHelper = new LinearLayoutHelper();
        moreTitleHelper.setMarginTop(dimen10);
        YouliaoTitleAdapter youliaoTitleAdapter6 = new YouliaoTitleAdapter(mContext, moreTitleHelper, 18);
        // No click listener is set on this title, so the "更多推荐" header cannot be tapped.
        youliaoTitleAdapter6.addData(new HomeTitleBean("更多推荐", "", ""));
        delegateAdapter.addAdapter(youliaoTitleAdapter6);
        GridLayoutHelper moreRecommendHelper = new GridLayoutHelper(2);
        moreRecommendHelper.setBgColor(Color.parseColor("#ffffff"));
        moreRecommendHelper.setAutoExpand(false);
        moreRecommendAdapter = new MoreRecommendAdapter(mContext, 19, moreRecommendHelper);
        delegateAdapter.addAdapter(moreRecommendAdapter);
        // The adapter is attached only after all sections are registered, so the first layout
        // already sees the full list.
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {
        // Both views go to this fragment's own click handling, which is onClickEvent below.
        mView.findViewById(R.id.llSearch).setOnClickListener(this);
        mView.findViewById(R.id.tvSearch).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The three loads are started one after another without waiting for each other. Their
        // callbacks can arrive in any order, and each one works on its own sections.
        initBanner();
        loadMeeting();
        loadUserDataAndContact();
    }

    private void loadUserDataAndContact() {
        // A new presenter is created on every initData, that is on every pull-to-refresh. The
        // presenter stored in the field is the one the refresh button uses afterwards.
        mContactPresenter = new ContactPresenter(this, this);
        mContactPresenter.loadUserData();

        contactParams = new HashMap<>();
        // The page size of 3 is the same value bindContactList checks against to decide that the
        // last page has been reached.
        contactParams.put("pagesize", 3);
        contactParams.put("pageindex", mCurrentContactPageindex);
        mContactPresenter.getContactList(contactParams);
    }

    private void loadMeeting() {
        meetingNewPresenter = new MeetingNewPresenter(this, this);

        meetingParams = new HashMap<>();
        // Uses the current counter value rather than 1, so a pull-to-refresh keeps the page the
        // refresh button reached.
        meetingParams.put("pageindex", mCurrentMeetingPageindex);
        meetingParams.put("pageSize", 3);
        meetingNewPresenter.getMeetingNew(meetingParams);
    }


    private void initBanner() {
        bannerPresenter = new BannerPresenter(this, this);
        // Asks for all four banner places at once as one comma-separated string. bindBanner sorts
        // the results back out by the same four numbers.
        bannerPresenter.getBanner("47,48,49,50");
    }


    /**
     * Field initializers run when the fragment is constructed, so this listener already exists
     * when initView hands it to the title adapters, even though it is declared later in the file.
     */
    private BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean> titleClick = new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean>() {
        @Override
        public void onChildViewClick(View view, HomeTitleBean t) {
            if ("最新会议活动推荐".equals(t.getTitle())) {
                //最新会议活动推荐
                startActivity(new Intent(mContext, MeetingNewActivity.class));
            } else if ("活跃通讯录".equals(t.getTitle())) {
                //活跃通讯录
                startActivity(new Intent(mContext, ContactListActivity.class));
            } else if ("资料库推荐".equals(t.getTitle())) {
                //资料库推荐
                startActivity(new Intent(mContext, ZiliaoKuMallCategoryActivity.class));
            }
        }
    };


    @Override
    protected void onClickEvent(View v) {
        // llSearch and tvSearch fall through to the same case and open the same screen.
        switch (v.getId()) {
            case R.id.llSearch:
            case R.id.tvSearch:
                // The cast below assumes mContext is an Activity. The fade transition replaces the
                // default animation for this launch.
                startActivity(new Intent(mContext, MainSearchNewActivity.class));
                ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> banners) {
        // Each of the four callbacks calls finishRefresh, so the refresh spinner stops as soon as
        // the first response of a refresh arrives, not the last.
        smartRefreshLayout.finishRefresh();

        ArrayList<BannerBean> topBanner = new ArrayList<>();
        ArrayList<BannerBean> microBanner = new ArrayList<>();
        ArrayList<BannerBean> mediaBanner = new ArrayList<>();
        ArrayList<BannerBean> activityBanner = new ArrayList<>();
        // Banners are split by their place value. Those of place 47 are collected, but only places
        // 48, 49 and 50 are passed on to sections below.
        for (BannerBean b : banners) {
            if (b.getPlace() == 47) {
                topBanner.add(b);
            } else if (b.getPlace() == 48) {
                microBanner.add(b);
            } else if (b.getPlace() == 49) {
                mediaBanner.add(b);
            } else if (b.getPlace() == 50) {
                activityBanner.add(b);
            }
        }

        // An empty group skips changeData, so a section keeps what it showed before instead of
        // being emptied.
        if (microBanner.size() > 0) {
            functionRecommendAdapter.changeData(microBanner);
        }

        if (mediaBanner.size() > 0) {
            ziliaoKuRecommendAdapter.changeData(mediaBanner);
        }
        if (activityBanner.size() > 0) {
            moreRecommendAdapter.changeData(activityBanner);
        }
    }

    @Override
    public void bindCategoryPop(ArrayList<SortItem> tags) {

    }

    @Override
    public void bindMeetingNew(ArrayList<InvestmentMeeting> meetings) {
        smartRefreshLayout.finishRefresh();

        // Unlike bindBanner, this hands the list over even when it is empty.
        meetingAdapterLatest.changeData(meetings);
        // With pageSize 3, fewer than 3 meetings marks the last page. Setting the index to 0 makes
        // the next refresh tap, which adds one first, ask for page 1.
        if (meetings.size() < 3) {
            mCurrentMeetingPageindex = 0;
        }
    }

    @Override
    public void bindHangyePop(ArrayList<SortItem> hangyes) {
    }

    @Override
    public void bindTimePop(ArrayList<SortItem> times) {

    }

    @Override
    public void getUserData(UserData data) {
        smartRefreshLayout.finishRefresh();

        // The same UserData object feeds all four statistics sections, so one response updates
        // them together.
        contactJiaruTongjiAdapter.changeData(data);
        todayTongjiAdapter1.changeData(data);
        todayTongjiAdapter2.changeData(data);
        todayTongjiAdapter3.changeData(data);
    }

    @Override
    public void bindContactList(ArrayList<ContactGroupBean> contactGroupBeans) {
        smartRefreshLayout.finishRefresh();

        // The list is wrapped in a single ContactContainer, so homeAdapterNight gets one item that
        // holds every group.
        homeAdapterNight.changeData(new ContactContainer(contactGroupBeans));
        // Same last-page rule as meetings: with pagesize 3, a page of 0 to 2 groups resets the
        // counter so the next tap goes back to page 1.
        if (contactGroupBeans.size() < 3) {
            mCurrentContactPageindex = 0;
        }
    }

    private void refreshUIWithMessage() {
        // Posts the label update to the UI thread, so it can be called from other threads. It
        // needs the fragment to be attached to an activity, because it goes through getActivity().
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // 刷新未读消息数
                updateUnreadLabel();
            }
        });
    }

    /**
     * 刷新未读消息数
     */
    public void updateUnreadLabel() {
        // Both counts stay 0 when no user is stored in the application, so a logged-out user sees
        // zero on both items.
        int applyCount = 0;
        int count = 0;
        UserInfoBean user = AppApplication.getInstance().getUserInfoBean();
        // Only the apply count comes from the stored user. The message count comes from
        // getUnreadMsgCountTotal.
        if (user != null) {
            count = getUnreadMsgCountTotal();
            applyCount = user.getSwitch_apply_count();
        }

        (youliaoContactAdapter.getDatas().get(0)).setMessageCount(applyCount);
        (youliaoContactAdapter.getDatas().get(1)).setMessageCount(count);
        // Notifies the whole contact adapter, because both items can change at once.
        youliaoContactAdapter.notifyDataSetChanged();
    }

    public int getUnreadMsgCountTotal() {
        // Returns 0 on every call, so the second contact item always gets a message count of 0.
        int unreadMsgCountTotal = 0;
        return unreadMsgCountTotal;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reruns the label update each time the fragment comes back to the foreground. It needs
        // youliaoContactAdapter to hold its two items by then, or get(1) throws
        // IndexOutOfBoundsException.
        updateUnreadLabel();
    }

    @Override
    public void onDestroyView() {
        // Only hands over to the parent class. No presenter or listener is released here.
        super.onDestroyView();
    }
}
