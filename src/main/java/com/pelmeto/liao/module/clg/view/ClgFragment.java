/*
 * Builds one scrolling page of stacked sections on a RecyclerView using vlayout. initView creates
 * the VirtualLayoutManager and DelegateAdapter. initAdapter registers one section adapter per
 * ITEM_ key in mAdapters before they are handed to the DelegateAdapter. initData creates the
 * presenter, and loadDatas asks it for each data-backed section; answers come back through the
 * IClgHomeView bind methods, which fetch the section adapter by key and pass it the new data.
 * Pull-to-refresh reruns loadDatas, and scrolling fades the toolbar to black through
 * PositionEvents posted on RxBus and consumed on the main thread.
 */
package com.pelmeto.liao.module.clg.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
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
import com.pelmeto.liao.event.UpdatePageEvent;
import com.pelmeto.liao.module.clg.adapter.ClgAdapter;
import com.pelmeto.liao.module.clg.adapter.ClgIntroduceAdapter;
import com.pelmeto.liao.module.clg.adapter.ClgTipAdapter;
import com.pelmeto.liao.module.clg.adapter.NewAdapter;
import com.pelmeto.liao.module.clg.adapter.QuanbuBaodaoAdapter;
import com.pelmeto.liao.module.clg.entity.NewBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.clg.presenter.ClgHomePresenter;
import com.pelmeto.liao.module.clg.view.iface.IClgHomeView;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.BannerAdapter;
import com.pelmeto.liao.module.home.adapter.BannerKoubeiAdapter;
import com.pelmeto.liao.module.home.adapter.BannerMarginAdapter;
import com.pelmeto.liao.module.home.adapter.EnterpriseAdapter;
import com.pelmeto.liao.module.home.adapter.HomeTitleAdapter;
import com.pelmeto.liao.module.home.adapter.HotMaterialAdapter;
import com.pelmeto.liao.module.home.adapter.ImageAdapter;
import com.pelmeto.liao.module.home.adapter.ModuleClgAdapter;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.ModuleBean;
import com.pelmeto.liao.utils.RouterUtil;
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
 * Serves as the view for ClgHomePresenter. Its click handlers, set up in initAdapter, titleClick
 * and onClickEvent, turn taps into Activity starts, and some of these starts are gated by
 * checkLogin.
 */
public class ClgFragment extends BaseFragment implements IClgHomeView {

    /**
     * Carries an ARGB color int from mixtureColor, which is applied directly as the toolbar
     * background.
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

    /**
     * Assigned only in initData; loadDatas dereferences it, so initData has to run before
     * loadDatas is called from there or from the refresh listener.
     */
    private ClgHomePresenter clgHomePresenter;
    /**
     * Each ITEM_ value is the key under which initAdapter stores one section adapter in mAdapters,
     * added in ascending order from 0 to 20. The bind methods fetch adapters back by the same key
     * and cast them, so a key has to stay paired with the adapter class its bind method expects.
     */
    private final int ITEM_BANNER_TOP = 0;
    private final int ITEM_JIESHAO = 1;
    private final int ITEM_MODULE_FIVE = 2;
    public final int ITEM_TITLE_NEWEST_BAODAO = 3;
    public final int ITEM_LIST_BAODAO = 4;
    public static final int ITEM_LIST_BAODAO_MORE = 5;
    public final int ITEM_TITLE_MORE_CLG = 6;
    public static final int ITEM_CLG_MODULE = 7;
    public static final int ITEM_CLG_MODULE_TIP = 8;
    public static final int ITEM_TITLE_JINGXUAN_KOUBEI = 9;
    public static final int ITEM_BANNER_KOUBEI = 10;
    public static final int ITEM_TITLE_CHENGJIU = 11;
    public static final int ITEM_BANNER_CHENGJIU = 12;
    public static final int ITEM_BANNER_CHENGJIU_BELOW = 13;
    public static final int ITEM_TITLE_ZUIXIN_RZ_QY = 14;
    public static final int ITEM_LIST_ZUIXIN_RZ_QY = 15;
    public static final int ITEM_TITLE_TUIJIAN_YX_QY = 16;
    public static final int ITEM_LIST_TUIJIAN_YX_QY = 17;
    public static final int ITEM_TITLE_HOT_MATERAL = 18;
    public static final int ITEM_GRID_HOT_MATERAL = 19;
    public static final int ITEM_FOOTER = 20;

