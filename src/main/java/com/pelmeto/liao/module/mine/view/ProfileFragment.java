/*
 * Builds the signed-in user's profile screen as one RecyclerView. Several vlayout sub-adapters are
 * stacked in it: a user header, a five-column shortcut grid, a banner, three service sections and
 * a generic item list. initView wires the list and pull-to-refresh, and initAdapter registers each
 * sub-adapter under an int key in mAdapters. bindPage, bindBanner and the presenter callbacks
 * later find those sub-adapters by the same keys to push new data. Most click handlers open a
 * screen only when AppApplication.checkLogin returns true. The VIP flows feed back into the header
 * by refetching user info after the purchase screen returns, or when a UserEvent arrives on RxBus.
 */
package com.pelmeto.liao.module.mine.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseFragment;
import cn.bramemex.mvp.rx.entity.BannerBean;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.event.UserEvent;
import com.pelmeto.liao.module.clg.entity.KefuBean;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.common.entity.AppMessageBean;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.contact.view.GroupMemberDetailNewActivity;
import com.pelmeto.liao.module.demandsquare.view.BOMGuangjiaActivity;
import com.pelmeto.liao.module.demandsquare.view.CaigouGuangjiaActivity;
import com.pelmeto.liao.module.demandsquare.view.MyFabuGongyingActivity;
import com.pelmeto.liao.module.demandsquare.view.MySubcribeDemandActivity;
import com.pelmeto.liao.module.demandsquare.view.SquareMyFabuDemandActivity;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.home.entity.ModuleBean;
import com.pelmeto.liao.module.home.view.MineTicketActivity;
import com.pelmeto.liao.module.meeting.view.MineMeetingActivity;
import com.pelmeto.liao.module.mine.adapter.GongyingChainServiceAdapter;
import com.pelmeto.liao.module.mine.adapter.HeaderAdapterMine;
import com.pelmeto.liao.module.mine.adapter.ItemModuleAdapter;
import com.pelmeto.liao.module.mine.adapter.MaterialShangServiceAdapter;
import com.pelmeto.liao.module.mine.adapter.ModuleProfileAdapter;
import com.pelmeto.liao.module.mine.adapter.ProfileFeedbackAdapter;
import com.pelmeto.liao.module.mine.adapter.UserBannerAdapter;
import com.pelmeto.liao.module.mine.entity.ItemModuleBean;
import com.pelmeto.liao.module.mine.presenter.BannerPresenter;
import com.pelmeto.liao.module.mine.presenter.SettingPresenter;
import com.pelmeto.liao.module.mine.view.iface.IBannerView;
import com.pelmeto.liao.module.mine.view.iface.ISettingView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.presenter.UserInfoPresenter;
import com.pelmeto.liao.module.user.view.UserInfoActivity;
import com.pelmeto.liao.module.user.view.iface.IUserRefreshView;
import com.pelmeto.liao.module.xc.view.XuncaiActivity;
import com.pelmeto.liao.utils.RouterUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends BaseFragment implements IBannerView, IUserRefreshView, ISettingView {
    /**
     * Header view-type constants; only ITEM_HEADER_LOGIN_UN is used below, serving both as the
     * header's view type and as its lookup key in mAdapters.
     */
    public static final int ITEM_HEADER_LOGIN_UN = 0;
    public static final int ITEM_HEADER_LOGIN_NORMAL = 1;
    public static final int ITEM_HEADER_LOGIN_VIP = 2;
    /**
     * The private ITEM_* values each serve both as a sub-adapter's view type and as its key in
     * mAdapters, so every value must stay distinct.
     */
    private final int ITEM_BANNER = 3;
    private final int ITEM_ITEM = 4;
    private final int ITEM_MODULE_PROFILE = 5;
    private final int ITEM_MODULE_GONGYING_CHAIN_SERVICE = 6;
    private final int ITEM_MODULE_MATERIAL_SHANG_SERVICE = 7;
    private final int ITEM_MODULE_FEEDBACK = 8;
    /**
     * Keyed collection of every sub-adapter, filled once in initAdapter; bindPage and bindBanner
     * read it back with getBean and cast to the concrete adapter type.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;
    private UserInfoPresenter userInfoPresenter;
    private SettingPresenter settingPresenter;
    private BannerPresenter bannerPresenter;
    /**
     * Kept as a field so the refresh listener and the getUserInfo callback can both end the
     * refresh animation.
     */
    private SmartRefreshLayout smartRefreshLayout;

    @Override
    protected int getContentResId() {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initBundleData() {
    }

    @Override
    protected void initView() {
        // The invite image is routed to onClickEvent through the fragment's own click handling.
        mView.findViewById(R.id.yaoqingIv).setOnClickListener(this);
        smartRefreshLayout = mView.findViewById(R.id.smartRefreshLayout);
        // A pull when logged out ends at once; a pull when logged in ends only once the user-info
        // callback arrives.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    // userInfoPresenter is created in initData, so this relies on initData having
                    // run before the user can pull to refresh.
                    userInfoPresenter.getUserInfo();
                } else {
                    // Without this call the refresh spinner would stay visible, because no request
                    // is made that could finish it.
                    smartRefreshLayout.finishRefresh();
                }
            }
        });
        RecyclerView recyclerView = mView.findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);

        // A dedicated pool lets the view holders of the sub-adapters be recycled together; view
        // type 0, the header's type, may keep up to 10 spare views.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);

        // The list must exist before initAdapter runs, because initAdapter fills it and ends by
        // calling bindPage, which reads from it.
        mAdapters = new DelegateList<>();

        initAdapter();

        // Sub-adapters are handed over only after initAdapter has registered them all.
        delegateAdapter.addAdapters(mAdapters.getList());
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * Creates each section adapter, attaches its click handler and any initial data, and registers
     * it under its ITEM_* key. It ends with bindPage so the header shows the current login state
     * right away.
     */
    private void initAdapter() {
        //Header
        HeaderAdapterMine adapterHeader = new HeaderAdapterMine(mContext, ITEM_HEADER_LOGIN_UN);
        // bindPage looks the header up again by this same key, so changing it here means changing
        // it there too.
        mAdapters.addBean(ITEM_HEADER_LOGIN_UN, adapterHeader);
        adapterHeader.setOnChildViewClickLisenter(childClickListener);
        //快捷操作
        ArrayList<ModuleBean> moduleList = new ArrayList<>();
        // Clicks in this grid are dispatched by comparing these title strings, so editing a title
        // here without matching the branch in the listener below stops that shortcut from doing
        // anything.
        moduleList.add(new ModuleBean(R.drawable.icon_sign_up, "签到"));
        moduleList.add(new ModuleBean(R.drawable.icon_my_homepage, "个人主页"));
        moduleList.add(new ModuleBean(R.drawable.icon_my_baoming_meeting, "报名的会议"));
        moduleList.add(new ModuleBean(R.drawable.icon_my_shoucang, "我的收藏"));
        moduleList.add(new ModuleBean(R.drawable.icon_my_order, "我的订单"));
        // Five columns fit the five shortcuts above into a single row; auto-expand is turned off
        // so cells keep their column width instead of stretching to fill the row.
        GridLayoutHelper moduleHelper = new GridLayoutHelper(5);
        moduleHelper.setAutoExpand(false);
        moduleHelper.setBgColor(Color.parseColor("#ffffff"));
        // Each padding is given as 18 dp and converted to pixels for the current screen density.
        moduleHelper.setPaddingTop(ScreenUtils.dpToPxInt(mContext, 18));
        moduleHelper.setPaddingBottom(ScreenUtils.dpToPxInt(mContext, 18));
        moduleHelper.setPaddingLeft(ScreenUtils.dpToPxInt(mContext, 18));
        moduleHelper.setPaddingRight(ScreenUtils.dpToPxInt(mContext, 18));
        ModuleProfileAdapter moduleAdapter = new ModuleProfileAdapter(mContext, moduleHelper, ITEM_MODULE_PROFILE);
        moduleAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<ModuleBean>() {
            @Override
            public void onItemClick(View view, ModuleBean bean) {
                // Each branch runs only if the title equals the text the item was built with; a
                // title that matches no branch is ignored.
                if ("签到".equals(bean.getTitle())) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, SignActivity.class));
                    }
                } else if ("个人主页".equals(bean.getTitle())) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        // The user id is appended to an empty string so the extra travels as a
                        // String; getUserInfoBean is read only after checkLogin has passed.
                        startActivity(new Intent(mContext, GroupMemberDetailNewActivity.class)
                                .putExtra("KEY_ID", AppApplication.getInstance().getUserInfoBean().getId() + ""));
                    }
                } else if ("报名的会议".equals(bean.getTitle())) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineMeetingActivity.class));
                    }
                } else if ("我的收藏".equals(bean.getTitle())) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineShouchangActivity.class));
                    }
                } else if ("我的订单".equals(bean.getTitle())) {
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MyOrderActivity.class));
                    }
                }
            }
        });
        moduleAdapter.addData(moduleList);
        mAdapters.addBean(ITEM_MODULE_PROFILE, moduleAdapter);
        //Banner
        UserBannerAdapter adapterBanner = new UserBannerAdapter(mContext, ITEM_BANNER);
        adapterBanner.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<BannerBean>() {
            @Override
            public void onItemClick(View view, BannerBean bean) {
                // Where a banner click leads is decided entirely by RouterUtil from the clicked
                // BannerBean.
                RouterUtil.getInstance().doPageRouter(mContext, bean);
            }
        });
        mAdapters.addBean(ITEM_BANNER, adapterBanner);
        //供应链服务
        GongyingChainServiceAdapter adapter_gongying_chain = new GongyingChainServiceAdapter(mContext, ITEM_MODULE_GONGYING_CHAIN_SERVICE);
        // A single blank TipBean is this section's data; its clicks are told apart by child view
        // ID, not by the bean.
        adapter_gongying_chain.addData(new TipBean());
        adapter_gongying_chain.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object bean) {
                // Several entries open a screen only after checkLogin passes, while llXuancai,
                // llSubcribeDemand, llTerminal and llServiceIntroduce open theirs without a login
                // check.
                switch (view.getId()) {
                    case R.id.llFabuDemands:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            // Both this entry and llMyOrder in the material section open
                            // SquareMyFabuDemandActivity; they differ only in KEY_ID, 1 here and 2
                            // there.
                            startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("KEY_ID", 1));
                        }
                        break;
                    case R.id.llFabuGongying:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, MyFabuGongyingActivity.class));
                        }
                        break;
                    case R.id.llBomGuanjia:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, BOMGuangjiaActivity.class));
                        }
                        break;
                    case R.id.llXuancai:
                        startActivity(new Intent(mContext, XuncaiActivity.class));
                        break;
                    case R.id.llCaigouGuanjia:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, CaigouGuangjiaActivity.class));
                        }
                        break;
                    case R.id.llSubcribeDemand:
                        startActivity(new Intent(mContext, MySubcribeDemandActivity.class));
                        break;
                    case R.id.llTerminal:
                        // CommonWebViewActivity receives only a title extra here, taken from a
                        // string resource.
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.enter_terminal)));
                        break;
                    case R.id.llServiceIntroduce:
                        //服务介绍
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.gongying_lian_service_introduce)));
                        break;
                }
            }
        });
        mAdapters.addBean(ITEM_MODULE_GONGYING_CHAIN_SERVICE, adapter_gongying_chain);

        // 物料商服务
        MaterialShangServiceAdapter adapter_material_shang = new MaterialShangServiceAdapter(mContext, ITEM_MODULE_MATERIAL_SHANG_SERVICE);
        // Same pattern as the supply-chain section: one blank TipBean as data, with behaviour
        // chosen by the clicked child view's ID.
        adapter_material_shang.addData(new TipBean());
        adapter_material_shang.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object bean) {
                switch (view.getId()) {
                    case R.id.llRuzhuMaterialGuan:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                    .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                        }
                        break;
                    case R.id.llMyCompany:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, CompanySelftActivity.class));
                        }
                        break;
                    case R.id.llMyFabu:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, MineFabuActivity.class));
                        }
                        break;
                    case R.id.llMyOrder:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, SquareMyFabuDemandActivity.class).putExtra("KEY_ID", 2));
                        }
                        break;
                }
            }
        });
        mAdapters.addBean(ITEM_MODULE_MATERIAL_SHANG_SERVICE, adapter_material_shang);

        // 客服
        ProfileFeedbackAdapter adapter_feedback = new ProfileFeedbackAdapter(mContext, ITEM_MODULE_FEEDBACK);
        // One blank TipBean again; every action in this section is chosen by child view ID.
        adapter_feedback.addData(new TipBean());
        adapter_feedback.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View view, Object bean) {
                switch (view.getId()) {
                    case R.id.rlContactUs:
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.about_us)));
                        break;
                    case R.id.rlFeedback:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            startActivity(new Intent(mContext, FeedbackActivity.class));
                        }
                        break;
                    case R.id.rlJinriRegister:
                        startActivity(new Intent(mContext, RegisterTodayActivity.class));
                        break;
                    case R.id.rlMyDownload:
                        startActivity(new Intent(mContext, MyDownloadActivity.class));
                        break;
                    // Logged-in VIPs (is_vip equal to 1) get the dedicated hotline through
                    // getVipZhuanshuTel and then bindTel; any other value of is_vip shows the
                    // upgrade dialog instead.
                    case R.id.rlZhuanshuKefu:
                        if (AppApplication.getInstance().checkLogin(mContext)) {
                            if (AppApplication.getInstance().getUserInfoBean().getIs_vip() == 1) {
                                getVipZhuanshuTel();
                            } else {
                                createKaitongVipDialog();
                            }
                        }
                        break;
                }
            }
        });
        mAdapters.addBean(ITEM_MODULE_FEEDBACK, adapter_feedback);
        //通用Module
        ItemModuleAdapter adapterItem = new ItemModuleAdapter(mContext, ITEM_ITEM);
        mAdapters.addBean(ITEM_ITEM, adapterItem);
        // ItemModuleAdapter items are dispatched by clickListener, which switches on each item's
        // string-resource title.
        adapterItem.setOnItemClickListener(clickListener);
        // Runs after the header is registered, because it looks the header up by key and casts it.
        bindPage();
    }

    /**
     * Shows the VIP upgrade prompt. Its buy button opens VipBuyActivity for a result, so
     * onActivityResult can refetch user info once the purchase screen closes.
     */
    private void createKaitongVipDialog() {
        // The layout is inflated with no parent; its size is set through the dialog window's
        // attributes further down.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_kaitong_vip, null);
        ImageView closeIv = view.findViewById(R.id.img_close);
        TextView kaitongTv = view.findViewById(R.id.tvKaitong);

        Dialog dialog = new Dialog(mContext, R.style.ActionDialogStyle);
        // Touching outside does not dismiss the dialog; it closes only through the close icon or
        // the buy button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full width and content height, centred on screen by the gravity set above.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        kaitongTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before checkLogin runs, so it closes even when the user
                // is not logged in and nothing further opens.
                dialog.dismiss();
                if (AppApplication.getInstance().checkLogin(mContext)) {
                    // UPDATE_USER_INFO is the request code that onActivityResult matches in order
                    // to refresh the header.
                    startActivityForResult(new Intent(mContext, VipBuyActivity.class), UPDATE_USER_INFO);
                }
            }
        });

        dialog.show();
    }

    /**
     * Request code 110 links the VIP purchase launched from the upgrade dialog to the refresh in
     * onActivityResult.
     */
    private final int UPDATE_USER_INFO = 110;

    private void getVipZhuanshuTel() {
        // The number arrives asynchronously through bindTel, the ISettingView callback this
        // fragment implements.
        settingPresenter.getKefuTel(4);
    }

    @Override
    protected void initEvent() {
        // Every UserEvent posted on RxBus rebinds the header from the application's current user;
        // the subscription that register returns is passed to add.
        add(RxBus.getDefault().register(UserEvent.class, new Consumer<UserEvent>() {
            @Override
            public void accept(UserEvent userEvent) throws Exception {
                bindPage();
            }
        }));
    }

    /**
     * Pushes the application's current user into the header adapter. A null user, as when logged
     * out, becomes an empty UserInfoBean, so changeData always receives a non-null bean.
     */
    private void bindPage() {
        UserInfoBean userInfoBean = AppApplication.getInstance().getUserInfoBean();
        ArrayList<ItemModuleBean> arrayList = new ArrayList<>();
        if (userInfoBean == null) {
            userInfoBean = new UserInfoBean();
        }
        // The cast holds only while ITEM_HEADER_LOGIN_UN is registered with a HeaderAdapterMine in
        // initAdapter.
        HeaderAdapterMine headerAdapterMine = (HeaderAdapterMine) mAdapters.getBean(ITEM_HEADER_LOGIN_UN);
        headerAdapterMine.changeData(userInfoBean);
    }

    @Override
    protected void initData() {
        // Each presenter gets the fragment twice in its constructor; the results come back through
        // the IUserRefreshView, ISettingView and IBannerView callbacks below.
        userInfoPresenter = new UserInfoPresenter(this, this);
        settingPresenter = new SettingPresenter(this, this);
        bannerPresenter = new BannerPresenter(this, this);
        // The banner list arrives later through bindBanner.
        bannerPresenter.getBanner("5");
    }

    @Override
    protected void onClickEvent(View view) {
        // Only the invite image is registered for this handler in initView; its page title comes
        // from a string resource.
        switch (view.getId()) {
            case R.id.yaoqingIv:
                startActivity(new Intent(mContext, CommonWebViewActivity.class)
                        .putExtra("KEY_TITLE", getString(R.string.yaoqingyouli)));
                break;
        }
    }

    @Override
    public void bindBanner(ArrayList<BannerBean> list) {
        if (list != null) {
            // The cast relies on ITEM_BANNER being registered with a UserBannerAdapter.
            UserBannerAdapter userBannerAdapter = (UserBannerAdapter) mAdapters.getBean(ITEM_BANNER);
            userBannerAdapter.changeData(list);
        }
    }

    /**
     * Handles taps on the generic item list. getTitle returns a string resource ID here, so items
     * are told apart by R.string constant rather than by text; an ID with no matching case does
     * nothing.
     */
    private BaseDelegateAdapter.OnItemClickListener clickListener = new BaseDelegateAdapter.OnItemClickListener<ItemModuleBean>() {
        @Override
        public void onItemClick(View view, ItemModuleBean bean) {
            switch (bean.getTitle()) {
                case R.string.item_mine_guanzhu:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineGuanzhuActivity.class));
                    }
                    break;
                case R.string.item_mine_shouchang:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineShouchangActivity.class));
                    }
                    break;
                case R.string.item_mine_cmf:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineFabuActivity.class));
                    }
                    break;
                case R.string.item_mine_xuqiu:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineDemandActivity.class));
                    }
                    break;
                case R.string.item_mine_meeting:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MyMeetingActivity.class));
                    }
                    break;
                case R.string.item_mine_company:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, CompanySelftActivity.class));
                    }
                    break;
                case R.string.item_mine_besale:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, SaleTobeActivity.class));
                    }
                    break;
                case R.string.item_mine_product:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineProductActivity.class));
                    }
                    break;
                // item_mine_zhuce and item_mine_setting open their screens without a login check;
                // every other case below requires checkLogin to pass.
                case R.string.item_mine_zhuce:
                    startActivity(new Intent(mContext, RegisterTodayActivity.class));
                    break;
                case R.string.item_mine_ticket:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineTicketActivity.class));
                    }
                    break;
                case R.string.item_mine_setting:
                    startActivity(new Intent(mContext, SettingActivity.class));
                    break;
                case R.string.item_mine_fankui:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, FeedbackActivity.class));
                    }
                    break;
                case R.string.item_mine_jifen:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, ScoreGetActivity.class));
                    }
                    break;
                case R.string.item_mine_order:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MineScoreMallOrderActivity.class));
                    }
                    break;
                case R.string.item_mine_ruzhu:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, CommonWebViewActivity.class)
                                .putExtra("KEY_TITLE", getString(R.string.page_ruzhu_clg)));
                    }
                    break;
            }
        }
    };

    @Override
    public void showAppMessage(AppMessageBean appMessage, boolean isHaveMsg) {
    }

    /**
     * Handles taps on child views inside the header adapter. Most actions are gated on checkLogin,
     * while settingBtn opens settings either way.
     */
    private BaseDelegateAdapter.OnChildViewClickLisenter childClickListener = new BaseDelegateAdapter.OnChildViewClickLisenter<UserInfoBean>() {
        @Override
        public void onChildViewClick(View view, UserInfoBean bean) {
            switch (view.getId()) {
                case R.id.settingBtn:
                    startActivity(new Intent(mContext, SettingActivity.class));
                    break;
                case R.id.messageRl:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, MessageActivity.class));
                    }
                    break;
                case R.id.loginBtn:
                    // The boolean result is ignored; the call is made only for whatever checkLogin
                    // does when the user is not logged in.
                    AppApplication.getInstance().checkLogin(mContext);
                    break;
                case R.id.userHeaderIv:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, UserInfoActivity.class));
                    }
                    break;
                case R.id.userNameTv:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, UserInfoActivity.class));
                    }
                    break;
                case R.id.vipIv:
                // The VIP icon and the buy and renew buttons share one branch. VipBuyActivity is
                // started here without a request code, so onActivityResult does not refetch user
                // info after this path.
                case R.id.btn_vip_kaitong:
                case R.id.btn_vip_xufei:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, VipBuyActivity.class));
                    }
                    break;
                case R.id.vipGradeIv:
                case R.id.chengZhangValueRl:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, VipGradeActivity.class)
                                .putExtra("KEY_ID", AppApplication.getInstance().getUserInfoBean().getGrade()));
                    }
                    break;
                case R.id.scoreRl:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, ScoreGetActivity.class));
                    }
                    break;
                case R.id.yixiangRl:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, YixiangActivity.class));
                    }
                    break;
                case R.id.recodeRl:
                    if (AppApplication.getInstance().checkLogin(mContext)) {
                        startActivity(new Intent(mContext, RecodeActivity.class));
                    }
                    break;
            }
        }
    };

    @Override
    public void getUserInfo(UserInfoBean userInfoBean) {
        bindPage();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void bindTel(KefuBean data) {
        if (data != null && !TextUtils.isEmpty(data.getTel())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("确定联系客服？" + "（" + data.getTel() + "）");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // CALL_PHONE is a runtime permission, so it is requested only after the user
                    // confirms; if it is granted, ACTION_CALL with a tel: URI dials the number
                    // directly instead of opening the dialer.
                    AndPermission.with(mContext)
                            .runtime()
                            .permission(Manifest.permission.CALL_PHONE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    Intent phoneIntent = new Intent(
                                            "android.intent.action.CALL", Uri.parse("tel:" + data.getTel()));
                                    mContext.startActivity(phoneIntent);
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // If the permission is denied, the user is told to grant it in
                                    // system settings, and no call is placed.
                                    showToast("需要 '通话' 权限,请在系统设置中打开权限！");
                                }
                            })
                            .start();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            // The no-title window feature is requested before show, which the platform requires
            // for requestWindowFeature to take effect.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
        } else {
            showToast("暂无VIP专属客服电话");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the VIP purchase launched from the upgrade dialog uses this request code. User info
        // is refetched whatever the resultCode, and only while logged in, so the header shows any
        // new VIP state.
        if (requestCode == UPDATE_USER_INFO) {
            if (AppApplication.getInstance().checkLogin(mContext)) {
                userInfoPresenter.getUserInfo();
            }
        }
        // The super call still runs for every request code, so results meant for other handlers
        // are passed on.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
