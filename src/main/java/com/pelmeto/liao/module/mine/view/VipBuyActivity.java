/*
 * Runs the VIP purchase screen as one RecyclerView that stacks three vlayout sub-adapters: header,
 * offer list and comparison. mAdapters keeps these sub-adapters under the ITEM_ keys. initView
 * builds them, and initData creates both presenters and fires three loads: user info, latest
 * buyers and offer info. The presenter replies arrive through the bind methods, which push data
 * into the matching sub-adapter. A purchase runs buy button, then pay-type sheet, makeOrder,
 * makeOrderSuccess, getPayObj, getPayObjSuccess and PayUtil.pay. A successful payment refreshes
 * user info. A share success or a successful exchange re-runs all three loads.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;
import cn.bramemex.mvp.rx.util.ScreenUtils;
import cn.bramemex.mvp.rx.util.StatusBarUtil;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.event.ShareSuccessEvent;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.presenter.PayPresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.mine.adapter.VipBuyHeaderAdapter;
import com.pelmeto.liao.module.mine.adapter.VipBuyTypeAdapter;
import com.pelmeto.liao.module.mine.adapter.VipDuibiAdapter;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.entity.VipTypeInfoBean;
import com.pelmeto.liao.module.mine.presenter.VipBuyPresenter;
import com.pelmeto.liao.module.mine.view.iface.IVipBuyView;
import com.pelmeto.liao.module.user.entity.UserInfoBean;
import com.pelmeto.liao.module.user.view.UserInfoActivity;
import com.pelmeto.liao.utils.PayUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.wiget.ActionSheetPayDialog;
import com.pelmeto.liao.wiget.MarqueeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;

public class VipBuyActivity extends BaseActivity implements IVipBuyView, IOrderView, IPayView {
    private VipBuyPresenter vipBuyPresenter;
    private PayPresenter payPresenter;
    /**
     * Keyed store of the sub-adapters. getBean with an ITEM_ key is how every callback finds the
     * adapter it must update.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;
    private final int ITEM_HEADER = 1;
    private final int ITEM_VIPTYPE = 2;
    /**
     * Besides being a key, this value is also passed to the comparison adapter's constructor.
     */
    private final int ITEM_VIPDUIBI = 10;
    /**
     * Holds the pay type chosen in the sheet until the asynchronous makeOrderSuccess reply needs
     * it for getPayObj.
     */
    private int mPayType;
    private int vip_pop_place;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_FULLSCREEN, R.color.white);
        setContentResId(R.layout.activity_vip_buy);
    }

    @Override
    protected void initView() {
        StatusBarUtil.setPaddingSmart(mContext, findViewById(R.id.toolbarRl));
        TextView titleTv = findViewById(R.id.titleTvNew);
        titleTv.setText("购买VIP");

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Caps the shared pool at 10 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 10);
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);
        mAdapters = new DelegateList<>();
        // initAdapter must fill mAdapters before addAdapters reads its list, or the RecyclerView
        // starts with no sections.
        initAdapter();
        delegateAdapter.addAdapters(mAdapters.getList());
        recyclerView.setAdapter(delegateAdapter);
    }

    private void initAdapter() {
        // Converting 0 dp gives 0 px, so the helper gap and the bottom margin below are both 0.
        int space = ScreenUtils.dpToPxInt(mContext, 0.0f);
        VipBuyHeaderAdapter vipBuyHeaderAdapter = new VipBuyHeaderAdapter(mContext);
        vipBuyHeaderAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object bean) {
                switch (childView.getId()) {
                    case R.id.avatarIv:
                    case R.id.userNameTv:
                        startActivity(new Intent(mContext, UserInfoActivity.class));
                        break;
                    case R.id.vipTypeTv:
                    case R.id.notVipTv:
                        startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.vip_quanyi)));
                        break;
                }
            }
        });

        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(space);
        linearLayoutHelper.setBgColor(Color.parseColor("#ffffff"));
        linearLayoutHelper.setMargin(0, 0, 0, space);
        final VipBuyTypeAdapter vipBuyTypeAdapter = new VipBuyTypeAdapter(mContext, linearLayoutHelper);
        vipBuyTypeAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<VipTypeInfoBean.VipInfo>() {
            @Override
            public void onItemClick(View v, VipTypeInfoBean.VipInfo bean) {
                // Ids -1 and -2 are the placeholder rows that bindVipPopInfo adds at the start and
                // end. Tapping -1 does nothing and tapping -2 opens gifting to another user. A tap
                // on any real offer row is ignored here.
                if (bean.getId() == -1) {

                } else if (bean.getId() == -2) {
                    startActivity(new Intent(mContext, VipBuyToUserActivity.class));
                }
            }
        });
        vipBuyTypeAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter<VipTypeInfoBean.VipInfo>() {
            @Override
            public void onChildViewClick(View childView, VipTypeInfoBean.VipInfo bean) {
                if (childView.getId() == R.id.buyBtnTv) {
                    // The pay type picked in the sheet is saved to mPayType. An order is then
                    // created for this offer's id with product_type 1, and the payment itself
                    // continues in makeOrderSuccess.
                    new ActionSheetPayDialog(mContext).builder().setTitle("请选择支付方式").setOnItemClickListener(new ActionSheetPayDialog.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(int type) {
                            mPayType = type;
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("pid", bean.getId());
                            map.put("product_type", 1);
                            payPresenter.makeOrder(map);
                        }
                    }).show();
                }else if(childView.getId() == R.id.tvYaoqingFriendExchange){
                    // Click type 1 shares and type 2 exchanges the offer by its id. Any other
                    // value does nothing.
                    if(bean.getTips2_click_type()==1){
                        showShareDialog();
                    }else if(bean.getTips2_click_type()==2){
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("id", bean.getId());
                        vipBuyPresenter.exchangeVip(map);
                    }
                }
            }
        });
        VipDuibiAdapter vipDuibiAdapter = new VipDuibiAdapter(mContext,ITEM_VIPDUIBI);
        vipDuibiAdapter.addData("/app_views/vip/vip_compared.aspx");

        mAdapters.addBean(ITEM_HEADER, vipBuyHeaderAdapter);
        mAdapters.addBean(ITEM_VIPTYPE, vipBuyTypeAdapter);
        mAdapters.addBean(ITEM_VIPDUIBI, vipDuibiAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rightTvNew).setOnClickListener(this);
        findViewById(R.id.backLLCurrent).setOnClickListener(this);
        // After any successful share, the same three loads as initData are repeated so that the
        // header and the offers reflect the new state.
        add(RxBus.getDefault().register(ShareSuccessEvent.class, new Consumer<ShareSuccessEvent>() {
            @Override
            public void accept(ShareSuccessEvent shareSuccessEvent) throws Exception {
                vipBuyPresenter.getUserInfo();
                vipBuyPresenter.getVipUserList();
                vipBuyPresenter.getVipPopInfo(0);

            }
        }));
    }

    @Override
    protected void initData() {
        // Both presenters exist only from this point on. The click handlers and bus callback built
        // earlier use them and depend on running afterwards.
        vipBuyPresenter = new VipBuyPresenter(this, this);
        payPresenter = new PayPresenter(this, this);

        // These three requests are independent and their replies can arrive in any order.
        // bindUserInfo and bindVipUserList are written to keep each other's data.
        vipBuyPresenter.getUserInfo();
        vipBuyPresenter.getVipUserList();
        vipBuyPresenter.getVipPopInfo(0);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.backLLCurrent:
                finish();
                break;
            case R.id.rightTvNew:
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.vip_quanyi)));
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The marquee view is null until the header has bound its view, so looping starts here and
        // stops in onStop only once it exists.
        VipBuyHeaderAdapter  headerAdapter = (VipBuyHeaderAdapter) mAdapters.getBean(ITEM_HEADER);
        MarqueeView marqueeView =headerAdapter.getMarqueeView();
        if (null != marqueeView) {
            marqueeView.startLooping();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        VipBuyHeaderAdapter  headerAdapter = (VipBuyHeaderAdapter) mAdapters.getBean(ITEM_HEADER);
        MarqueeView marqueeView = headerAdapter.getMarqueeView();
        if (null != marqueeView) {
            marqueeView.stopLooping();
        }
    }

    @Override
    public void bindVipUserList(ArrayList<MarqueeView.MarqueeBean> beanList) {
        // The buyer list is stored on the app-wide user bean, and that bean is then re-bound to
        // the header. A later bindUserInfo can reuse the list from the header's data.
        AppApplication.getInstance().getUserInfoBean().setMarqueeBeans(beanList);
        VipBuyHeaderAdapter headerAdapter = (VipBuyHeaderAdapter) mAdapters.getBean(ITEM_HEADER);
        headerAdapter.changeData(AppApplication.getInstance().getUserInfoBean());

    }

    @Override
    public void exchangeVipSuccess() {
        vipBuyPresenter.getUserInfo();
        vipBuyPresenter.getVipUserList();
        vipBuyPresenter.getVipPopInfo(0);
    }

    @Override
    public void bindVipTypeList(ArrayList<VipBuyTypeBean> beanList) {

    }

    @Override
    public void bindVipPopInfo(VipTypeInfoBean vipTypeInfoBean) {
        // This runs only for a non-empty list, so an empty or null list leaves the previous offers
        // shown. For example, three offers become five rows: -1, the first offer (checked), the
        // second offer, the third offer and -2.
        ArrayList<VipTypeInfoBean.VipInfo> vipInfos = (ArrayList<VipTypeInfoBean.VipInfo>) vipTypeInfoBean.getVip_list();
        if (null != vipInfos && vipInfos.size() > 0) {
            vipInfos.get(0).setChecked(true);
            VipTypeInfoBean.VipInfo headerInfo = new VipTypeInfoBean.VipInfo();
            headerInfo.setId(-1);
            VipTypeInfoBean.VipInfo footerInfo = new VipTypeInfoBean.VipInfo();
            footerInfo.setId(-2);
            vipInfos.add(0, headerInfo);
            vipInfos.add(vipInfos.size(), footerInfo);

            // The VIP flag comes from the app-wide user bean, where is_vip equal to 1 means VIP.
            // It reflects whatever user info was last stored there.
            if (AppApplication.getInstance().getUserInfoBean().getIs_vip() == 1) {
                VipBuyTypeAdapter vipBuyTypeAdapter=(VipBuyTypeAdapter)mAdapters.getBean(ITEM_VIPTYPE);
                vipBuyTypeAdapter.setVip(true);
            } else {
                VipBuyTypeAdapter vipBuyTypeAdapter=(VipBuyTypeAdapter)mAdapters.getBean(ITEM_VIPTYPE);
                vipBuyTypeAdapter.setVip(false);
            }

            VipBuyTypeAdapter vipBuyTypeAdapter=(VipBuyTypeAdapter)mAdapters.getBean(ITEM_VIPTYPE);
            vipBuyTypeAdapter.changeData(vipInfos);
        }
    }

    @Override
    public void makeOrderSuccess(OrderBean orderBean) {
        // The new order id is paired with the pay type chosen before the order was created.
        HashMap<String, Object> map = new HashMap<>();
        map.put("order_id", orderBean.getOrder_id());
        map.put("pay_type", mPayType);
        payPresenter.getPayObj(map);
    }

    @Override
    public void makeOrderFail(int reqCode, String error) {
        showToast(error);
    }

    @Override
    public void getPayObjSuccess(int payType, PayObjBean payObj) {
        // A null payment object does nothing. Otherwise PayUtil pays, and result code 0 reloads
        // user info so the header shows the new VIP state, while any other code shows a failure
        // toast.
        if (null != payObj) {
            PayUtil.getInstance(mContext).onResult(new PayUtil.OnPayResult() {
                @Override
                public void onResult(int code, String resultInfo) {
                    if(code == 0){
                       vipBuyPresenter.getUserInfo();
                    }else {
                        showToast("支付失败!");
                    }

                }
            }).pay(payType, payObj);
        }
    }

    @Override
    public void getPayObjFail(int payType, int reqCode, String error) {
        showToast(error);


    }

    @Override
    public void bindUserInfo(UserInfoBean userInfoBean) {
        // The header adapter's first data item is the user bean currently shown. Its buyer list is
        // what gets copied below.
        VipBuyHeaderAdapter headerAdapter = (VipBuyHeaderAdapter) mAdapters.getBean(ITEM_HEADER);
        // The latest buyers come in their own reply, which may land first: the new user bean
        // keeps the list that the header already holds.
        if (userInfoBean.getMarqueeBeans() == null && !headerAdapter.getDatas().isEmpty()) {
            userInfoBean.setMarqueeBeans(headerAdapter.getDatas().get(0).getMarqueeBeans());
        }
        headerAdapter.changeData(userInfoBean);
    }

    /**
     * 分享
     */
    public void showShareDialog() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("type", 40);
        ShareUtils.getInstance().share(mContext, param);
    }
}
