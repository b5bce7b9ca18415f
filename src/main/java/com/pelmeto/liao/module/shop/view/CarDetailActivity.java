/*
 * Runs a confirm-order screen for one item. The item id and type from the launching Intent go to
 * ShopPresenter as a priced pre-order, and the answer fills the goods list and the shipping,
 * coupon, points and invite-reduction rows. Toggling points, changing goods in GoodsDetailAdapter
 * or returning a coupon id rebuilds the request from goodBeans, couponId and user_score and asks
 * for a new total, whose callback refreshes those rows and replaces preOderBean. Submitting sends
 * preOderBean's order list and the address chosen in bindAddressList to PayNewPresenter, then a
 * payment-type sheet, PayUtil and, on success, the order detail page follow.
 */
package com.pelmeto.liao.module.shop.view;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.cldaxue.entity.PaySuccessEvent;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.presenter.PayNewPresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.pelmeto.liao.module.home.entity.FapiaoBean;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.home.entity.OderParams;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.meeting.view.InvoiceNewActivity;
import com.pelmeto.liao.module.mine.view.EditAddressActivity;
import com.pelmeto.liao.module.mine.view.ManagerAddressActivity;
import com.pelmeto.liao.module.mine.view.iface.IScoreAddressView;
import com.pelmeto.liao.module.shop.adapter.GoodsDetailAdapter;
import com.pelmeto.liao.module.shop.listen.OnGoodsChangeListener;
import com.pelmeto.liao.module.shop.presenter.ShopPresenter;
import com.pelmeto.liao.module.shop.view.iface.IPreOrderView;
import com.pelmeto.liao.utils.PayUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetDialog;
import com.pelmeto.liao.wiget.ActionSheetPayDialog;
import com.pelmeto.liao.wiget.SwitchButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the callback interfaces through which the two presenters report results, so each
 * request issued here (pre-order, total, address list, make order, pay object) is answered by one
 * of the overridden methods below.
 */
public class CarDetailActivity extends BaseActivity implements IOrderView, IPayView, IPreOrderView, IScoreAddressView {

    private ShopPresenter mShopPresenter;
    private PayNewPresenter payNewPresenter;
    private TextView tv_userName;
    private TextView tv_tel;
    private TextView tv_shoujiandizhi;
    private TextView tv_peisongfangs;
    private TextView tv_money;
    private TextView tv_managerAddress;
    private TextView tv_youhui;
    private TextView tv_score_messgae;
    private EditText et_remark;
    private RelativeLayout rl_hasaddress;
    private RelativeLayout rl_addAddress;
    private RelativeLayout rl_fapiao;
    private SwitchButton sb_fapiao;
    private SwitchButton sb_score;
    private ProductCarBean preOderBean;
    private RecyclerView recyclerView;
    private GoodsDetailAdapter goodsDetailAdapter;
    /**
     * Flat list of the goods from every order in the adapter; created in getPreOrderInfo and
     * rebuilt on each goods change, and it is the goods list that the private getTotalMoney sends.
     */
    private ArrayList<ProductCarBean.OderGood> goodBeans;
    /**
     * Points flag sent as use_point: 1 while sb_score is on, 0 when it is off.
     */
    private int user_score;
    private String expressId;
    /**
     * Sent as coupon_id on recalculation; taken from the pre-order response or from a result with
     * request code 101.
     */
    private int couponId = 0;
    /**
     * Mirrors sb_fapiao; commintOrder attaches mFapiaoBean only when this is true and a bean has
     * been returned.
     */
    private boolean needFapiao;
    private FapiaoBean mFapiaoBean;
    private final int COMPUTER_PRICE = 101;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult.
     */
    private int REFRESH_INVOICE = 100;
    private int REFRESH_ADDRESS = 99;

