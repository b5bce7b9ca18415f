/*
 * Shows a centered, dimmed dialog-style screen where the user picks a VIP plan and a payment
 * method, or redeems a plan by sharing or exchanging. initData reads the placement from the intent
 * and requests the benefit list and the plan info; bindVipPopInfo and bindVipQuanyi receive the
 * results and fill the header texts and the adapters. A purchase runs as a chain of callbacks: buy
 * click, makeOrder, makeOrderSuccess, getPayObj, getPayObjSuccess, then the pay result,
 * getUserInfo and bindUserInfo. That last step posts VipBuySuccessEvent and closes the screen. The
 * selected plan, the selected payment type and the placement are fields shared across these steps.
 */
package com.pelmeto.liao.module.common.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.ShareSuccessEvent;
import com.pelmeto.liao.event.VipBuySuccessEvent;
import com.pelmeto.liao.module.common.adapter.PayMethodAdapter;
import com.pelmeto.liao.module.common.adapter.VipQuanyiAdapter;
import com.pelmeto.liao.module.common.adapter.VipTitleAdapter;
import com.pelmeto.liao.module.common.adapter.VipTypeAdapter;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.entity.QuanyiBean;
import com.pelmeto.liao.module.common.entity.VipTitleBean;
import com.pelmeto.liao.module.common.presenter.VipBuyDialogPresenter;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.pelmeto.liao.module.common.view.iface.IVipBuyDialogView;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.mine.entity.PayTypeBean;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.entity.VipTypeInfoBean;
import com.pelmeto.liao.module.mine.view.iface.IVipBuyView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.utils.PayUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.MarqueeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements four view interfaces, so this one screen receives the order, payment, plan, benefit
 * and user-info callbacks.
 */
public class VipBuyDialogActivity extends BaseActivity implements IVipBuyDialogView, IOrderView, IPayView, IVipBuyView {
    private TextView titlePartOneTv;
    private TextView titlePartTwoTv;
    private TextView titlePartThreeTv;

    private VipBuyDialogPresenter vipBuyPresenter;

    private DelegateList mAdapters;

    /**
     * These keys register each adapter in mAdapters and are given to each adapter's constructor.
     * ITEM_TITLE is used by both section title adapters.
     */
    private final int ITEM_VIP_TYPE = 2;
    private final int ITEM_TITLE = 3;
    private final int ITEM_MOTHOD = 4;
    private final int ITEM_QUANYI = 5;

    /**
     * Last plan whose child view was clicked. It is set on any child click, including the exchange
     * link, and is read when building the order.
     */
    private VipTypeInfoBean.VipInfo mVipTypeBean;
    /**
     * Payment type sent with getPayObj. initAdapter sets it to WeChat by default, and a click in
     * the payment list replaces it.
     */
    private PayTypeBean mPayTypeBean;
    /**
     * Placement read from the intent, with 0 as the default. It is reused on every reload of the
     * plan info.
     */
    private int vip_pop_place;

    @Override
    protected void init() {
        // Sizes the window as a floating dialog. On a 1080 x 1920 px screen at density 3, the
        // width is 1080 - 120 = 960 px and the height is 0.8 * 1920 = 1536 px.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 40);
        params.height = (int) (0.8f * ScreenUtils.getScreenHeight(mContext));
        params.gravity = Gravity.CENTER;
        params.dimAmount = 0.5f;

        getWindow().setAttributes(params);

        setToolBarResId(BaseActivity.LAYOUT_FULLSCREEN, R.color.white);
        setContentResId(R.layout.activity_vip_buy_dialog);
        setBaseLayoutColor(R.color.transparent);
    }

