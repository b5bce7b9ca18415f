/*
 * Builds a scrolling page from stacked sections on vlayout's DelegateAdapter: a top banner, an
 * introduction, a five-entry module grid, two meeting lists and a news list. Taps in those
 * sections open other screens. initView creates the RecyclerView and registers one sub-adapter per
 * section in mAdapters, keyed by the ITEM_* constants. initData creates the two presenters and
 * calls loadDatas. Each presenter answer comes back through a bind* callback, which looks up its
 * section adapter by the same key and replaces that adapter's data. Pull-to-refresh simply calls
 * loadDatas again.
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
import com.alibaba.android.vlayout.layout.OnePlusNLayoutHelperEx;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.clg.adapter.ClgModuleAdapter;
import com.pelmeto.liao.module.clg.adapter.NewAdapter;
import com.pelmeto.liao.module.clg.adapter.XueyuanIntroduceAdapter;
import com.pelmeto.liao.module.clg.entity.ClgModuleBean;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.clg.view.EnterpriseActivity;
import com.pelmeto.liao.module.clg.view.NewsListActivity;
import com.pelmeto.liao.module.cmf.presenter.CmfXueyuanPresenter;
import com.pelmeto.liao.module.cmf.view.iface.ICMFXueyuanView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.BannerAdapter;
import com.pelmeto.liao.module.home.adapter.HomeTitleAdapter;
import com.pelmeto.liao.module.home.adapter.MeetingAdapter;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.module.home.entity.MeetingBean;
import com.pelmeto.liao.module.home.view.MeetingActivity;
import com.pelmeto.liao.module.home.view.MeetingSearchActivity;
import com.pelmeto.liao.module.meeting.view.InvestmentMeetingDetailActivity;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.ShareUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

public class CmfXueyuanActivity extends BaseActivity implements ICMFXueyuanView, IBannerView {
    /**
     * Keys used to register and look up section adapters in mAdapters, also handed to the adapters
     * as their type; ITEM_MODULE_FIVE_NORMAL, _MAIN and _MAIN_XUEYUAN instead tag single entries
     * of the module grid.
     */
    private final int ITEM_BANNER_TOP = 0;
    private final int ITEM_JIESHAO = 1;
    private final int ITEM_MODULE_FIVE = 2;
    public static final int ITEM_MODULE_FIVE_NORMAL = 3;
    public static final int ITEM_MODULE_FIVE_MAIN = 4;
    public static final int ITEM_MODULE_FIVE_MAIN_XUEYUAN = 40;
    public final int ITEM_TITLE_ZANHUI = 5;
    public final int ITEM_LIST_ZANHUI = 6;
    public final int ITEM_TITLE_PEIXUN = 7;
    public final int ITEM_LIST_PEIXUN = 8;
    public final int ITEM_TITLE_NEWEST_BAODAO = 9;
    public final int ITEM_LIST_BAODAO = 10;

    /**
     * Section registry; every bind* callback fetches its adapter with the same key used in
     * addBean, so keys must stay unique and match between initAdapter and the callbacks.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;
    private CmfXueyuanPresenter xueyuanPresenter;
    private BannerPresenter bannerPresenter;
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_cmf_xueyuan);
    }

    @Override
    protected void initView() {
        setTitleText("CMF学院");
        setRightIvResId(R.drawable.icon_share_black_right);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // A pull reissues all five requests rather than refreshing one section.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDatas();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The pool is shared by all sections; only view type 0 gets room for 20 spare views.
        viewPool.setMaxRecycledViews(0, 20);
        // Passing true tells vlayout the sub-adapters report consistent item types, so views can
        // be recycled across sections by type.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);

        mAdapters = new DelegateList<>();
        // Sections must be registered before the list is handed to the DelegateAdapter on the next
        // step; anything added to mAdapters later would not be shown.
        initAdapter();

        delegateAdapter.addAdapters(mAdapters.getList());

        //设置适配器
        recyclerView.setAdapter(delegateAdapter);
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Chooses the action by the title's remark: "更多企业" opens the enterprise list, "我要入馆" opens the
     * web page only after the login check passes, and any other remark does nothing.
     */
    private BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean> titleClick = new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean>() {
        @Override
        public void onChildViewClick(View childView, HomeTitleBean item) {
            if (("更多企业").equals(item.getRemark())) {
                //入驻企业
                startActivity(new Intent(mContext, EnterpriseActivity.class));
            } else if (("我要入馆").equals(item.getRemark())) {
                //我要入馆
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                }
            }
        }
    };

    private void initAdapter() {
        int paddingSpacing = ScreenUtils.dpToPxInt(mContext, 5);
        ScreenUtils.dpToPxInt(mContext, 10);

        //banner
        BannerAdapter topAdapter = new BannerAdapter(mContext, 150, ITEM_BANNER_TOP);
        mAdapters.addBean(ITEM_BANNER_TOP, topAdapter);

        //学院介绍
        XueyuanIntroduceAdapter introduceAdapter = new XueyuanIntroduceAdapter(mContext, ITEM_JIESHAO);
        mAdapters.addBean(ITEM_JIESHAO, introduceAdapter);

        //五个模块
        OnePlusNLayoutHelperEx helperEx = new OnePlusNLayoutHelperEx(5);
        // Left, top and right margins of 5dp with no bottom margin, so the grid sits flush against
        // the title below it.
        helperEx.setMargin(paddingSpacing, paddingSpacing, paddingSpacing, 0);
        ClgModuleAdapter moduleAdapter = new ClgModuleAdapter(mContext, helperEx);
        // Dispatch is by the entry's title text, so each branch must match a title in the addData
        // calls below exactly; a title with no matching branch makes its tap do nothing. "CMF培训"
        // and "热门会议" open the same meeting screen and differ only in KEY_TYPE, 2 versus 1.
        moduleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ClgModuleBean>() {
            @Override
            public void onItemClick(View v, ClgModuleBean item) {
                if (("CMF培训").equals(item.getTitle())) {
                    startActivity(new Intent(mContext, MeetingActivity.class)
                            .putExtra("KEY_IS_CMF", 1)
                            .putExtra("KEY_TYPE", 2));
                } else if (("行业专家").equals(item.getTitle())) {
                    startActivity(new Intent(mContext, ProfessorActivity.class));
                } else if (("CMF专题").equals(item.getTitle())) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.title_cmf_zhuanti)));
                } else if (("热门会议").equals(item.getTitle())) {
                    startActivity(new Intent(mContext, MeetingActivity.class)
                            .putExtra("KEY_TYPE", 1)
                            .putExtra("KEY_IS_CMF", 1));
                } else if (("最新资讯").equals(item.getTitle())) {
                    startActivity(new Intent(mContext, NewsListActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.title_zixun))
                            .putExtra("KEY_TYPE", 2));
                }
            }
        });
        // Only this first entry gets ITEM_MODULE_FIVE_MAIN_XUEYUAN, so it can be drawn differently
        // from the four NORMAL entries that follow it.
        moduleAdapter.addData(new ClgModuleBean(R.drawable.icon_xy_peixun, "CMF培训", ITEM_MODULE_FIVE_MAIN_XUEYUAN));
        moduleAdapter.addData(new ClgModuleBean(R.drawable.icon_xy_zhuanjia, "行业专家", ITEM_MODULE_FIVE_NORMAL));
        moduleAdapter.addData(new ClgModuleBean(R.drawable.icon_xy_zhuanti, "CMF专题", ITEM_MODULE_FIVE_NORMAL));
        moduleAdapter.addData(new ClgModuleBean(R.drawable.icon_m_meeting, "热门会议", ITEM_MODULE_FIVE_NORMAL));
        moduleAdapter.addData(new ClgModuleBean(R.drawable.icon_xy_zixun, "最新资讯", ITEM_MODULE_FIVE_NORMAL));
        mAdapters.addBean(ITEM_MODULE_FIVE, moduleAdapter);

        //最新展会会议 ITEM_TITLE_ZANHUI
        HomeTitleAdapter titleAdapter = new HomeTitleAdapter(mContext, null, ITEM_TITLE_ZANHUI);
        HomeTitleBean titleBean = new HomeTitleBean("最新展会会议", "", "");
        titleAdapter.addData(titleBean);
        mAdapters.addBean(ITEM_TITLE_ZANHUI, titleAdapter);

        // The argument is the divider height between rows, here 1 pixel; each list section gets
        // its own helper instance.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
        MeetingAdapter zanhuiAdapter = new MeetingAdapter(mContext, linearLayoutHelper, ITEM_LIST_ZANHUI);
        zanhuiAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MeetingBean>() {
            @Override
            public void onItemClick(View v, MeetingBean item) {
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                // The id is sent as a String built by concatenation with an empty string, while
                // the news list below passes its id unconverted under KEY_ID.
                intent.putExtra("id", "" + item.getId());
                startActivity(intent);
            }
        });
        mAdapters.addBean(ITEM_LIST_ZANHUI, zanhuiAdapter);

        //CMF培训
        HomeTitleAdapter titleAdapter2 = new HomeTitleAdapter(mContext, null, ITEM_TITLE_PEIXUN);
        HomeTitleBean titleBean2 = new HomeTitleBean("CMF培训", "", "");
        titleAdapter2.addData(titleBean2);
        mAdapters.addBean(ITEM_TITLE_PEIXUN, titleAdapter2);

        LinearLayoutHelper linearLayoutHelper2 = new LinearLayoutHelper(1);
        MeetingAdapter peixunAdapter = new MeetingAdapter(mContext, linearLayoutHelper2, ITEM_LIST_PEIXUN);
        peixunAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MeetingBean>() {
            @Override
            public void onItemClick(View v, MeetingBean item) {
                Intent intent = new Intent(mContext, InvestmentMeetingDetailActivity.class);
                intent.putExtra("id", "" + item.getId());
                startActivity(intent);
            }
        });
        mAdapters.addBean(ITEM_LIST_PEIXUN, peixunAdapter);

        //最新报道
        HomeTitleAdapter newestTitle = new HomeTitleAdapter(mContext, null, ITEM_TITLE_NEWEST_BAODAO);
        HomeTitleBean newTitle = new HomeTitleBean("最新报道", "", "");
        newestTitle.addData(newTitle);
        mAdapters.addBean(ITEM_TITLE_NEWEST_BAODAO, newestTitle);

        LinearLayoutHelper linearLayoutHelper4 = new LinearLayoutHelper(1);
        NewAdapter newAdapter = new NewAdapter(mContext, linearLayoutHelper4, ITEM_LIST_BAODAO);
        newAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<NewBean>() {
            @Override
            public void onItemClick(View view, NewBean item) {
                // Opens the shared web screen with the news title resource and the item's id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_new))
                        .putExtra("KEY_ID", item.getId()));
            }
        });
        mAdapters.addBean(ITEM_LIST_BAODAO, newAdapter);

    }

    @Override
    protected void initData() {
        xueyuanPresenter = new CmfXueyuanPresenter(this, this);
        // Both presenters must exist before loadDatas, which calls into each of them.
        bannerPresenter = new BannerPresenter(this, this);
        loadDatas();
    }

    private void loadDatas() {

        // The five requests are started together and may answer in any order, since each bind*
        // callback updates only its own section.
        bannerPresenter.getBanner("10");
        xueyuanPresenter.getIntroduce();
        xueyuanPresenter.getZanhuiList();
        xueyuanPresenter.getPeixunList();
        xueyuanPresenter.getNewest();
    }

    @Override
    protected void onClickEvent(View view) {
        HashMap<String, Object> map;
        switch (view.getId()) {
            case R.id.rightIv:
                map = new HashMap<>();
                map.put("type", 20);
                ShareUtils.getInstance().share(mContext, map);
                break;
            case R.id.rightLeftIv:
                // Forwards the KEY_TYPE this screen was started with, falling back to 1 when the
                // launching intent has none.
                startActivity(new Intent(mContext, MeetingSearchActivity.class)
                        .putExtra("KEY_TYPE", getIntent().getIntExtra("KEY_TYPE", 1)));
                // Replaces the default transition with a fade in and fade out.
                overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                break;
        }
    }

    @Override
    public void bindZanhuiList(ArrayList<MeetingBean> list) {
        // The cast relies on initAdapter registering a MeetingAdapter under this key; registering
        // another class there would make the cast throw.
        MeetingAdapter adapter = (MeetingAdapter) mAdapters.getBean(ITEM_LIST_ZANHUI);
        adapter.changeData(list);
    }

    @Override
    public void bindPeixunList(ArrayList<MeetingBean> list) {
        MeetingAdapter adapter = (MeetingAdapter) mAdapters.getBean(ITEM_LIST_PEIXUN);
        adapter.changeData(list);
    }

    @Override
    public void bindNewestList(ArrayList<NewBean> list) {
        NewAdapter adapter = (NewAdapter) mAdapters.getBean(ITEM_LIST_BAODAO);
        adapter.changeData(list);
    }

    @Override
    public void bindIntroduce(TipBean bean) {
        // The server's title and remark are overwritten so the introduction always shows a fixed
        // heading and an empty remark.
        bean.setTitle("CMF学院介绍");
        bean.setRemark("");
        XueyuanIntroduceAdapter adapter = (XueyuanIntroduceAdapter) mAdapters.getBean(ITEM_JIESHAO);
        adapter.changeData(bean);
        // The refresh indicator is stopped only here, so a pull ends as soon as the introduction
        // arrives, whatever the state of the other four requests.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> list) {
        // A null or empty list returns early, leaving whatever banner content was already shown in
        // place.
        if (list == null || list.size() <= 0) {
            return;
        }
        // The whole list is wrapped into one container bean, so the banner section receives all
        // its slides as a single item.
        BannerContainerBean data = new BannerContainerBean(list);
        BannerAdapter topAdapter = (BannerAdapter) mAdapters.getBean(ITEM_BANNER_TOP);
        topAdapter.changeData(data);
    }
}
