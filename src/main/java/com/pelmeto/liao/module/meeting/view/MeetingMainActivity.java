/*
 * Builds the meeting home screen as a single RecyclerView whose sections (banner, module grid,
 * live list, picks, user meetings, share banner, past meetings) are separate sub-adapters stacked
 * inside a vlayout DelegateAdapter. initView creates and orders those sections and wires their
 * clicks, and initData creates the presenter and fires every first request. The presenter answers
 * through the bind callbacks, which push results into the matching adapter. Per-section page
 * counters are shared between the title "refresh" taps, which advance them, and the bind
 * callbacks, which reset them when a page comes back short.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.entity.ModuleBean;
import com.pelmeto.liao.module.home.view.MeetingLivingActivity;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.adapter.MeetingHeaderBanner;
import com.pelmeto.liao.module.meeting.adapter.MeetingHomeTitleAdapter;
import com.pelmeto.liao.module.meeting.adapter.MeetingModuleAdapter;
import com.pelmeto.liao.module.meeting.adapter.MeetingShareItemAdapter;
import com.pelmeto.liao.module.meeting.adapter.MoreItemAdapter;
import com.pelmeto.liao.module.meeting.entity.AutoBannerBean;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.entity.MeetingHomeTitleBean;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingHomeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * Acts as the view side of the meeting home presenter: it owns the adapters and page counters,
 * while all loading goes through the presenter.
 */
public class MeetingMainActivity extends BaseActivity implements IMeetingHomeView {

    /**
     * Parent adapter holding all sections; the order of addAdapter calls in initView is the
     * top-to-bottom order on screen.
     */
    private DelegateAdapter delegateAdapter;

    /**
     * Pull-to-refresh container; its indicator is stopped by the banner callbacks and by
     * closeLoading.
     */
    private SmartRefreshLayout smartRefresh;

    /**
     * Created in initData, not initView, yet the listeners built in initView read it only when
     * they fire, so it must exist before any refresh or tap.
     */
    private MeetingHomePresenter meetingHomePresenter;

    private MeetingHeaderBanner headerBanner;

    /**
     * Kept as a field, together with its title adapter, so bindOnlineMeeting can remove both when
     * nothing is live.
     */
    private MeetingAdapterNew meetingAdapterOnline;
    private MeetingHomeTitleAdapter titleOnlineAdapter;

    private MeetingAdapterNew meetingAdapterWangqi;
    /**
     * Next page to request for past meetings; starts at 1, is incremented before each refresh tap
     * and set to 0 by bindWangqiMeeting on a short page.
     */
    private int mCurrentWangqiMeetingPageindex = 1;

    private MeetingAdapterNew meetingAdapterUser;
    /**
     * Page sent with the user-meeting request; only reset here, since no tap in this class
     * advances it.
     */
    private int mCurrentUserMeetingPageindex = 1;

    private MeetingAdapterNew meetingAdapterJx;
    /**
     * Next page to request for the picks section, following the same increment-then-reset cycle as
     * the past-meeting counter.
     */
    private int mCurrentJxMeetingPageindex = 1;

    private MeetingShareItemAdapter  meetingShareItemAdapter;

    /**
     * Categories for the search screen; stays null until bindCategoryPop runs, and then the first
     * entry is the added "all" item.
     */
    private ArrayList<SortItem> categoryList;

    @Override
    protected void init() {
        // Hides the base toolbar, since the layout supplies its own back, search and right-icon
        // views wired in initEvent.
        setToolBarResId(LAYOUT_INVISIBLE, R.color.white);
        setContentResId(R.layout.activity_meeting_main);
    }