    /**
     * Holds the section adapters by ITEM_ key. It is filled once in initAdapter, its list is given
     * to the DelegateAdapter, and the bind methods read entries back with getBean.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;

    private SmartRefreshLayout smartRefreshLayout;
    private RelativeLayout toobarRl;

    @Override
    protected void initView() {
        smartRefreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.smartRefreshLayout);
        // A pull reissues every presenter request. finishRefresh is called from both bindIntroduce
        // and bindTjMaterials, so whichever of those two answers arrives first ends the spinner.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDatas();
            }
        });

        // Its background is changed only by the PositionEvent subscriber registered at the end of
        // initView.
        toobarRl = (RelativeLayout) mView.findViewById(R.id.toobarRl);

        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);

        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Lets the shared pool keep up to 20 recycled views of view type 0; other view types keep
        // the pool's default limit.
        viewPool.setMaxRecycledViews(0, 20);

        // The true flag is vlayout's consistent-item-type option, under which view types reported
        // by the sub-adapters are used as they are instead of being remapped per adapter.
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        mAdapters = new DelegateList<>();
        // mAdapters has to be fully populated here, because addAdapters below copies its list into
        // the DelegateAdapter in one call.
        initAdapter();
        delegateAdapter.addAdapters(mAdapters.getList());
        recyclerView.setAdapter(delegateAdapter);

        // Toolbar渐变
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Running sum of the vertical scroll deltas since the listener was attached: scrolling
            // down adds a positive dy and scrolling up subtracts. This makes it track how far the
            // content has moved from its starting position.
            private int distance;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Between 20 and 600 pixels the alpha is distance/600. For example, a distance of
                // 300 gives 0.5, which mixtureColor turns into #7f000000. Below 20 the toolbar is
                // set fully transparent, and above 600 fully opaque black.
                distance += dy;
                if(distance < 600 && distance > 20){
                    RxBus.getDefault().post(new PositionEvent(mixtureColor("000000",distance/600.0f)));
                }else if(distance < 20) {
                    RxBus.getDefault().post(new PositionEvent(mixtureColor("000000",0)));
                }else if(distance > 600) {
                    RxBus.getDefault().post(new PositionEvent(mixtureColor("000000",1)));
                }
            }
        });

        // Receives PositionEvents on the Android main thread, where view changes must happen.
        // BackpressureStrategy.DROP discards events that arrive faster than they are handled
        // instead of buffering them. The registration result is passed to the base class's add.
        add(RxBus.getDefault().register(PositionEvent.class, new Consumer<PositionEvent>() {
            @Override
            public void accept(PositionEvent positionEvent) throws Exception {
                toobarRl.setBackgroundColor(positionEvent.getColor());
            }
        }, AndroidSchedulers.mainThread(), BackpressureStrategy.DROP));
    }

    /**
     * Builds an ARGB color from a six-digit RGB hex string without '#' and an alpha in 0..1. It
     * truncates alpha*255 to an int, writes it as hex, left-pads it to two digits and puts it
     * before the RGB digits. Alpha 0 gives 0, "00", #00000000; alpha 1 gives 255, "ff", #ff000000.
     * Values outside 0..1 produce a negative or three-digit alpha, which Color.parseColor rejects
     * with IllegalArgumentException.
     */
    public static int mixtureColor(String color, float alpha) {
        String alphaHex = Integer.toHexString((int) (alpha * 255));
        if (alphaHex.length() < 2) {
            alphaHex = "0" + alphaHex;
        }
        String result = "#" + alphaHex + color;
        int mixtureColor = Color.parseColor(result);
        return mixtureColor;
    }

    @Override
    protected int getContentResId() {
        return R.layout.fragment_clg;
    }

