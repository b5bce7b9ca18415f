/*
 * Builds the home screen as one RecyclerView whose sections are separate delegate adapters stacked
 * by a virtual layout manager, and fills those sections from two presenters. initView creates the
 * layout manager and lets initAdapter register every section adapter in mAdapters under its ITEM_
 * constant. It then hands the collected list to a single DelegateAdapter. initData creates the
 * presenters and calls loadDatas, which fires all requests. Each bind callback later fetches its
 * section adapter back from mAdapters by the same constant, casts it and swaps in the new data.
 * Pull-to-refresh reruns loadDatas, and only the hot-keyword and recommended-enterprise callbacks
 * close the refresh indicator.
 */
package com.pelmeto.liao.module.home.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.Logger;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BannerContainerBean;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.clg.view.CmfDataActivity;
import com.pelmeto.liao.module.clg.view.EnterpriseDetailActivity;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.home.adapter.BannerAdapter;
import com.pelmeto.liao.module.home.adapter.EnterpriseAdapter;
import com.pelmeto.liao.module.home.adapter.HomeThreeAdapter;
import com.pelmeto.liao.module.home.adapter.HomeTitleAdapter;
import com.pelmeto.liao.module.home.adapter.HomeTopAdapter;
import com.pelmeto.liao.module.home.adapter.HotMaterialAdapter;
import com.pelmeto.liao.module.home.adapter.ImageAdapter;
import com.pelmeto.liao.module.home.adapter.ModuleHomeAdapter;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.home.entity.EnterpriseBean;
import com.pelmeto.liao.module.home.entity.HomeTitleBean;
import com.pelmeto.liao.module.home.entity.MaterialBean;
import com.pelmeto.liao.module.home.entity.RegisterBean;
import com.pelmeto.liao.module.home.presenter.HomePresenter;
import com.pelmeto.liao.module.home.view.iface.IHomeView;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.utils.RouterUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements IHomeView, IBannerView {

    private HomePresenter homePresenter;
    private BannerPresenter mBannerPresenter;

    /**
     * Holds each section adapter under its ITEM_ key. initView reads its list once to build the
     * DelegateAdapter, and the bind callbacks look adapters up again by key, so every key looked
     * up in a bind method must have been registered in initAdapter with an adapter of the class it
     * is cast to.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;

    /**
     * Keys for mAdapters, also passed to each adapter's constructor. Their numeric order does not
     * follow registration order: ITEM_THREE_BANNER_BELOW_FOUR (130) is registered right after
     * ITEM_MODULE_FOUR (10). Each value must stay unique so that no two sections share a key.
     */
    private final int ITEM_BANNER_TOP = 0,ITEM_MODULE_FOUR = 10,ITEM_BANNER_BELOW_FOUR = 20, ITEM_TITLE_TUIJIAN_YX_QY = 30,
            ITEM_LIST_TUIJIAN_YX_QY = 40, ITEM_TITLE_ZUIXIN_RZ_QY = 50, ITEM_LIST_ZUIXIN_RZ_QY = 60,
            ITEM_TITLE_HOT_MATERAL = 70, ITEM_GRID_HOT_MATERAL = 80,
            ITEM_TITLE_TODAY_REGISTER = 90, ITEM_GRID_TODAY_REGISTER = 100, ITEM_BANNER_BOTTOM = 110,
            ITEM_BOTTOM_IMG = 120, ITEM_THREE_BANNER_BELOW_FOUR = 130;

    @Override
    public void onResume () {
        super.onResume();
    }

    @Override
    protected int getContentResId () {
        return R.layout.fragment_home;
    }

    @Override
    protected void initBundleData () {

    }

    @Override
    protected void initView () {
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        recyclerView = mView.findViewById(R.id.recyclerView);

        // Pull-to-refresh reissues every request through loadDatas, which depends on the
        // presenters created in initData.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh (RefreshLayout refreshlayout) {
                loadDatas();
            }
        });

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DelegateAdapter(layoutManager, true);
        mAdapters = new DelegateList<>();
        // initAdapter must fill mAdapters before its list is passed to the DelegateAdapter on the
        // next line.
        initAdapter();
        adapter.addAdapters(mAdapters.getList());
        recyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        // 10dp converted to pixels for the current density. It is reused as side margin, as grid
        // gap and, doubled, as the bottom image's lower margin.
        int leftRight = ScreenUtils.dpToPxInt(mContext, 10);
        HomeTopAdapter homeTopAdapter = new HomeTopAdapter(mContext, ITEM_BANNER_TOP);
        // Seeds one placeholder item so the top section has a row before bindHotKey replaces it
        // with the joined keyword string.
        homeTopAdapter.addData("");
        homeTopAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter () {
            @Override
            public void onChildViewClick (View view, Object keyword) {

                // The search box opens the search page. Any other child counts as a hot-keyword
                // tap: its keyword object is cast to String and sent as KEY_TITLE to the result
                // page, so the adapter must pass keywords as strings. Both branches cast mContext
                // to Activity to apply the fade transition.
                if (view.getId() == R.id.searchEt) {
                    startActivity(new Intent(mContext, MainSearchNewActivity.class));
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                } else {
                    startActivity(new Intent(mContext, MainSearchDataActivity.class).
                            putExtra("KEY_TITLE", (String) keyword));
                    ((Activity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
            }
        });
        mAdapters.addBean(ITEM_BANNER_TOP, homeTopAdapter);


        // The module grid is 12 spans wide so both span sizes below divide it evenly. The first
        // four items take 4 spans each (12 / 4 = 3 per row), and every later item takes 3 (12 / 3
        // = 4 per row).
        GridLayoutHelper fourHelper = new GridLayoutHelper(12);
        fourHelper.setBgColor(Color.parseColor("#ffffff"));
        int rightMagin = ScreenUtils.dpToPxInt(mContext, 16);
        int topMagin = ScreenUtils.dpToPxInt(mContext, 56);
        int margin = ScreenUtils.dpToPxInt(mContext, 16);
        // The negative 56dp top margin pulls the white grid up over the bottom of the section
        // above. The grid also gets 16dp on both sides and 10dp below.
        fourHelper.setMargin(rightMagin, -topMagin, rightMagin, ScreenUtils.dpToPxInt(mContext, 10));
        // Auto-expand is off, so a short last row keeps the span sizes from the lookup instead of
        // stretching to fill the width.
        fourHelper.setAutoExpand(false);
        fourHelper.setSpanSizeLookup(new GridLayoutHelper.SpanSizeLookup() {
            @Override
            public int getSpanSize (int position) {
                if (position < 4) {
                    return 4;
                } else {
                    return 3;
                }
            }
        });
        ModuleHomeAdapter moduleHomeAdapter = new ModuleHomeAdapter(mContext, fourHelper, ITEM_MODULE_FOUR);
        moduleHomeAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<BannerBean> () {
            @Override
            public void onItemClick (View view, BannerBean bean) {
                // Each module entry is a BannerBean whose destination RouterUtil works out.
                RouterUtil.getInstance().doPageRouter(mContext, bean);
            }
        });
        mAdapters.addBean(ITEM_MODULE_FOUR, moduleHomeAdapter);

        HomeThreeAdapter threeAdapter = new HomeThreeAdapter(mContext, ITEM_THREE_BANNER_BELOW_FOUR);
        mAdapters.addBean(ITEM_THREE_BANNER_BELOW_FOUR, threeAdapter);

        LinearLayoutHelper linearLayoutHelper1 = new LinearLayoutHelper();
        linearLayoutHelper1.setMargin(leftRight, leftRight, leftRight, 0);
        BannerAdapter bannerAdapter1 = new BannerAdapter(mContext, 90,
                ITEM_BANNER_BELOW_FOUR,
                linearLayoutHelper1);
        // This banner stays empty until bindMoudleBanner receives a non-empty list.
        mAdapters.addBean(ITEM_BANNER_BELOW_FOUR, bannerAdapter1);

        HomeTitleAdapter hotTitle = new HomeTitleAdapter(mContext, null, ITEM_TITLE_HOT_MATERAL);
        hotTitle.setOnChildViewClickLisenter(titleClick);
        // These texts must stay in step with the literals in titleClick, which picks its action by
        // matching the bean's remark string.
        hotTitle.addData(new HomeTitleBean("推荐热门材料", "紧跟时尚前沿", "查找更多"));
        mAdapters.addBean(ITEM_TITLE_HOT_MATERAL, hotTitle);

        // Two-column grid with 10dp gaps in both directions and 10dp side margins.
        GridLayoutHelper hotMaterial = new GridLayoutHelper(2);
        hotMaterial.setMargin(leftRight, 0, leftRight, 0);
        hotMaterial.setVGap(leftRight);
        hotMaterial.setHGap(leftRight);
        hotMaterial.setAutoExpand(false);
        HotMaterialAdapter hotMaterialAdapter = new HotMaterialAdapter(mContext, hotMaterial, ITEM_GRID_HOT_MATERAL);
        hotMaterialAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<MaterialBean> () {
            @Override
            public void onItemClick (View view, MaterialBean bean) {
                Logger.e(bean.toString());
                // Opens the material detail in the shared web view, titled from a string resource
                // and identified by the bean id.
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.detail_material_clg)).putExtra("KEY_ID", bean.getId()));
            }
        });
        mAdapters.addBean(ITEM_GRID_HOT_MATERAL, hotMaterialAdapter);


        //-----推荐--优秀企业-----------------------------------------------------------------------
        HomeTitleAdapter mHomeTitleAdapter = new HomeTitleAdapter(mContext, null, ITEM_TITLE_TUIJIAN_YX_QY);
        mHomeTitleAdapter.setOnChildViewClickLisenter(titleClick);
        mHomeTitleAdapter.addData(new HomeTitleBean("推荐优秀企业", "每周更新行业尖端企业", "我想被推荐"));
        mAdapters.addBean(ITEM_TITLE_TUIJIAN_YX_QY, mHomeTitleAdapter);

        LinearLayoutHelper linearLayoutHelper3 = new LinearLayoutHelper(1);
        linearLayoutHelper3.setMargin(leftRight, 0, leftRight, 0);

        EnterpriseAdapter enterpriseAdapter1 = new EnterpriseAdapter(mContext, linearLayoutHelper3,
                ITEM_LIST_TUIJIAN_YX_QY);
        // Both enterprise lists open the same detail page, keyed by the bean's company id.
        enterpriseAdapter1.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean> () {
            @Override
            public void onItemClick (View view, EnterpriseBean bean) {
                startActivity(new Intent(mContext, EnterpriseDetailActivity.class).putExtra("KEY_ID", bean.getCompany_id()));
            }
        });
        mAdapters.addBean(ITEM_LIST_TUIJIAN_YX_QY, enterpriseAdapter1);


        //---最新入住的优秀企业---------------------------------------------------------------------------
        HomeTitleAdapter mHomeTitleAdapter1 = new HomeTitleAdapter(mContext, null, ITEM_TITLE_ZUIXIN_RZ_QY);
        mHomeTitleAdapter1.setOnChildViewClickLisenter(titleClick);
        mHomeTitleAdapter1.addData(new HomeTitleBean("最新入驻企业", "本周新进优秀企业", "我要入馆"));
        mAdapters.addBean(ITEM_TITLE_ZUIXIN_RZ_QY, mHomeTitleAdapter1);

        LinearLayoutHelper linearLayoutHelper4 = new LinearLayoutHelper(1);
        linearLayoutHelper4.setMargin(leftRight, 0, leftRight, 0);

        EnterpriseAdapter enterpriseAdapter3 = new EnterpriseAdapter(mContext, linearLayoutHelper4,
                ITEM_LIST_ZUIXIN_RZ_QY);
        enterpriseAdapter3.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<EnterpriseBean> () {
            @Override
            public void onItemClick (View view, EnterpriseBean bean) {
                startActivity(new Intent(mContext, EnterpriseDetailActivity.class).putExtra("KEY_ID", bean.getCompany_id()));
            }
        });
        mAdapters.addBean(ITEM_LIST_ZUIXIN_RZ_QY, enterpriseAdapter3);

        LinearLayoutHelper bannerBottomLayoutHelper = new LinearLayoutHelper();
        bannerBottomLayoutHelper.setMargin(leftRight, 0, leftRight, 0);
        // The bottom banner stays empty until bindBottomBanner gets a non-empty list.
        BannerAdapter bannerAdapter3 = new BannerAdapter(mContext, 65, ITEM_BANNER_BOTTOM, bannerBottomLayoutHelper);
        mAdapters.addBean(ITEM_BANNER_BOTTOM, bannerAdapter3);


        LinearLayoutHelper bottomImgLayoutHelper = new LinearLayoutHelper();
        // Full-width image with no side margins, 10dp above and 20dp (leftRight * 2) below,
        // closing the page.
        bottomImgLayoutHelper.setMargin(0, leftRight, 0, leftRight * 2);
        ImageAdapter imageAdapter = new ImageAdapter(mContext, 96, bottomImgLayoutHelper, ITEM_BOTTOM_IMG);
        // Its single item is a local drawable, so this section needs no request.
        imageAdapter.addData(R.drawable.img_bottom_app);
        mAdapters.addBean(ITEM_BOTTOM_IMG, imageAdapter);

    }

    @Override
    protected void initEvent () {

    }

    @Override
    protected void initData () {
        // This fragment serves as the view for both presenters, which report back through the bind
        // methods below.
        homePresenter = new HomePresenter(this, this);
        mBannerPresenter = new BannerPresenter(this, this);
        loadDatas();
    }

    private void loadDatas(){
        // Each request's callback updates only its own section, so the sections fill independently
        // of one another.
        mBannerPresenter.getBanner("28,29,42");
        homePresenter.getHotKey();
        homePresenter.getTjEnterprise();
        homePresenter.getModuleThreeBannerLeft();
        homePresenter.getZxEnterprise();
        homePresenter.getTjMaterials();
        homePresenter.getModuleBanner();
        homePresenter.getBottomBanner();
    }

    @Override
    protected void onClickEvent (View view) {

    }

    /**
     * Shared by the three section titles and dispatching on the remark text. 我想被推荐 and 我要入馆 both
     * open the same web page, and only after the login check passes. 查找更多 opens CmfDataActivity
     * with no login check. Any other remark does nothing.
     */
    private BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean> titleClick = new BaseDelegateAdapter.OnChildViewClickLisenter<HomeTitleBean> () {
        @Override
        public void onChildViewClick (View childView, HomeTitleBean bean) {
            if ("我想被推荐".equals(bean.getRemark())) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                }
            } else if ("我要入馆".equals(bean.getRemark())) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    startActivity(new Intent(mContext, CommonWebViewActivity.class)
                            .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                }
            } else if ("查找更多".equals(bean.getRemark())) {
                startActivity(new Intent(mContext, CmfDataActivity.class));
            }
        }
    };


    /**
     * 热门关键词
     * @param keyList
     */
    @Override
    public void bindHotKey (ArrayList<String> keyList) {
        // Ends the pull-to-refresh spinner as soon as this response arrives, whichever of this and
        // bindTjEnterprise comes first.
        smartRefreshLayout.finishRefresh();

        // Joins the keywords with commas: ["a", "b"] builds "a,b," and the trim gives "a,b". For
        // an empty list hots stays empty, and the guard skips substring, which would otherwise get
        // an end index of -1.
        String hots = "";
        for (String key : keyList){
            hots += key + ",";
        }
        if(!StringUtil.isEmpty(hots)){
            hots = hots.substring(0, hots.length()-1);
        }

        //1、热门关键词
        HomeTopAdapter adapter = (HomeTopAdapter) mAdapters.getBean(ITEM_BANNER_TOP);
        // Replaces the placeholder string seeded in initAdapter.
        adapter.changeData(hots);
    }


    /**
     * 推荐企业
     * @param enterpriseBeans
     */
    @Override
    public void bindTjEnterprise (ArrayList<EnterpriseBean> enterpriseBeans) {
        //1、推荐企业
        EnterpriseAdapter enterpriseAdapter = (EnterpriseAdapter) mAdapters.getBean(ITEM_LIST_TUIJIAN_YX_QY);
        // The list goes to the adapter as received, with none of the null or empty checks the
        // banner callbacks make.
        enterpriseAdapter.changeData(enterpriseBeans);
        // This is the second of the two callbacks that end the refresh.
        smartRefreshLayout.finishRefresh();
    }

    /**
     * 最新入住企业
     * @param enterpriseBeans
     */
    @Override
    public void bindZxEnterprise (ArrayList<EnterpriseBean> enterpriseBeans) {
        //1、最新入住企业
        EnterpriseAdapter enterpriseAdapter = (EnterpriseAdapter) mAdapters.getBean(ITEM_LIST_ZUIXIN_RZ_QY);
        enterpriseAdapter.changeData(enterpriseBeans);
    }

    /**
     * 推荐热门材料
     * @param tjMaterials
     */
    @Override
    public void bindTjMaterials (ArrayList<MaterialBean> tjMaterials) {
        //1、热门材料
        HotMaterialAdapter hotMaterialAdapter = (HotMaterialAdapter) mAdapters.getBean(ITEM_GRID_HOT_MATERAL);
        hotMaterialAdapter.changeData(tjMaterials);
    }

    /**
     * 模块化下面的banner
     *
     * @param bannerBeans
     */
    @Override
    public void bindMoudleBanner (ArrayList<BannerBean> bannerBeans) {
        // Null or empty responses are ignored, so the banner keeps whatever it showed before.
        // Otherwise the whole list is wrapped in one BannerContainerBean before it reaches the
        // adapter.
        if(bannerBeans != null && bannerBeans.size() > 0){
            BannerContainerBean bannerContainerBean = new BannerContainerBean(bannerBeans);
            BannerAdapter bannerAdapter = (BannerAdapter) mAdapters.getBean(ITEM_BANNER_BELOW_FOUR);
            bannerAdapter.changeData(bannerContainerBean);
        }
    }

    /**
     * 头部最左下面的banner
     * @param bannerBeans
     */
    @Override
    public void bindMoudleThreeBannerLeft(ArrayList<BannerBean> bannerBeans) {
        // Same guard and wrapping as bindMoudleBanner, applied to the section registered under
        // ITEM_THREE_BANNER_BELOW_FOUR.
        if(bannerBeans != null && bannerBeans.size() > 0){
            BannerContainerBean bannerContainerBean = new BannerContainerBean(bannerBeans);
            HomeThreeAdapter homeThreeAdapter = (HomeThreeAdapter) mAdapters.getBean(ITEM_THREE_BANNER_BELOW_FOUR);
            homeThreeAdapter.changeData(bannerContainerBean);
        }
    }

    /**
     * 底部banner
     * @param bannerBeans
     */
    @Override
    public void bindBottomBanner (ArrayList<BannerBean> bannerBeans) {
        // Same guard and wrapping as the other banner callbacks, applied to the bottom banner.
        if(bannerBeans != null && bannerBeans.size() > 0){
            BannerContainerBean bannerContainerBean = new BannerContainerBean(bannerBeans);
            BannerAdapter bannerAdapter = (BannerAdapter) mAdapters.getBean(ITEM_BANNER_BOTTOM);
            bannerAdapter.changeData(bannerContainerBean);
        }
    }

    /**
     * 今日注册情况--目前没有
     * @param bean
     */
    @Override
    public void bindRegister (RegisterBean bean) {

    }

    /**
     * 模块入口
     * @param banners
     */
    @Override
    public void bindBanner (ArrayList<BannerBean> banners) {
        // Only null is filtered here, so an empty list still reaches the module grid.
        if (banners != null) {
            ModuleHomeAdapter moduleHomeAdapter = (ModuleHomeAdapter) mAdapters.getBean(ITEM_MODULE_FOUR);
            moduleHomeAdapter.changeData(banners);
        }
    }
}