    @Override
    protected void initView() {
        smartRefresh = findViewById(R.id.smartRefresh);
        // A pull reloads only the banner, not the meeting lists; the indicator stops when a banner
        // callback or closeLoading runs.
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                meetingHomePresenter.getBanner();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // A dedicated pool shared by all sections; the limit below allows up to 20 recycled
        // holders of view type 0.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(0, 20);
        // The second argument tells DelegateAdapter that sub-adapters report their own item types,
        // so each section keeps the distinct type number it is built with.
        delegateAdapter = new DelegateAdapter(layoutManager, true);

        //banner
        headerBanner = new MeetingHeaderBanner(mContext, 1);
        delegateAdapter.addAdapter(headerBanner);

        // Four columns, so the eight module entries below fill two rows; auto-expand off keeps
        // cells at column width instead of stretching them.
        GridLayoutHelper moduleLayoutHelper = new GridLayoutHelper(4);
        moduleLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        moduleLayoutHelper.setAutoExpand(false);
        MeetingModuleAdapter moduleAdapter = new MeetingModuleAdapter(mContext, 2, moduleLayoutHelper);
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_meeting,"会议活动"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_zanhui,"展会"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_peixun,"培训"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_shalong,"投资沙龙"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_baoming,"我的报名"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_sangjing,"我的赏金"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_shouchang,"已收藏"));
        moduleAdapter.addDataOnly(new ModuleBean(R.drawable.m_i_calendar,"会议日历"));
        // Chooses the target by comparing the tapped item's title with the same literals used in
        // addDataOnly above, so renaming a title in one place silently breaks its click.
        moduleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ModuleBean>() {
            @Override
            public void onItemClick(View view, ModuleBean item) {
                if ("会议活动".equals(item.getTitle())) {
                    startActivity(new Intent(mContext, MeetingNewActivity.class));
                } else if ("展会".equals(item.getTitle())) {
                    // These three entries open the same list screen as the first one, differing
                    // only in the category number passed as an extra.
                    startActivity(new Intent(mContext, MeetingNewActivity.class).putExtra(KeyConstant.CATEGORY,574));
                } else if ("培训".equals(item.getTitle())) {
                    startActivity(new Intent(mContext, MeetingNewActivity.class).putExtra(KeyConstant.CATEGORY,575));
                } else if ("投资沙龙".equals(item.getTitle())) {
                    startActivity(new Intent(mContext, MeetingNewActivity.class).putExtra(KeyConstant.CATEGORY,572));
                } else if ("我的报名".equals(item.getTitle())) {
                    // The login-gated entries open their screen only when checkLogin returns true;
                    // otherwise nothing is started here.
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineMeetingActivity.class));
                    }
                } else if ("我的赏金".equals(item.getTitle())) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.my_meeting_shangjin_page)));
                    }
                } else if ("已收藏".equals(item.getTitle())) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MyFocuseMeetingActivity.class));
                    }
                } else if ("会议日历".equals(item.getTitle())) {
                    startActivity(new Intent(mContext, CalendarMeetingActivity.class));
                }
            }
        });
        delegateAdapter.addAdapter(moduleAdapter);


        //直播中
        titleOnlineAdapter = new MeetingHomeTitleAdapter(mContext,3);
        // Tapping the refresh control in this title reloads the live list without any page number,
        // unlike the other sections.
        titleOnlineAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object object) {
                if (childView.getId() == R.id.refreshLl) {
                    meetingHomePresenter.getOnlineMeeting();
                }
            }
        });
        titleOnlineAdapter.addData(new MeetingHomeTitleBean("直播中", "#333333", "", "#333333"));
        delegateAdapter.addAdapter(titleOnlineAdapter);
        // The constructor argument is the gap between items, 2 pixels, shared by the other list
        // sections built the same way.
        LinearLayoutHelper onlineLayoutHelper = new LinearLayoutHelper(2);
        meetingAdapterOnline = new MeetingAdapterNew(mContext, 4, onlineLayoutHelper);
        meetingAdapterOnline.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View childView, InvestmentMeeting item) {
                if (item != null) {
                    // Passes the id under "KEY_ID" with its original type, whereas the detail
                    // screens below receive it as a String under "id".
                    mContext.startActivity(new Intent(mContext, MeetingLivingActivity.class).putExtra("KEY_ID", item.getId()));
                }
            }
        });
        delegateAdapter.addAdapter(meetingAdapterOnline);

        //最新精选
        MeetingHomeTitleAdapter titleJxAdapter = new MeetingHomeTitleAdapter(mContext, 5);
        titleJxAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object object) {
                if (childView.getId() == R.id.refreshLl) {
                    // Advances the page before requesting, so the first tap asks for page 2; after
                    // a short page reset the counter to 0, the next tap asks for page 1 again and
                    // the list wraps around.
                    mCurrentJxMeetingPageindex++;
                    meetingHomePresenter.getRecommendMeeting(mCurrentJxMeetingPageindex);
                }
            }
        });
        // The boolean constructor form is used for the sections that have a working page refresh;
        // the live title uses the four-colour form.
        titleJxAdapter.addData(new MeetingHomeTitleBean("最新精选", "#333333", true));
        delegateAdapter.addAdapter(titleJxAdapter);
        LinearLayoutHelper jxLayoutHelper = new LinearLayoutHelper(2);
        meetingAdapterJx = new MeetingAdapterNew(mContext, 6, jxLayoutHelper);
        meetingAdapterJx.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View childView, InvestmentMeeting item) {
                if (item != null) {
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    // Concatenating with an empty string sends the id as a String, so the detail
                    // screen must read it as a String extra.
                    intent.putExtra("id", item.getId() + "");
                    startActivity(intent);
                }
            }
        });
        delegateAdapter.addAdapter(meetingAdapterJx);
        MoreItemAdapter moreJxAdapter = new MoreItemAdapter(mContext, 7);
        moreJxAdapter.addData("更多最新精选");
        moreJxAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, Object itemData) {
                // The "more" row opens the full list with only the recommend flag set, independent
                // of the current picks page.
                startActivity(new Intent(mContext, MeetingNewActivity.class).putExtra(KeyConstant.KEY_RECOMMENT, 1));
            }
        });
        delegateAdapter.addAdapter(moreJxAdapter);

        //用户会议
        LinearLayoutHelper userLayoutHelper = new LinearLayoutHelper(2);
        meetingAdapterUser = new MeetingAdapterNew(mContext, 8, userLayoutHelper);
        meetingAdapterUser.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View childView, InvestmentMeeting item) {
                if (item != null) {
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    intent.putExtra("id", item.getId() + "");
                    startActivity(intent);
                }
            }
        });
        delegateAdapter.addAdapter(meetingAdapterUser);

        //分享banner
        LinearLayoutHelper shareLayoutHelper = new LinearLayoutHelper();
        // The share banner gets a 10dp top gap; its adapter stays empty until
        // bindMeetingHomeBannerShare delivers data.
        shareLayoutHelper.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        meetingShareItemAdapter = new MeetingShareItemAdapter(mContext, 9,shareLayoutHelper);
        delegateAdapter.addAdapter(meetingShareItemAdapter);

        //热门往期回顾
        MeetingHomeTitleAdapter titleWangqiAdapter = new MeetingHomeTitleAdapter(mContext, 10);
        titleWangqiAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object object) {
                if (childView.getId() == R.id.refreshLl) {
                    // Same cycle as the picks counter: page 2 on the first tap, and back to page 1
                    // after a short page.
                    mCurrentWangqiMeetingPageindex++;
                    meetingHomePresenter.getWangqiMeeting(mCurrentWangqiMeetingPageindex);
                }
            }
        });
        titleWangqiAdapter.addData(new MeetingHomeTitleBean("热门往期回顾", "#333333", true));
        delegateAdapter.addAdapter(titleWangqiAdapter);
        LinearLayoutHelper wangqiLayoutHelper = new LinearLayoutHelper(2);
        meetingAdapterWangqi = new MeetingAdapterNew(mContext,11, wangqiLayoutHelper);
        meetingAdapterWangqi.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View childView, InvestmentMeeting item) {
                if (item != null) {
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    intent.putExtra("id", item.getId() + "");
                    startActivity(intent);
                }
            }
        });
        delegateAdapter.addAdapter(meetingAdapterWangqi);
        MoreItemAdapter moreWangqiAdapter = new MoreItemAdapter(mContext, 12);
        moreWangqiAdapter.addData("更多热门往期回顾");
        moreWangqiAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View childView, Object itemData) {
                // Opens the full list filtered by the time-scale extra instead of a category.
                startActivity(new Intent(mContext, MeetingNewActivity.class).putExtra(KeyConstant.TIME_SCALE, 4));
            }
        });
        delegateAdapter.addAdapter(moreWangqiAdapter);


        // Set last so the RecyclerView receives the parent adapter with every section already
        // registered.
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {
        // Clicks land in onClickEvent, which dispatches by view id.
        findViewById(R.id.back_current).setOnClickListener(this);
        findViewById(R.id.searchTv).setOnClickListener(this);
        findViewById(R.id.rightIconCurrent).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Must run before loadData, which uses it right away for every request.
        meetingHomePresenter = new MeetingHomePresenter(this, this);
        loadData();
    }

    /**
     * Issues all section requests with the current counters, each answered by its own bind
     * callback with no order assumed between them.
     */
    private void loadData() {
        meetingHomePresenter.getBanner();
        meetingHomePresenter.getBannerShare();
        meetingHomePresenter.getOnlineMeeting();
        meetingHomePresenter.getRecommendMeeting(mCurrentJxMeetingPageindex);
        meetingHomePresenter.getUserMeeting(mCurrentUserMeetingPageindex);
        meetingHomePresenter.getWangqiMeeting(mCurrentWangqiMeetingPageindex);
        meetingHomePresenter.getCategoryPop();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.back_current:
                finish();
                break;
            case R.id.rightIconCurrent:
                break;
            // Hands the category list to search; it is still null if bindCategoryPop has not run
            // yet.
            case R.id.searchTv:{
                Intent intent = new Intent(mContext, MeetingSearchActivity.class);
                intent.putExtra(KeyConstant.KEY_BEAN, categoryList);
                startActivity(intent);
                // Called straight after startActivity so the enter and exit animations apply to
                // this transition.
                overridePendingTransition(R.anim.in_from_bottom, R.anim.alpha_out);
            }
            break;
        }
    }

    @Override
    public void bindMeetingHomeBanner(ArrayList<BannerBean> data) {
        // Stops the pull indicator even when the list is empty, so a refresh that yields no
        // banners still ends.
        smartRefresh.finishRefresh();
        // An empty or null result keeps the banner already shown instead of clearing it.
        if (data != null && data.size() > 0) {
            headerBanner.changeData(new AutoBannerBean(data));
        }
    }

    @Override
    public void bindMeetingHomeBannerShare(ArrayList<BannerBean> data) {
        smartRefresh.finishRefresh();
        if (data != null && data.size() > 0) {
            meetingShareItemAdapter.changeData(new AutoBannerBean(data));
        }
    }

    @Override
    public void bindOnlineMeeting(ArrayList<InvestmentMeeting> data) {
        // A non-empty list replaces the live items; an empty or null one hides the section.
        if (data != null && data.size() > 0) {
            meetingAdapterOnline.changeData(data);
        } else {
            //无直播时移除直播标题与列表
            delegateAdapter.removeAdapter(titleOnlineAdapter);
            delegateAdapter.removeAdapter(meetingAdapterOnline);
        }
    }

    @Override
    public void bindRecommendMeeting(ArrayList<InvestmentMeeting> data) {
        // Expects a non-null list, since its size is read right after the update.
        meetingAdapterJx.changeData(data);
        // A page of fewer than 5 items counts as the last one, so the counter goes to 0 and the
        // next tap starts from page 1; for example, 3 items on page 4 make the next request page
        // 1.
        if (data.size() < 5) {
            mCurrentJxMeetingPageindex = 0;
        }
    }

    @Override
    public void bindUserMeeting(ArrayList<InvestmentMeeting> data) {
        meetingAdapterUser.changeData(data);
        // The short-page threshold here is 3, not 5 as in the picks section.
        if (data.size() < 3) {
            mCurrentUserMeetingPageindex = 0;
        }
    }

    @Override
    public void bindWangqiMeeting(ArrayList<InvestmentMeeting> data) {
        meetingAdapterWangqi.changeData(data);
        // Fewer than 3 past meetings ends paging; the next refresh tap then requests page 1.
        if (data.size() < 3) {
            mCurrentWangqiMeetingPageindex = 0;
        }
    }

    @Override
    public void bindCMFMeeting(ArrayList<InvestmentMeeting> data) {
    }

    @Override
    public void bindCategoryPop(ArrayList<SortItem> data) {
        // Prepends an "all" entry with id 0 so it is first in the search categories; a null result
        // is stored as null.
        if (data != null) {
            SortItem sortItem = new SortItem();
            sortItem.setId(0);
            sortItem.setTitle("全部");
            data.add(0, sortItem);
        }
        this.categoryList = data;
    }

    @Override
    public void closeLoading() {
        super.closeLoading();
        // Also stops the pull indicator, so it ends whenever the base loading state closes, not
        // only when a banner arrives.
        smartRefresh.finishRefresh();
    }
}