    private MineLocationBean mAddress;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_car_detail);
        setTitleText("确定订单");
    }

    @Override
    protected void initView() {
        tv_userName = findViewById(R.id.tv_userName);
        tv_tel = findViewById(R.id.tv_tel);
        tv_shoujiandizhi = findViewById(R.id.tv_shoujiandizhi);
        tv_peisongfangs = findViewById(R.id.tv_peisongfangs);
        tv_money = findViewById(R.id.tv_money);
        tv_managerAddress = findViewById(R.id.tv_managerAddress);
        tv_youhui = findViewById(R.id.tv_youhui);
        tv_score_messgae = findViewById(R.id.tv_score_messgae);
        et_remark = findViewById(R.id.et_remark);
        rl_hasaddress = findViewById(R.id.rl_hasaddress);
        rl_addAddress = findViewById(R.id.rl_addAddress);
        sb_fapiao = findViewById(R.id.sb_fapiao);
        sb_score = findViewById(R.id.sb_score);
        rl_fapiao = findViewById(R.id.rl_fapiao);
        recyclerView = findViewById(R.id.recyclerView);
        // Vertical, non-reversed list for the orders and their goods.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        goodsDetailAdapter = new GoodsDetailAdapter(this);
        recyclerView.setAdapter(goodsDetailAdapter);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_peisongfangs).setOnClickListener(this);
        findViewById(R.id.rl_fapiao).setOnClickListener(this);
        findViewById(R.id.rl_addAddress).setOnClickListener(this);
        findViewById(R.id.rl_youhuiquan).setOnClickListener(this);
        findViewById(R.id.tv_commintOrder).setOnClickListener(this);
        findViewById(R.id.tv_managerAddress).setOnClickListener(this);
        findViewById(R.id.tv_shareToWx).setOnClickListener(this);


        // Rebuilds goodBeans from the adapter's current orders, then asks for a new total.
        // goodBeans is only created in getPreOrderInfo, so this relies on that callback having run
        // before any goods change.
        goodsDetailAdapter.setOnGoodsChangeListener(new OnGoodsChangeListener() {
            @Override
            public void goodsChange() {
                goodBeans.clear();
                List<ProductCarBean.CarOrder> datas = goodsDetailAdapter.getDatas();
                for (ProductCarBean.CarOrder carOrder : datas) {
                    goodBeans.addAll(carOrder.getGoodsList());
                }
                getTotalMoney();
            }
        });

        // Only shows or hides fapiaoLl and records the choice; nothing is sent until submit.
        sb_fapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needFapiao = isChecked;
                if (isChecked){
                    findViewById(R.id.fapiaoLl).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.fapiaoLl).setVisibility(View.GONE);
                }
            }
        });

        // Each toggle immediately requests a new total with use_point set to the new flag.
        sb_score.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    user_score = 1;
                } else {
                    user_score = 0;
                }
                getTotalMoney();
            }
        });
        // Logged-in users get their account email prefilled; when the KEY_TYPE extra equals 9, the
        // KEY_LINK_URL extra replaces it.
        if (AppApplication.getInstance().isLogin()){
            ((EditText)findViewById(R.id.emailEt)).setText(AppApplication.getInstance().getUserInfoBean().getEmail());
            if (getIntent().getIntExtra("KEY_TYPE",0) == 9){
                ((EditText)findViewById(R.id.emailEt)).setText(getIntent().getStringExtra("KEY_LINK_URL"));
            }
        }

    }

    @Override
    protected void initData() {
        mShopPresenter = new ShopPresenter(this, this);
        payNewPresenter = new PayNewPresenter(this,this);
        // Builds a single good from the KEY_ID extra (0 if absent) with quantity 1, the only item
        // this screen orders.
        ArrayList<ProductCarBean.OderGood> oderGoods = new ArrayList<>();
        ProductCarBean productCarBean = new ProductCarBean();
        // OderGood is an inner class, so it needs an enclosing ProductCarBean instance; this first
        // instance serves only that purpose and is replaced below.
        ProductCarBean.OderGood oderGood = productCarBean.new OderGood();
        oderGood.setId(getIntent().getIntExtra("KEY_ID", 0));
        oderGood.setQuantity(1);
        oderGoods.add(oderGood);

        HashMap<String, Object> params = new HashMap<>();
        productCarBean = new ProductCarBean();
        ArrayList<ProductCarBean.CarOrder> carOrders = new ArrayList<>();
        ProductCarBean.CarOrder carOrder = productCarBean.new CarOrder();
        carOrder.setGoodsList(oderGoods);
        carOrders.add(carOrder);
        productCarBean.setOrderList(carOrders);
        productCarBean.setType(getIntent().getIntExtra("KEY_TYPE", 0));
        // Serialised with Gson under the key "obj", the same request shape used by the
        // recalculation and by commintOrder.
        params.put("obj", new Gson().toJson(productCarBean));

        // Both requests start together, and their callbacks fill separate parts of the screen, so
        // neither depends on the other's order.
        mShopPresenter.getPreOrderInfo(params);
        mShopPresenter.loadAddress();
    }


    @Override
    public void getPreOrderInfo(ProductCarBean productCarBean) {
        // A null response leaves the screen and preOderBean unchanged.
        if (productCarBean != null) {
            preOderBean = productCarBean;
            goodsDetailAdapter.addData(preOderBean.getOrderList());

            // goodBeans is flattened from the adapter rather than from the response, so it
            // reflects what the list actually shows.
            goodBeans = new ArrayList<>();
            List<ProductCarBean.CarOrder> datas = goodsDetailAdapter.getDatas();
            for (ProductCarBean.CarOrder carOrder : datas) {
                goodBeans.addAll(carOrder.getGoodsList());
            }

            tv_money.setText("￥" + preOderBean.getTotalAmount());
            Log.i("TAG", "-------------getPreOrderInfo总计："+preOderBean.getTotalAmount());
            // Selects the first shipping option of the first order; this indexing needs at least
            // one order with at least one express entry, otherwise get(0) throws.
            ProductCarBean.ExpressBean expressBean = preOderBean.getOrderList().get(0).getExpressList().get(0);
            expressBean.setChecked(true);
            expressId = expressBean.getId();
            tv_peisongfangs.setText(expressBean.getTitle());

            // Three cases, e.g. coupon_price 5 gives the discount text with 5; coupon_price 0 and
            // usable_coupon_count 2 gives the usable-count text with 2 in the highlight colour;
            // both 0 gives the no-coupon text.
            if (preOderBean.getOrderList().get(0).getCoupon_price() != 0) {
                tv_youhui.setText("优惠了" + preOderBean.getOrderList().get(0).getCoupon_price() + "元");
            } else {
                if (preOderBean.getOrderList().get(0).getUsable_coupon_count() > 0) {
                    tv_youhui.setText("可用优惠券" + preOderBean.getOrderList().get(0).getUsable_coupon_count() + "张");
                    tv_youhui.setTextColor(Color.parseColor("#FFA821"));
                } else {
                    tv_youhui.setText("无优惠券");
                    tv_youhui.setTextColor(Color.parseColor("#333333"));
                }
            }

            // Keeps the coupon the server applied, so later recalculations send it back.
            couponId = preOderBean.getOrderList().get(0).getCoupon_id();


            // can_use_point of 1 turns the points switch on and shows the point total and its
            // money value; any other value disables the switch.
            if (preOderBean.getOrderList().get(0).getCan_use_point() == 1) {
                sb_score.setChecked(true);
                tv_score_messgae.setText("共" + preOderBean.getOrderList().get(0).getPoint() + "积分，可抵扣" + preOderBean.getOrderList().get(0).getPoint_money() + "元");
            } else {
                sb_score.setEnabled(false);
                tv_score_messgae.setText("该订单不能使用积分抵扣");
            }
            // The invite-share panel appears unless reduction_per_invite is exactly the string
            // "0", and then shows the per-invite and accumulated reductions.
            if (!"0".equals(preOderBean.getOrderList().get(0).getReduction_per_invite())){
                findViewById(R.id.ll_shareView).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_lijian)).setText("￥"+preOderBean.getOrderList().get(0).getReduction_per_invite());
                ((TextView)findViewById(R.id.tv_yijian)).setText("- ￥"+preOderBean.getOrderList().get(0).getReduction_by_invite());
            }else{
                findViewById(R.id.ll_shareView).setVisibility(View.GONE);
            }

            // A recalculation is requested only when the server applied a coupon, so the first
            // total already includes it.
            if (couponId != 0) {
                getTotalMoney();
            }

        }
    }

    /**
     * Builds the recalculation request as one CarOrder holding goodBeans, couponId and user_score
     * plus the KEY_TYPE extra. Unlike the first request it carries the adapter's goods, and the
     * answer arrives through the public getTotalMoney overload.
     */
    private void getTotalMoney() {
        HashMap<String, Object> params = new HashMap<>();
        ProductCarBean productCarBean = new ProductCarBean();
        ArrayList<ProductCarBean.CarOrder> carOrders = new ArrayList<>();
        ProductCarBean.CarOrder carOrder = productCarBean.new CarOrder();
        carOrder.setGoodsList(goodBeans);
        carOrder.setCoupon_id(couponId);
        carOrder.setUse_point(user_score);
        carOrders.add(carOrder);
        productCarBean.setOrderList(carOrders);
        productCarBean.setType(getIntent().getIntExtra("KEY_TYPE", 0));
        params.put("obj", new Gson().toJson(productCarBean));

        mShopPresenter.getTotalMoney(params);
    }


    @Override
    public void getTotalMoney(ProductCarBean productCarBean) {

        if (productCarBean != null) {
            // Replacing preOderBean here means the invoice screen and commintOrder use the
            // recalculated amounts and order list.
            preOderBean = productCarBean;
            tv_money.setText("￥" + preOderBean.getTotalAmount());
            Log.i("TAG", "-------------getTotalMoney总计："+preOderBean.getTotalAmount());

            if (preOderBean.getOrderList().get(0).getCoupon_price() != 0) {
                tv_youhui.setText("优惠了" + preOderBean.getOrderList().get(0).getCoupon_price() + "元");
            } else if (preOderBean.getOrderList().get(0).getCoupon_price() != 0) {
                tv_youhui.setText("优惠了" + preOderBean.getOrderList().get(0).getCoupon_price() + "元");
            } else {
                if (preOderBean.getOrderList().get(0).getUsable_coupon_count() > 0) {
                    tv_youhui.setText("可用优惠券" + preOderBean.getOrderList().get(0).getUsable_coupon_count() + "张");
                    tv_youhui.setTextColor(Color.parseColor("#FFA821"));
                } else {
                    tv_youhui.setText("无优惠券");
                    tv_youhui.setTextColor(Color.parseColor("#333333"));
                }
            }

            if (preOderBean.getOrderList().get(0).getCan_use_point() == 1) {
                // Sets the switch from user_score so it matches the flag that was sent.
                sb_score.setChecked(user_score == 1);
                tv_score_messgae.setText("共" + preOderBean.getOrderList().get(0).getPoint() + "积分，可抵扣" + preOderBean.getOrderList().get(0).getPoint_money() + "元");
            } else {
                // Once the server reports points as unusable the switch is disabled, and this
                // class has no path that re-enables it.
                sb_score.setEnabled(false);
                tv_score_messgae.setText("该订单不能使用积分抵扣");
            }

            // Same invite-share rule as in getPreOrderInfo, re-applied to the recalculated order.
            if (!"0".equals(preOderBean.getOrderList().get(0).getReduction_per_invite())){
                findViewById(R.id.ll_shareView).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_lijian)).setText("￥"+preOderBean.getOrderList().get(0).getReduction_per_invite());
                ((TextView)findViewById(R.id.tv_yijian)).setText("- ￥"+preOderBean.getOrderList().get(0).getReduction_by_invite());
            }else{
                findViewById(R.id.ll_shareView).setVisibility(View.GONE);
            }
        }

    }


    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_addAddress:
                // Adding and managing addresses share REFRESH_ADDRESS, so returning OK from either
                // reloads the address list.
                startActivityForResult(new Intent(this, EditAddressActivity.class), REFRESH_ADDRESS);
                break;
            case R.id.rl_fapiao:
                if (preOderBean != null) {
                    // Passes the current total and the previously returned invoice bean, which is
                    // null until one comes back.
                    startActivityForResult(new Intent(this, InvoiceNewActivity.class).putExtra(KeyConstant.KEY_INVOICE_MONEY,preOderBean.getTotalAmount()).putExtra(KeyConstant.KEY_BEAN,mFapiaoBean),REFRESH_INVOICE);
                }
                break;
            case R.id.rl_peisongfangs:
                new ActionSheetDialog(this).builder().addSheetItem(tv_peisongfangs.getText().toString(), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                    }
                }).setTitle("请选择配送方式").create().show();
                break;
            case R.id.rl_youhuiquan:

                if (preOderBean != null) {
                    // coupon selection has no action on this screen
                }
                break;
            case R.id.tv_commintOrder:
                commintOrder();
                break;
            case R.id.tv_managerAddress:
                startActivityForResult(new Intent(this, ManagerAddressActivity.class), REFRESH_ADDRESS);
                break;
            case R.id.tv_shareToWx:
                // Opens the shared web view with only a title extra for the share action.
                startActivity(new Intent(mContext,CommonWebViewActivity.class).putExtra("KEY_TITLE",getString(R.string.fenxiangyouli)));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results fall through, leaving coupon, address and invoice state as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == REFRESH_ADDRESS) {
                mShopPresenter.loadAddress();
            } else if (requestCode == 101) {
                // Request code 101 carries a coupon id in KEY_ID; e.g. KEY_ID 37 sets couponId to
                // 37 and the recalculation sends coupon_id 37.
                if (data != null) {
                    couponId = data.getIntExtra("KEY_ID", 0);
                    getTotalMoney();
                }
            }else if (requestCode == REFRESH_INVOICE){
                // A returned bean sets the title row from invoice_title; a null bean resets it to
                // the prompt text, and later submits attach no invoice.
                mFapiaoBean = (FapiaoBean) data.getSerializableExtra(KeyConstant.KEY_BEAN);
                if (mFapiaoBean != null){
                    ((TextView)findViewById(R.id.tv_fapiao_title)).setText(mFapiaoBean.getInvoice_title());
                }else{
                    ((TextView)findViewById(R.id.tv_fapiao_title)).setText("如需开具发票请填写");
                }
            }
        }
    }

    /**
     * Does nothing before the first pre-order response has set preOderBean.
     */
    private void commintOrder() {
        if (preOderBean == null) {
            return;
        }

        // Edits the orders inside preOderBean in place, so invoice and email values stay on those
        // objects for a later submit.
        ArrayList<ProductCarBean.CarOrder> carOrders = preOderBean.getOrderList();
        if (carOrders != null && carOrders.size() > 0) {
            // Invoice data goes on the first order only.
            if (needFapiao && mFapiaoBean != null){
                carOrders.get(0).setNeed_invoice(1);
                carOrders.get(0).setInvoiceInfo(mFapiaoBean);
            }
            // The email field is read at submit time and passed through StringUtil.nullStrToEmpty
            // before being stored on the first order.
            carOrders.get(0).setEmail(StringUtil.nullStrToEmpty(((EditText)findViewById(R.id.emailEt)).getText().toString()));

            OderParams oderParams = new OderParams();
            // Type comes from the same KEY_TYPE extra as the price requests, so the order matches
            // what was priced.
            oderParams.setType(getIntent().getIntExtra("KEY_TYPE",0));
            oderParams.setOrderList(carOrders);
            // mAddress is set in bindAddressList and is null only while no address is saved.
            oderParams.setAcceptInfo(mAddress);
            HashMap<String, Object> params = new HashMap<>();
            params.put("obj", new Gson().toJson(oderParams));
            payNewPresenter.makeOrder(params);
        }

    }


    @Override
    public void makeOrderSuccess(OrderBean orderBean) {
        // A null order shows no sheet; otherwise the chosen index is sent unchanged as pay_type
        // with the new order id.
        if (orderBean != null){
            new ActionSheetPayDialog(mContext).builder().setTitle("请选择支付方式").setOnItemClickListener(new ActionSheetPayDialog.OnItemClickListener() {
                @Override
                public void onItemClickListener(int which) {
                    HashMap<String,Object> params = new HashMap<>();
                    params.put("order_id",orderBean.getOrder_id());
                    params.put("pay_type",which);
                    payNewPresenter.getPayObj(params);
                }
            }).show();
        }


    }

    @Override
    public void makeOrderFail(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void getPayObjSuccess(int code, PayObjBean data) {
        if (data != null){
            PayUtil.getInstance(mContext).onResult(new PayUtil.OnPayResult() {
                @Override
                public void onResult(int code, String msg) {
                    // Result code 0 is handled as success: PaySuccessEvent(2) is posted on RxBus,
                    // temporary pages are cleared, the order detail page opens with the order id,
                    // and this screen finishes. Any other code only shows the message.
                    if (code == 0){
                        RxBus.getDefault().post(new PaySuccessEvent(2));
                        AppApplication.getInstance().clearTempPage();
                        startActivity(new Intent(mContext,CommonWebViewActivity.class).putExtra("KEY_ID",data.getOrder_id()).putExtra("KEY_TITLE",getString(R.string.order_detail)));
                        finish();
                    }else{
                        showToast(msg);
                    }
                }
            }).pay(code,data);
        }
    }

    @Override
    public void getPayObjFail(int code, int payType, String msg) {
        showToast(msg);
    }


    @Override
    public void bindAddressList(ArrayList<MineLocationBean> mineLocationBeanList) {
        // A null list changes nothing. An empty list shows the add-address row and hides the
        // address block and manage link, and mAddress keeps any earlier value.
        if (mineLocationBeanList != null) {
            if (mineLocationBeanList == null || mineLocationBeanList.size() <= 0) {
                rl_hasaddress.setVisibility(View.GONE);
                rl_addAddress.setVisibility(View.VISIBLE);
                tv_managerAddress.setVisibility(View.GONE);
            } else {
                rl_hasaddress.setVisibility(View.VISIBLE);
                rl_addAddress.setVisibility(View.GONE);
                tv_managerAddress.setVisibility(View.VISIBLE);

                // The first address is bound, then an address with is_default == 1 takes its place.
                // If there are several, the last one wins.
                mAddress = mineLocationBeanList.get(0);
                bindDefaultAddress(mAddress);
                for (MineLocationBean mineLocationBean : mineLocationBeanList) {
                    if (mineLocationBean.getIs_default() == 1) {
                        mAddress = mineLocationBean;
                        bindDefaultAddress(mineLocationBean);
                    }
                }
            }

        }
    }

    /**
     * Writes name, mobile and prefixed address into the address block; repeated calls overwrite
     * the same views, so the last call decides what is shown.
     */
    private void bindDefaultAddress(MineLocationBean mineLocationBean) {
        tv_userName.setText(mineLocationBean.getAccept_name());
        tv_tel.setText(mineLocationBean.getMobile());
        tv_shoujiandizhi.setText("收件地址：" + mineLocationBean.getAddress());
    }
}
