/*
 * Shows a pull-to-refresh page of stacked sections built with vlayout: a top banner, a four-entry
 * shortcut row, an ad grid, and title-plus-list sections for contact groups, meetings and news.
 * initView builds the RecyclerView and the DelegateAdapter, and initAdapter fills mAdapters with
 * one section adapter per ITEM_ key. initData creates four presenters and calls loadDatas, which
 * sends four independent requests. Each presenter answers through a bind callback that looks up
 * its section adapter by key and swaps in the new data. Scrolling fades the toolbar background
 * through an RxBus PositionEvent, and a pull-to-refresh runs loadDatas again.
 */
package com.pelmeto.liao.module.cmf.view;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.cmf.adapter.CMFTitleAdapter;
import com.pelmeto.liao.module.cmf.adapter.CmfAdsAdapter;
import com.pelmeto.liao.module.cmf.adapter.CmfModuleAdapter;
import com.pelmeto.liao.module.cmf.adapter.CmfQushiAdapter;
import com.pelmeto.liao.module.cmf.adapter.ContactGroupNewAdapter;
import com.pelmeto.liao.module.cmf.presenter.CmfPresenter;
import com.pelmeto.liao.module.cmf.view.iface.ICmfView;
import com.pelmeto.liao.module.common.entity.SortItem;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.VipBuyDialogActivity;
import com.pelmeto.liao.module.contact.entity.ContactGroupBean;
import com.pelmeto.liao.module.contact.entity.ContactGroupDetailBean;
import com.pelmeto.liao.module.contact.presenter.ContactPresenter;
import com.pelmeto.liao.module.contact.view.ContactGroupJionedDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupJioningDetailActivity;
import com.pelmeto.liao.module.contact.view.ContactGroupOptionFillActivity;
import com.pelmeto.liao.module.contact.view.ContactListActivity;
import com.pelmeto.liao.module.contact.view.ContactMainActivity;
import com.pelmeto.liao.module.contact.view.iface.IContactListView;
import com.pelmeto.liao.module.contact.view.iface.IGroupDetailView;
import com.pelmeto.liao.module.home.adapter.BannerAdapter;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.module.home.entity.ModuleBean;
import com.pelmeto.liao.module.meeting.adapter.MeetingAdapterNew;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingHomePresenter;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.meeting.view.MeetingNewActivity;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingHomeView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.BackpressureStrategy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements five view interfaces so that each of the four presenters created in initData can call
 * its results straight back into this fragment.
 */
public class CmfFragment extends BaseFragment implements ICmfView, IBannerView, IContactListView, IGroupDetailView, IMeetingHomeView {

    private CmfPresenter cmfPresenter;
    private BannerPresenter bannerPresenter;
    private ContactPresenter mContactPresenter;
    private MeetingHomePresenter meetingHomePresenter;
    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout toobarRl;
    private TextView tvTitle;

    /**
     * Each ITEM_ value is both the key under which a section adapter is stored in mAdapters and
     * the type handed to that adapter's constructor, so the values must stay distinct.
     */
    private final int ITEM_BANNER_TOP = 1;
    private final int ITEM_MODULE_FOUR = 3;
    private final int ITEM_TITLE_QUSHI = 4;
    private final int ITEM_LIST_QUSHI = 5;
    private final int ITEM_LIST_ADS = 6;
    private final int ITEM_CMF_QUAN_TITLE = 7;
    private final int ITEM_CMF_QUAN = 8;
    private final int ITEM_CMF_MEETING_TITLE = 9;
    private final int ITEM_CMF_MEETING = 10;

    /**
     * Built once in initData and reused on every refresh, so the news request always asks for page
     * 1 with 10 items.
     */
    private HashMap<String, Object> mParams;
    private DelegateList<DelegateAdapter.Adapter> mAdapters;