    @Override
    protected void initView() {
        titlePartOneTv = (TextView) findViewById(R.id.titlePartOneTv);
        titlePartTwoTv = (TextView) findViewById(R.id.titlePartTwoTv);
        titlePartThreeTv = (TextView) findViewById(R.id.titlePartThreeTv);
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mRecyclerView.setRecycledViewPool(viewPool);
        // Allows up to 20 recycled views of view type 0 in the shared pool.
        viewPool.setMaxRecycledViews(0, 20);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, true);
        mAdapters = new DelegateList();
        // Must run before addAdapters, because it is what fills mAdapters with the section
        // adapters.
        initAdapter();
        delegateAdapter.addAdapters(mAdapters.getList());
        mRecyclerView.setAdapter(delegateAdapter);
    }

    private void initAdapter() {
        // 10dp spacing, used for the payment list's bottom margin and the benefit grid's padding
        // and gap.
        int space = ScreenUtils.dpToPxInt(mContext, 10);
        //VIP 类型适配器
        VipTypeAdapter vipTypeAdapter = new VipTypeAdapter(mContext, null, ITEM_VIP_TYPE);
        vipTypeAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<VipTypeInfoBean
                .VipInfo>() {
            @Override
            public void onChildViewClick(View childView, VipTypeInfoBean.VipInfo data) {
                // Stored before the child id is checked. Because of this, the null check below
                // fails only when the clicked item's data itself is null.
                mVipTypeBean = data;
                if (childView.getId() == R.id.buyBtnTv) {
                    //购买按钮
                    if (mVipTypeBean != null) {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("pid", mVipTypeBean.getId());
                        param.put("product_type", 1);
                        // product_type 1 is sent with the plan id. The result arrives in
                        // makeOrderSuccess or makeOrderFail.
                        vipBuyPresenter.makeOrder(param);
                    } else {
                        showToast("请选择需要购买的会员类型");
                    }
                } else if (childView.getId() == R.id.tvYaoqingFriendExchange) {
                    // Click type 1 opens sharing and type 2 exchanges the plan by id. Any other
                    // value does nothing.
                    if (data.getTips2_click_type() == 1) {
                        showShareDialog();
                    } else if (data.getTips2_click_type() == 2) {
                        HashMap<String,Object> params = new HashMap<>();
                        params.put("id",data.getId());
                        vipBuyPresenter.exchangeVip(params);
                    }
                }
            }
        });
        //标题适配器
        VipTitleAdapter payMethodTitleAdapter = new VipTitleAdapter(mContext, ITEM_TITLE);
        payMethodTitleAdapter.addData("支付方式");
        //支付方式适配器
        LinearLayoutHelper layoutHelper = new LinearLayoutHelper(1);
        layoutHelper.setMargin(0, 0, 0, space);
        PayMethodAdapter payMethodAdapter = new PayMethodAdapter(mContext, layoutHelper, ITEM_MOTHOD);
        payMethodAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<PayTypeBean>() {
            @Override
            public void onItemClick(View childView, PayTypeBean data) {
                mPayTypeBean = data;
            }
        });

        ArrayList<PayTypeBean> types = new ArrayList<>();
        // WeChat is always listed first and is pre-checked, and it is stored as the default
        // selection. Alipay is appended only when the application enables it.
        types.add((mPayTypeBean = new PayTypeBean(PayUtil.WXPAY, "微信", R.drawable.icon_wx_pay).setChecked(true)));
        if (AppApplication.getInstance().isEnableAliPay()) {
            types.add(new PayTypeBean(PayUtil.ALIPAY, "支付宝", R.drawable.icon_zfb_pay));
        }
        payMethodAdapter.addData(types);

        VipTitleAdapter quanyiTitleAdapter = new VipTitleAdapter(mContext, ITEM_TITLE);
        quanyiTitleAdapter.addData("更多超值权益");

        // Three-column grid of benefits with a white background. Auto-expand is off, so a short
        // last row keeps its column widths.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setAutoExpand(false);
        gridLayoutHelper.setPadding(space, space, space, space);
        gridLayoutHelper.setGap(space);
        gridLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        VipQuanyiAdapter quanyiAdapter = new VipQuanyiAdapter(mContext, gridLayoutHelper, ITEM_QUANYI);
        quanyiAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<QuanyiBean>() {
            @Override
            public void onItemClick(View childView, QuanyiBean data) {
                // Opens the benefit's link in the in-app web view, titled with the link_url
                // string.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE",
                        getString(R.string.link_url)).putExtra("KEY_LINK_URL", data.getLink()));
            }
        });
        // The order of these calls sets the on-screen order: plans, the payment title, payment
        // methods, the benefits title, then the benefit grid.
        mAdapters.addBean(ITEM_VIP_TYPE, vipTypeAdapter);
        mAdapters.addBean(ITEM_TITLE, payMethodTitleAdapter);
        mAdapters.addBean(ITEM_MOTHOD, payMethodAdapter);
        mAdapters.addBean(ITEM_TITLE, quanyiTitleAdapter);
        mAdapters.addBean(ITEM_QUANYI, quanyiAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.closeIv).setOnClickListener(this);
        findViewById(R.id.comfirmTv).setOnClickListener(this);
        // After any successful share, both lists are reloaded for the same placement. This lets
        // share-based redemptions show their new state.
        add(RxBus.getDefault().register(ShareSuccessEvent.class, new Consumer<ShareSuccessEvent>() {
            @Override
            public void accept(ShareSuccessEvent shareSuccessEvent) throws Exception {
                vipBuyPresenter.getVipQuanyi();
                vipBuyPresenter.getVipPopInfo(vip_pop_place);
            }
        }));
    }

    @Override
    protected void initData() {
        vipBuyPresenter = new VipBuyDialogPresenter(this, this);
        // Placement defaults to 0 when the intent carries no KEY_POSITION.
        vip_pop_place = getIntent().getIntExtra(KeyConstant.KEY_POSITION, 0);
        vipBuyPresenter.getVipQuanyi();
        vipBuyPresenter.getVipPopInfo(vip_pop_place);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.closeIv:
                finish();
                break;
            case R.id.comfirmTv:
                // The confirm button opens the same share flow as a plan's share link (click type
                // 1).
                showShareDialog();
                break;
        }
    }


    @Override
    public void bindVipTypeList(ArrayList<VipBuyTypeBean> list) {

    }


    @Override
    public void bindVipUserList(ArrayList<MarqueeView.MarqueeBean> list) {

    }

    @Override
    public void bindVipTitle(VipTitleBean title) {

    }

    @Override
    public void makeOrderSuccess(OrderBean bean) {
        // Pairs the new order id with the currently selected payment type to request the payment
        // object.
        HashMap<String, Object> param = new HashMap<>();
        param.put("order_id", bean.getOrder_id());
        param.put("pay_type", mPayTypeBean.getType());
        vipBuyPresenter.getPayObj(param);
    }

    @Override
    public void makeOrderFail(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void getPayObjSuccess(int type, PayObjBean payObjBean) {
        // The result callback is registered before pay is invoked. Only code 0 continues the chain
        // by refreshing the user info; any other code ends the flow with no message shown here.
        PayUtil.getInstance(mContext).onResult(new PayUtil.OnPayResult() {
            @Override
            public void onResult(int code, String msg) {
                if (code == 0) {
                    vipBuyPresenter.getUserInfo();
                }
            }
        }).pay(type, payObjBean);
    }

    @Override
    public void getPayObjFail(int type, int code, String msg) {
        showToast(msg);
    }


    /**
     * Reached only through the successful-payment chain. The event lets other subscribers react to
     * the purchase before this screen closes.
     */
    @Override
    public void bindUserInfo(UserInfoBean bean) {
        //购买VIP
        RxBus.getDefault().post(new VipBuySuccessEvent());
        finish();
    }

    @Override
    public void bindVipPopInfo(VipTypeInfoBean vipTypeInfoBean) {
        //获取VIP信息
        if (vipTypeInfoBean != null) {
            titlePartOneTv.setText(vipTypeInfoBean.getTitle_info().getDescription_part_one());
            titlePartTwoTv.setText(vipTypeInfoBean.getTitle_info().getVip_jieshao());
            titlePartThreeTv.setText(vipTypeInfoBean.getTitle_info().getDescription_part_two());
            ((VipTypeAdapter) mAdapters.getBean(ITEM_VIP_TYPE)).changeData(vipTypeInfoBean.getVip_list());
        }
    }

    /**
     * Replaces the benefit grid's data with the new list.
     */
    @Override
    public void bindVipQuanyi(ArrayList<QuanyiBean> quanyiList) {
        ((VipQuanyiAdapter) mAdapters.getBean(ITEM_QUANYI)).changeData(quanyiList);
    }

    @Override
    public void exchangeVipSuccess() {
        //兑换VIP 成功
        vipBuyPresenter.getVipQuanyi();
        vipBuyPresenter.getVipPopInfo(vip_pop_place);
    }

    @Override
    public void finish() {
        // Applies a fade animation to every close, including the one after a purchase.
        super.finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * 分享dialog
     */
    public void showShareDialog() {
        HashMap<String, Object> map = new HashMap<>();
        // Share type 40 is the only parameter sent to ShareUtils.
        map.put("type", 40);
        ShareUtils.getInstance().share(mContext, map);
    }

}