    private void initAdapter() {

        // 10dp converted to pixels; several section layouts below reuse it as padding, gap and
        // margin.
        int aroundGap = ScreenUtils.dpToPxInt(mContext, 10);

        // banner
        BannerAdapter bannerAdapter = new BannerAdapter(mContext, 183, ITEM_BANNER_TOP);
        // Registered without data; bindTopBanner supplies it once a non-empty top banner list
        // arrives.
        mAdapters.addBean(ITEM_BANNER_TOP, bannerAdapter);
        //产品介绍
        ClgIntroduceAdapter introduceAdapter = new ClgIntroduceAdapter(mContext,
                ITEM_JIESHAO);
        // Seeded with one blank TipBean as a placeholder item; bindIntroduce later passes the
        // received bean to changeData.
        introduceAdapter.addData(new TipBean());
        introduceAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object bean) {
                // Only the moreTv child reacts; it opens the shared web view with just a title
                // extra and no id.
                switch (childView.getId()){
                    case R.id.moreTv:
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.clg_produce)));
                        break;
                }
            }
        });
        mAdapters.addBean(ITEM_JIESHAO, introduceAdapter);
        // LG模块
        ArrayList<ModuleBean> lgModules = new ArrayList<>();
        lgModules.add(new ModuleBean(R.drawable.icon_lg_one, getString(R.string.clg_clk)));
        lgModules.add(new ModuleBean(R.drawable.icon_lg_two, getString(R.string.clg_zxbd)));
        lgModules.add(new ModuleBean(R.drawable.icon_lg_three, getString(R.string.clg_rzqy)));
        lgModules.add(new ModuleBean(R.drawable.icon_lg_four, getString(R.string.clg_sqrz)));
        lgModules.add(new ModuleBean(R.drawable.icon_lg_five, getString(R.string.clg_yylf)));

        // The column count equals the number of modules, so the five entries share one row. With
        // setAutoExpand(false), items keep their one-column width instead of stretching to fill an
        // incomplete row.
        GridLayoutHelper clgModuleHelper = new GridLayoutHelper(lgModules.size());
        clgModuleHelper.setAutoExpand(false);
        clgModuleHelper.setBgColor(Color.parseColor("#2c2c3d"));
        clgModuleHelper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 17));
        clgModuleHelper.setPaddingBottom(ScreenUtils.dpToPxInt(mContext, 17));

        ModuleClgAdapter moduleAdapter = new ModuleClgAdapter(mContext, clgModuleHelper,
                ITEM_MODULE_FIVE);
        moduleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ModuleBean>() {
            @Override
            public void onItemClick(View item, ModuleBean bean) {
                // Dispatch compares the tapped bean's title with the same string resources used to
                // build lgModules, so both sides stay in step when a label changes; a title that
                // matches none opens nothing. The two entries that lead to web pages first call
                // checkLogin and do nothing when it returns false.
                if(getString(R.string.clg_clk).equals(bean.getTitle())){//参数库
                    startActivity(new Intent(mContext, CmfDataActivity.class));
                }else if(getString(R.string.clg_zxbd).equals(bean.getTitle())){//最新报道
                    startActivity(new Intent(mContext, NewsListActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.title_baodao))
                            .putExtra("KEY_TYPE", 0));
                }else if(getString(R.string.clg_rzqy).equals(bean.getTitle())){//入驻企业
                    startActivity(new Intent(mContext, EnterpriseActivity.class)
                            .putExtra("KEY_TYPE", 0));
                }else if(getString(R.string.clg_sqrz).equals(bean.getTitle())){//申请入驻
                    if(AppApplication.getInstance().checkLogin(mContext)){
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                    }
                }else if(getString(R.string.clg_yylf).equals(bean.getTitle())){//预约来访
                    if(AppApplication.getInstance().checkLogin(mContext)){
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.page_laifang_clg)));
                    }
                }
            }
        });
        moduleAdapter.addData(lgModules);
        mAdapters.addBean(ITEM_MODULE_FIVE, moduleAdapter);

        // 最新报道title
        HomeTitleAdapter newestBaodaoTitleadapter = new HomeTitleAdapter(mContext,  null,
                ITEM_TITLE_NEWEST_BAODAO);
        newestBaodaoTitleadapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object bean) {
                // Only taps on the remarkTv child react, opening the same news list that the
                // matching module entry opens.
                switch (childView.getId()) {
                    case R.id.remarkTv:
                        startActivity(new Intent(mContext, NewsListActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.title_baodao))
                                .putExtra("KEY_TYPE", 0));

                        break;
                }
            }
        });
        newestBaodaoTitleadapter.addData(new HomeTitleBean("最新报道", "", "更多"));
        mAdapters.addBean(ITEM_TITLE_NEWEST_BAODAO, newestBaodaoTitleadapter);
        // 资讯列表
        LinearLayoutHelper baodaoLinearLayoutHelper = new LinearLayoutHelper(1);
        NewAdapter newsAdapter = new NewAdapter(mContext, baodaoLinearLayoutHelper,
                ITEM_LIST_BAODAO);
        newsAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<NewBean>() {
            @Override
            public void onItemClick(View item, NewBean bean) {
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_new))
                        .putExtra("KEY_ID", bean.getId()));
            }
        });
        mAdapters.addBean(ITEM_LIST_BAODAO, newsAdapter);
        // 查看更多资讯
        QuanbuBaodaoAdapter quanbuBaodaoAdapter = new QuanbuBaodaoAdapter(mContext,
                ITEM_LIST_BAODAO_MORE);
        quanbuBaodaoAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, Object bean) {
                startActivity(new Intent(mContext, NewsListActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.title_baodao))
                        .putExtra("KEY_TYPE", 0));
            }
        });
        // One placeholder Object is the only item added here. Its click ignores the bean and opens
        // the news list.
        quanbuBaodaoAdapter.addData(new Object());
        mAdapters.addBean(ITEM_LIST_BAODAO_MORE, quanbuBaodaoAdapter);
        // 更多分馆
        HomeTitleAdapter moreFenguanTitleAdapter = new HomeTitleAdapter(mContext,  null,
                ITEM_TITLE_MORE_CLG);
        moreFenguanTitleAdapter.addData(new HomeTitleBean("更多分馆", "", ""));
        mAdapters.addBean(ITEM_TITLE_MORE_CLG, moreFenguanTitleAdapter);
        //模块banner
        GridLayoutHelper clgBauLayoutHelper = new GridLayoutHelper(2);
        clgBauLayoutHelper.setBgColor(Color.WHITE);
        clgBauLayoutHelper.setVGap(aroundGap);
        clgBauLayoutHelper.setHGap(aroundGap);
        clgBauLayoutHelper.setMargin(0, 0, 0, 0);
        // Padding is applied on the top and sides only; the bottom padding and all margins are
        // zero.
        clgBauLayoutHelper.setPadding(aroundGap, aroundGap, aroundGap, 0);

        ClgAdapter clgAdapter = new ClgAdapter(mContext, clgBauLayoutHelper, ITEM_CLG_MODULE);
        clgAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<BannerBean>() {
            @Override
            public void onItemClick(View item, BannerBean bean) {
                // Where the tap leads is decided entirely by RouterUtil from the tapped
                // BannerBean.
                RouterUtil.getInstance().doPageRouter(mContext, bean);
            }
        });
        mAdapters.addBean(ITEM_CLG_MODULE, clgAdapter);
        //分馆入驻提示
        ClgTipAdapter tipAdapter = new ClgTipAdapter(mContext, ITEM_CLG_MODULE_TIP);
        tipAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, Object bean) {
                // Opens the same join page as the matching module entry, behind the same login
                // check.
                if(AppApplication.getInstance().checkLogin(mContext)){
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                }
            }
        });
        tipAdapter.addData(new Object());
        mAdapters.addBean(ITEM_CLG_MODULE_TIP, tipAdapter);
        // 精选口碑title
        HomeTitleAdapter jingxuanKoubeiTitleadapter = new HomeTitleAdapter(mContext,  null,
                ITEM_TITLE_ZUIXIN_RZ_QY);
        jingxuanKoubeiTitleadapter.addData(new HomeTitleBean("精选口碑", "", ""));
        mAdapters.addBean(ITEM_TITLE_JINGXUAN_KOUBEI, jingxuanKoubeiTitleadapter);
        //精选口碑banner
        BannerKoubeiAdapter koubeiAdapter = new BannerKoubeiAdapter(mContext, 164,
                ITEM_BANNER_KOUBEI, this.getClass().getSimpleName());
        // Registered without data; bindKoubeiBanner fills it when a non-empty list arrives.
        mAdapters.addBean(ITEM_BANNER_KOUBEI, koubeiAdapter);
        // 材料馆的成就title
        HomeTitleAdapter chengjiuTitleadapter = new HomeTitleAdapter(mContext,  null,
                ITEM_TITLE_CHENGJIU);
        chengjiuTitleadapter.addData(new HomeTitleBean("材料馆的成就", "", ""));
        mAdapters.addBean(ITEM_TITLE_CHENGJIU, chengjiuTitleadapter);
        //成就banner
        BannerAdapter chengjiuAdapter = new BannerAdapter(mContext, 115,
                ITEM_BANNER_CHENGJIU);
        // Filled by bindChengjiuBanner, which skips null or empty lists just like the top banner.
        mAdapters.addBean(ITEM_BANNER_CHENGJIU, chengjiuAdapter);
        //成就banner2
        BannerMarginAdapter chengjiuBelowAdapter = new BannerMarginAdapter(mContext, 65,
                ITEM_BANNER_CHENGJIU_BELOW, this.getClass().getSimpleName());
        mAdapters.addBean(ITEM_BANNER_CHENGJIU_BELOW, chengjiuBelowAdapter);
        // 最新入驻企业title
        HomeTitleAdapter zuixinRuzhuQiyeTitleadapter = new HomeTitleAdapter(mContext,  null,
                ITEM_TITLE_ZUIXIN_RZ_QY);
        // titleClick is shared by three title rows and tells them apart only by their remark text.
        zuixinRuzhuQiyeTitleadapter.setOnChildViewClickLisenter(titleClick);
        zuixinRuzhuQiyeTitleadapter.addData(new HomeTitleBean("最新入驻企业", "本周新进优秀企业", "更多企业"));
        mAdapters.addBean(ITEM_TITLE_ZUIXIN_RZ_QY, zuixinRuzhuQiyeTitleadapter);
        //入驻企业
        LinearLayoutHelper ruzhuQyLayoutHelper = new LinearLayoutHelper(1);
        // In vlayout's setMargin(left, top, right, bottom), this sets 10dp side margins and no
        // vertical margin.
        ruzhuQyLayoutHelper.setMargin(aroundGap, 0, aroundGap, 0);
        EnterpriseAdapter zuixinEnterpriseAdapter = new EnterpriseAdapter(mContext,
                ruzhuQyLayoutHelper, ITEM_LIST_ZUIXIN_RZ_QY);
        zuixinEnterpriseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean>() {
            @Override
            public void onItemClick(View item, EnterpriseBean bean) {
                // Both enterprise lists open the same detail Activity, keyed by the tapped bean's
                // company id.
                startActivity(new Intent(mContext, EnterpriseDetailActivity.class)
                        .putExtra("KEY_ID", bean.getCompany_id()));
            }
        });
        mAdapters.addBean(ITEM_LIST_ZUIXIN_RZ_QY, zuixinEnterpriseAdapter);
        // 推荐优质企业title
        HomeTitleAdapter youzhiEnterpriseTitleadapter = new HomeTitleAdapter(mContext,  null,
                ITEM_TITLE_TUIJIAN_YX_QY);
        youzhiEnterpriseTitleadapter.setOnChildViewClickLisenter(titleClick);
        youzhiEnterpriseTitleadapter.addData(new HomeTitleBean("推荐优秀企业", "每周更新行业尖端企业", "我要入馆"));
        mAdapters.addBean(ITEM_TITLE_TUIJIAN_YX_QY, youzhiEnterpriseTitleadapter);
        //优质企业 rv
        LinearLayoutHelper youzhiQyLayoutHelper = new LinearLayoutHelper(1);
        youzhiQyLayoutHelper.setMargin(aroundGap, 0, aroundGap, 0);
        EnterpriseAdapter tuijianEnterpriseAdapter = new EnterpriseAdapter(mContext,
                youzhiQyLayoutHelper, ITEM_LIST_TUIJIAN_YX_QY);
        tuijianEnterpriseAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean>() {
            @Override
            public void onItemClick(View item, EnterpriseBean bean) {
                startActivity(new Intent(mContext, EnterpriseDetailActivity.class)
                        .putExtra("KEY_ID", bean.getCompany_id()));
            }
        });
        mAdapters.addBean(ITEM_LIST_TUIJIAN_YX_QY, tuijianEnterpriseAdapter);
        // 热门材料title
        HomeTitleAdapter hotMaterialTitleadapter = new HomeTitleAdapter(mContext,  null,
                ITEM_TITLE_HOT_MATERAL);
        hotMaterialTitleadapter.setOnChildViewClickLisenter(titleClick);
        hotMaterialTitleadapter.addData(new HomeTitleBean("热门材料", "紧跟时尚前沿", "查找更多"));
        mAdapters.addBean(ITEM_TITLE_HOT_MATERAL, hotMaterialTitleadapter);
        //热门材料 rv
        GridLayoutHelper hotMaterialLayoutHelper = new GridLayoutHelper(2);
        hotMaterialLayoutHelper.setAutoExpand(false);
        // 10dp margins on the left, right and bottom; the bottom margin separates the grid from
        // the footer image.
        hotMaterialLayoutHelper.setMargin(aroundGap, 0, aroundGap, aroundGap);
        hotMaterialLayoutHelper.setVGap(aroundGap);
        hotMaterialLayoutHelper.setHGap(aroundGap);
        HotMaterialAdapter hotMaterialAdapter = new HotMaterialAdapter(mContext,
                hotMaterialLayoutHelper, ITEM_GRID_HOT_MATERAL);
        hotMaterialAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean>() {
            @Override
            public void onItemClick(View item, MaterialBean bean) {
                // Material details open in the shared web view, with the material's id passed as
                // the KEY_ID extra.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_material_clg))
                        .putExtra("KEY_ID", bean.getId()));
            }
        });
        mAdapters.addBean(ITEM_GRID_HOT_MATERAL, hotMaterialAdapter);
        // 尾部图
        LinearLayoutHelper footerHelper = new LinearLayoutHelper();
        // Here the 10dp margins are on the top and bottom only, with none at the sides.
        footerHelper.setMargin(0, aroundGap, 0, aroundGap);
        ImageAdapter footerAdapter = new ImageAdapter(mContext, 86,
                footerHelper, ITEM_FOOTER);
        // The single item is a drawable resource id.
        footerAdapter.addData(R.drawable.icon_footer_clg);
        mAdapters.addBean(ITEM_FOOTER, footerAdapter);
    }

    @Override
    protected void initData() {
        clgHomePresenter = new ClgHomePresenter(this, this);
        // The first load runs right after the presenter is created, so the first bind calls can
        // only follow this point.
        loadDatas();
    }

    private void loadDatas() {
        // Issues ten presenter calls, one per data-backed section. Each answer arrives through its
        // own bind method, which touches only its own adapter, so no order among the answers is
        // relied on.
        clgHomePresenter.getTopBanner();
        clgHomePresenter.getIntroduce();
        clgHomePresenter.getModuleBanner();
        clgHomePresenter.getNewest();
        clgHomePresenter.getKoubeiBanner();
        clgHomePresenter.getChengjiuBanner();
        clgHomePresenter.getChengjiuBelowBanner();
        clgHomePresenter.getTjEnterprise();
        clgHomePresenter.getZxEnterprise();
        clgHomePresenter.getTjMaterials();
    }

    @Override
    protected void initEvent() {
        // Registers the fragment as the click listener for these three views; onClickEvent tells
        // them apart by view id.
        mView.findViewById(R.id.searchTv).setOnClickListener(this);
        mView.findViewById(R.id.shareIconIv).setOnClickListener(this);
        mView.findViewById(R.id.imgBack).setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.imgBack:
                //通知主页面切换
                RxBus.getDefault().post(new UpdatePageEvent());
                break;
            case R.id.shareIconIv:
                HashMap<String, Object> map = new HashMap<>();
                // The share type is the only entry in the map handed to ShareUtils.
                map.put("type", 14);
                ShareUtils.getInstance().share(mContext, map);
                break;
            case R.id.searchTv:
                startActivity(new Intent(mContext, CmfDataActivity.class));
                break;
        }
    }

    /**
     * Used by the three title rows that set it. It branches on getRemark, which has to equal one
     * of the three literals below exactly; these are the same strings passed as the third
     * HomeTitleBean argument for those rows. A remark that matches none leaves the tap without
     * effect, and the 我要入馆 branch is gated by checkLogin like the other join entries.
     */
    private BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean> titleClick = new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean>() {
        @Override
        public void onChildViewClick(View childView, HomeTitleBean bean) {
            if ("更多企业".equals(bean.getRemark())) {

                startActivity(new Intent(mContext, EnterpriseActivity.class));

            }else if ("我要入馆".equals(bean.getRemark())) {
                if(AppApplication.getInstance().checkLogin(mContext)){
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                }
            } else if ("查找更多".equals(bean.getRemark())) {
                startActivity(new Intent(mContext, CmfDataActivity.class));
            }
        }
    };

    @Override
    protected void initBundleData() {

    }

    @Override
    public void bindTjEnterprise(ArrayList<EnterpriseBean> enterpriseBeans) {
        // The cast relies on initAdapter having stored an EnterpriseAdapter under this key. The
        // list goes to changeData without the null or empty check that the banner binders apply.
        EnterpriseAdapter enterpriseAdapter = (EnterpriseAdapter)mAdapters.getBean(ITEM_LIST_TUIJIAN_YX_QY);
        enterpriseAdapter.changeData(enterpriseBeans);
    }

    @Override
    public void bindZxEnterprise(ArrayList<EnterpriseBean> enterpriseBeans) {
        // Same lookup and handoff as bindTjEnterprise, but for the newest-enterprise list, which
        // has its own key.
        EnterpriseAdapter enterpriseAdapter = (EnterpriseAdapter)mAdapters.getBean(ITEM_LIST_ZUIXIN_RZ_QY);
        enterpriseAdapter.changeData(enterpriseBeans);
    }

    @Override
    public void bindTjMaterials(ArrayList<MaterialBean> materialBeans) {
        HotMaterialAdapter materialAdapter = (HotMaterialAdapter)mAdapters.getBean(ITEM_GRID_HOT_MATERAL);
        materialAdapter.changeData(materialBeans);
        // Ends the pull-to-refresh spinner. bindIntroduce does the same, so either answer can stop
        // it even when other bind calls have not run yet.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void bindMoudleBanner(ArrayList<BannerBean> bannerBeans) {
        // The module grid receives the list directly; unlike the banner sections, it is not
        // wrapped in a container bean.
        ClgAdapter moduleBannerAdapter = (ClgAdapter)mAdapters.getBean(ITEM_CLG_MODULE);
        moduleBannerAdapter.changeData(bannerBeans);
    }

    @Override
    public void bindTopBanner(ArrayList<BannerBean> bannerList) {
        // A null or empty list leaves the previous banner content in place. A non-empty list is
        // wrapped in one BannerContainerBean and passed to changeData as a single object.
        if (bannerList != null && bannerList.size() > 0) {
            ((BannerAdapter)mAdapters.getBean(ITEM_BANNER_TOP)).changeData(new BannerContainerBean(bannerList));
        }
    }

    @Override
    public void bindKoubeiBanner(ArrayList<BannerBean> bannerList) {
        // The guard and wrapping match bindTopBanner, but the key and cast are for the koubei
        // banner adapter.
        if (bannerList != null && bannerList.size() > 0) {
            ((BannerKoubeiAdapter)mAdapters.getBean(ITEM_BANNER_KOUBEI)).changeData(new BannerContainerBean(bannerList));
        }
    }

    @Override
    public void bindChengjiuBanner(ArrayList<BannerBean> bannerList) {
        if (bannerList != null && bannerList.size() > 0) {
            ((BannerAdapter)mAdapters.getBean(ITEM_BANNER_CHENGJIU)).changeData(new BannerContainerBean(bannerList));
        }
    }

    @Override
    public void bindChengjiuBelowBanner(ArrayList<BannerBean> bannerList) {
        // This section's adapter is a BannerMarginAdapter, so the cast differs from the other
        // banner binders while the guard stays the same.
        if (bannerList != null && bannerList.size() > 0) {
            ((BannerMarginAdapter)mAdapters.getBean(ITEM_BANNER_CHENGJIU_BELOW)).changeData(new BannerContainerBean(bannerList));
        }
    }

    @Override
    public void bindNewestList(ArrayList<NewBean> newBeanList) {
        // The news list receives the list as given, so its rows come only from this call.
        NewAdapter newAdapter = (NewAdapter)mAdapters.getBean(ITEM_LIST_BAODAO);
        newAdapter.changeData(newBeanList);
    }

    @Override
    public void bindIntroduce(TipBean bean) {
        // Any title and remark on the received bean are overwritten with fixed texts before the
        // bean is passed to the introduce adapter.
        bean.setTitle("创新材料馆");
        bean.setRemark("设计师、创客和制造业寻找创新材料的入口");
        ClgIntroduceAdapter introduceAdapter = (ClgIntroduceAdapter)mAdapters.getBean(ITEM_JIESHAO);
        introduceAdapter.changeData(bean);
        smartRefreshLayout.finishRefresh();
    }
}