    /**
     * Set by onRefresh; the next onScrolled call clears it instead of adding its dy to distance,
     * so that one scroll event is left out of the fade calculation.
     */
    private boolean ifRefreshing;
    private ContactGroupNewAdapter adapter_recomment;
    private MeetingAdapterNew meetingAdapterCMF;
    /**
     * Only read in initEvent, so setBackBtnIfVisible(false) must be called before initEvent runs
     * to hide the back button.
     */
    private boolean backBtnIfVisible = true;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_cmf;
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // The listener reads toobarRl, which is only assigned a few lines below; this works
        // because the callback can only run after initView has finished.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ifRefreshing = true;
                tvTitle.setVisibility(View.GONE);
                // mixtureColor("000000", 0f) yields "#00000000", a fully transparent background,
                // matching the state at the top of the list.
                toobarRl.setBackgroundColor(mixtureColor("000000", 0f));
                loadDatas();

            }
        });
        toobarRl = (RelativeLayout) mView.findViewById(R.id.toobarRl);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Raises the pool size only for view type 0; other view types keep the pool's default
        // limit.
        recycledViewPool.setMaxRecycledViews(0, 20);

        // The true argument tells vlayout that item view types are consistent across the
        // sub-adapters.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        mAdapters = new DelegateList<>();
        // initAdapter must fill mAdapters before getList is handed to the DelegateAdapter; called
        // later, the page would start with no sections.
        initAdapter();
        delegateAdapter.addAdapters(mAdapters.getList());
        recyclerView.setAdapter(delegateAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false only when the list rests at its top, so the
                // toolbar goes transparent whenever scrolling stops there, whatever distance
                // holds.
                if (!recyclerView.canScrollVertically(-1)) {
                    tvTitle.setVisibility(View.GONE);
                    toobarRl.setBackgroundColor(mixtureColor("000000", 0f));
                }
            }

            // Running total of vertical scroll in pixels, summed from every dy; nothing resets it
            // on refresh.
            int distance;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("TAG", "--------distance:" + distance);
                if (!ifRefreshing) {
                    distance += dy;
                    // Alpha rises with distance over 600 px: at 300 px, alpha is 0.5, (int)(0.5 ×
                    // 255) = 127, hex "7f", colour "#7f000000". At exactly 20 or 600, no branch
                    // matches and the toolbar keeps its last colour.
                    if (distance < 600 && distance > 20) {
                        // The colour travels over RxBus instead of being set here; the subscriber
                        // registered below applies it on the main thread.
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("000000", distance / 600f)));
                        tvTitle.setVisibility(View.VISIBLE);
                    } else if (distance < 20) {
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("000000", 0f)));
                        tvTitle.setVisibility(View.GONE);
                    } else if (distance > 600) {
                        RxBus.getDefault().post(new PositionEvent(mixtureColor("000000", 1f)));
                    }
                } else {
                    ifRefreshing = false;
                }
            }
        });
        // The subscription is passed to add; DROP discards PositionEvents that arrive while the
        // subscriber cannot keep up, so only recent colours are applied.
        add(RxBus.getDefault().register(PositionEvent.class, new Consumer<PositionEvent>() {
            @Override
            public void accept(PositionEvent event) throws Exception {
                toobarRl.setBackgroundColor(event.getColor());
            }
        }, AndroidSchedulers.mainThread(), BackpressureStrategy.DROP));
    }

    /**
     * Carries a packed ARGB color from onScrolled to the toolbar subscriber.
     */
    class PositionEvent {
        private int color;

        public PositionEvent(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

    }

    // Builds a color from an RGB hex string prefixed with the given alpha fraction (0..1).
    public static int mixtureColor(String color, float alpha) {
        // The alpha fraction is scaled to 0–255 and truncated, for example 1f gives 255, which is
        // "ff".
        String alpha16Str = Integer.toHexString((int) (alpha * 255));
        // A single hex digit is zero-padded so the string keeps the #AARRGGBB form: alpha 0.02
        // gives 5, "5", then "05". The color argument must be six hex digits without '#'.
        String alpha16 = alpha16Str.length() < 2 ? "0" + alpha16Str : alpha16Str;
        String mixtureColor = "#" + alpha16 + color;
        // Color.parseColor reads "#AARRGGBB" and throws IllegalArgumentException on a malformed
        // string.
        return Color.parseColor(mixtureColor);
    }

    private void initAdapter() {
        // A 10 dp gap, converted to pixels, used as the ad grid gap and the news list margins.
        int space = ScreenUtils.dpToPxInt(mContext, 10);
        BannerAdapter bannerAdapter = new BannerAdapter(mContext, 202, 1);
        mAdapters.addBean(ITEM_BANNER_TOP, bannerAdapter);

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        CmfModuleAdapter moduleAdapter = new CmfModuleAdapter(mContext, linearLayoutHelper, ITEM_MODULE_FOUR);
        moduleAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object data) {
                // The first two entries open CmfMainActivity at tab position 0 or 1; the search
                // box in onClickEvent also opens position 0.
                switch (childView.getId()) {

                    case R.id.oneLl:
                        startActivity(new Intent(mContext, CmfMainActivity.class).putExtra(KeyConstant.KEY_POSITION, 0));
                        break;
                    case R.id.twoLl:
                        startActivity(new Intent(mContext, CmfMainActivity.class).putExtra(KeyConstant.KEY_POSITION, 1));
                        break;
                    case R.id.threeLl:
                        startActivity(new Intent(mContext, CmfQushiActivity.class));

                        break;
                    case R.id.fourLl:
                        startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.title_cmf_tool)));

                        break;
                }
            }
        });
        // A single placeholder item makes the shortcut section render exactly one row.
        moduleAdapter.addData(new Object());
        mAdapters.addBean(ITEM_MODULE_FOUR, moduleAdapter);

        // The ad section is a three-column grid with 14 dp padding on every side and a white
        // background; setAutoExpand(false) stops a short last row from stretching to fill the
        // width.
        GridLayoutHelper helper1 = new GridLayoutHelper(3);
        helper1.setAutoExpand(false);
        int padding = ScreenUtils.dpToPxInt(mContext, 14);
        helper1.setPadding(padding, padding, padding, padding);
        helper1.setBgColor(Color.parseColor("#FFFFFF"));
        helper1.setGap(space);

        CmfAdsAdapter adsAdapter = new CmfAdsAdapter(mContext, helper1, ITEM_LIST_ADS);
        adsAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<BannerBean>() {
            @Override
            public void onItemClick(View view, BannerBean bean) {
                // Ads are routed by their title text; a banner whose title matches none of the
                // three strings does nothing when tapped.
                if ("CMF学院".equals(bean.getTitle())) {
                    startActivity(new Intent(mContext, CmfXueyuanActivity.class));
                } else if ("CMF圈".equals(bean.getTitle())) {
                    startActivity(new Intent(mContext, ContactListActivity.class));
                } else if ("CMF展会".equals(bean.getTitle())) {
                    startActivity(new Intent(mContext, MeetingNewActivity.class).putExtra("KEY_IS_CMF", 1));
                }
            }
        });
        mAdapters.addBean(ITEM_LIST_ADS, adsAdapter);

        LinearLayoutHelper linearLayoutHelper2 = new LinearLayoutHelper();
        linearLayoutHelper2.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper2.setBgColor(Color.parseColor("#FFFFFF"));
        CMFTitleAdapter titleAdapter2 = new CMFTitleAdapter(mContext, linearLayoutHelper2, ITEM_CMF_QUAN_TITLE);
        // Each title row holds one HomeTitleBean; only its remarkTv child reacts to taps, opening
        // the matching "more" screen.
        titleAdapter2.addData(new HomeTitleBean("通讯录", "通讯录", "更多"));
        titleAdapter2.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean>() {
            @Override
            public void onChildViewClick(View childView, HomeTitleBean data) {
                switch (childView.getId()) {
                    case R.id.remarkTv:
                        mContext.startActivity(new Intent(mContext, ContactMainActivity.class));
                        break;
                }
            }
        });
        mAdapters.addBean(ITEM_CMF_QUAN_TITLE, titleAdapter2);

        adapter_recomment = new ContactGroupNewAdapter(mContext, ITEM_CMF_QUAN);
        adapter_recomment.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ContactGroupBean>() {
            @Override
            public void onItemClick(View view, ContactGroupBean bean) {
                // Taps need a logged-in user. Groups with pop_vip 1 open the VIP purchase dialog
                // at position 8; any other group triggers a detail request, whose answer arrives
                // in bindGroupDetail.
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    if (bean.getPop_vip() == 1) {
                        mContext.startActivity(new Intent(mContext, VipBuyDialogActivity.class).putExtra(KeyConstant.KEY_POSITION, 8));
                    } else {
                        mContactPresenter.getGroupDetail(bean.getId());
                    }
                }
            }
        });
        mAdapters.addBean(ITEM_CMF_QUAN, adapter_recomment);

        LinearLayoutHelper linearLayoutHelper6 = new LinearLayoutHelper();
        linearLayoutHelper6.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper6.setBgColor(Color.parseColor("#FFFFFF"));
        CMFTitleAdapter titleAdapter4 = new CMFTitleAdapter(mContext, linearLayoutHelper6, ITEM_CMF_MEETING_TITLE);
        titleAdapter4.addData(new HomeTitleBean("CMF会议培训", "CMF会议培训", "更多"));
        titleAdapter4.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean>() {
            @Override
            public void onChildViewClick(View childView, HomeTitleBean data) {
                switch (childView.getId()) {
                    case R.id.remarkTv:
                        startActivity(new Intent(mContext, MeetingNewActivity.class));
                        break;
                }
            }
        });
        mAdapters.addBean(ITEM_CMF_MEETING_TITLE, titleAdapter4);
        // Despite its name, this is a plain linear helper with a divider height of 2 px.
        LinearLayoutHelper gridLayoutHelper1 = new LinearLayoutHelper(2);
        meetingAdapterCMF = new MeetingAdapterNew(mContext, ITEM_CMF_MEETING, gridLayoutHelper1);
        meetingAdapterCMF.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<InvestmentMeeting>() {
            @Override
            public void onItemClick(View view, InvestmentMeeting object) {
                if (object != null) {
                    Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                    // The meeting id is sent as a string extra under "id".
                    intent.putExtra("id", object.getId() + "");
                    startActivity(intent);
                }
            }
        });
        mAdapters.addBean(ITEM_CMF_MEETING, meetingAdapterCMF);

        LinearLayoutHelper linearLayoutHelper3 = new LinearLayoutHelper();
        linearLayoutHelper3.setMarginTop(ScreenUtils.dpToPxInt(mContext, 10));
        linearLayoutHelper3.setBgColor(Color.parseColor("#FFFFFF"));
        CMFTitleAdapter titleAdapter3 = new CMFTitleAdapter(mContext, linearLayoutHelper3, ITEM_TITLE_QUSHI);
        titleAdapter3.addData(new HomeTitleBean("CMF资讯", "独家整理国内外最新设计资讯", "更多"));
        titleAdapter3.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean>() {
            @Override
            public void onChildViewClick(View childView, HomeTitleBean data) {
                switch (childView.getId()) {
                    case R.id.remarkTv:
                        startActivity(new Intent(mContext, CmfQushiActivity.class));
                        break;
                }
            }
        });
        mAdapters.addBean(ITEM_TITLE_QUSHI, titleAdapter3);

        // The news list uses a 10 dp divider, and margins of 10 dp on left, right and bottom with
        // none on top.
        LinearLayoutHelper helper = new LinearLayoutHelper(ScreenUtils.dpToPxInt(mContext, 10));
        helper.setMargin(space, 0, space, space);
        CmfQushiAdapter cmfGalleryAdapter = new CmfQushiAdapter(mContext, helper, ITEM_LIST_QUSHI);
        cmfGalleryAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<NewBean>() {
            @Override
            public void onItemClick(View view, NewBean newBean) {
                // Each news item opens the shared web view screen with the item id under KEY_ID.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.detail_new)).putExtra("KEY_ID", newBean.getId()));
            }
        });
        mAdapters.addBean(ITEM_LIST_QUSHI, cmfGalleryAdapter);
    }


    @Override
    protected void initBundleData() {

    }

    @Override
    protected void initEvent() {
        // The fragment itself is the click listener for these four views; onClickEvent switches on
        // their ids.
        mView.findViewById(R.id.searchTv).setOnClickListener(this);
        mView.findViewById(R.id.shareIconIv).setOnClickListener(this);
        mView.findViewById(R.id.llShare).setOnClickListener(this);
        mView.findViewById(R.id.imgBack).setOnClickListener(this);
        if (!backBtnIfVisible) {
            mView.findViewById(R.id.imgBack).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // All four presenters must exist before loadDatas, which calls into each of them.
        cmfPresenter = new CmfPresenter(this, this);
        bannerPresenter = new BannerPresenter(this, this);
        mContactPresenter = new ContactPresenter(this, this);
        meetingHomePresenter = new MeetingHomePresenter(this, this);

        mParams = new HashMap<>();
        mParams.put("pagesize", 10);
        mParams.put("pageindex", 1);
        mParams.put("mat_category", 1);

        loadDatas();
    }

    /**
     * Sends four independent requests; their answers can arrive in any order, since each bind
     * callback updates only its own section.
     */
    private void loadDatas() {
        cmfPresenter.getQushiNews(mParams);
        // Banner places 9 and 41 are requested together, and bindBanner splits the answer by these
        // same two values.
        bannerPresenter.getBanner("9,41");

        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("list_type", 6);
        params1.put("pagesize", 2);
        params1.put("pageindex", 1);
        // Asks for two contact groups of list_type 6, enough to fill the short preview list under
        // the contact title.
        mContactPresenter.getContactList(params1);

        HashMap<String, Object> mapParams2 = new HashMap<>();
        mapParams2.put("is_cmf", 1);
        mapParams2.put("pageindex", 1);
        mapParams2.put("pagesize", 2);
        meetingHomePresenter.getCMFMeeting(mapParams2);
    }


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                // The back button only posts UpdatePageEvent on RxBus; nothing is closed here.
                RxBus.getDefault().post(new UpdatePageEvent());
                break;
            case R.id.searchTv:
                startActivity(new Intent(mContext, CmfMainActivity.class).putExtra(KeyConstant.KEY_POSITION, 0));
                break;
            case R.id.shareIconIv:
            case R.id.llShare:
                // Both share views send the same request, type 19, to ShareUtils.
                HashMap<String, Object> params = new HashMap<>();
                params.put("type", 19);
                ShareUtils.getInstance().share(mContext, params);
                break;
        }
    }

    public void setBackBtnIfVisible(boolean backBtnIfVisible) {
        this.backBtnIfVisible = backBtnIfVisible;
    }

    /**
     * ICmfView requires this callback, but this screen never shows a category popup, so it is left
     * empty.
     */
    @Override
    public void bindCategoryPop(ArrayList<SortItem> list) {

    }

    @Override
    public void bindQushiList(ArrayList<NewBean> list) {
        // Both this callback and bindBanner end the refresh animation, so whichever answer comes
        // first stops it; the contact and meeting callbacks do not.
        smartRefreshLayout.finishRefresh();
        // The cast relies on ITEM_LIST_QUSHI having been registered with a CmfQushiAdapter in
        // initAdapter.
        CmfQushiAdapter qushiAdapter = (CmfQushiAdapter) mAdapters.getBean(ITEM_LIST_QUSHI);
        qushiAdapter.changeData(list);
    }

    @Override
    public void bindIntroduce(TipBean data) {

    }
    @Override
    public void bindBanner(ArrayList<BannerBean> list) {
        smartRefreshLayout.finishRefresh();
        Logger.e("====>data==>" + list.size());

        ArrayList<BannerBean> topBanners = new ArrayList<>();
        ArrayList<BannerBean> adBanners = new ArrayList<>();
        // Banners are sorted by place: 9 goes to the top banner, 41 to the ad grid, and any other
        // place is dropped.
        for (BannerBean bannerBean : list) {
            if (bannerBean.getPlace() == 9) {
                topBanners.add(bannerBean);
            } else if (bannerBean.getPlace() == 41) {
                adBanners.add(bannerBean);
            }
        }
        // An empty group leaves its section unchanged, so a refresh that returns no banners for a
        // place keeps the ones already shown.
        if (topBanners.size() > 0) {
            BannerAdapter bannerAdapter = (BannerAdapter) mAdapters.getBean(ITEM_BANNER_TOP);
            bannerAdapter.changeData(new BannerContainerBean(topBanners));
        }
        if (adBanners.size() > 0) {
            CmfAdsAdapter adsAdapter = (CmfAdsAdapter) mAdapters.getBean(ITEM_LIST_ADS);
            adsAdapter.changeData(adBanners);
        }
    }


    @Override
    public void bindContactList(ArrayList<ContactGroupBean> list) {

        ContactGroupNewAdapter adapter = (ContactGroupNewAdapter) mAdapters.getBean(ITEM_CMF_QUAN);
        // Replaces the contact preview rows with the new list.
        adapter.changeData(list);
    }

    @Override
    public void bindGroupDetail(ContactGroupDetailBean bean) {
        // need_join 0 and join_status 1 opens the joined-group detail; need_join 0 with any other
        // status opens the joining detail; any nonzero need_join opens the form to fill in. All
        // three pass the group id as KEY_ID.
        if (bean.getNeed_join() == 0) {
            if (bean.getJoin_status() == 1) {
                mContext.startActivity(new Intent(mContext, ContactGroupJionedDetailActivity.class).putExtra("KEY_ID", bean.getId()));
            } else {
                mContext.startActivity(new Intent(mContext, ContactGroupJioningDetailActivity.class).putExtra("KEY_ID", bean.getId()));
            }
        } else {
            mContext.startActivity(new Intent(mContext, ContactGroupOptionFillActivity.class).putExtra("KEY_ID", bean.getId()));
        }
    }

    /**
     * This screen only requests CMF meetings through getCMFMeeting, so this and the other meeting
     * callbacks below, apart from bindCMFMeeting, are left empty.
     */
    @Override
    public void bindMeetingHomeBanner(ArrayList<BannerBean> list) {

    }

    @Override
    public void bindMeetingHomeBannerShare(ArrayList<BannerBean> list) {

    }

    @Override
    public void bindOnlineMeeting(ArrayList<InvestmentMeeting> list) {

    }

    @Override
    public void bindRecommendMeeting(ArrayList<InvestmentMeeting> list) {

    }

    @Override
    public void bindUserMeeting(ArrayList<InvestmentMeeting> list) {

    }

    @Override
    public void bindWangqiMeeting(ArrayList<InvestmentMeeting> list) {

    }

    @Override
    public void bindCMFMeeting(ArrayList<InvestmentMeeting> list) {
        // Uses the field directly; it holds the same adapter registered under ITEM_CMF_MEETING.
        meetingAdapterCMF.changeData(list);
    }


}
