/*
 * Shows a points-based order confirmation and submits it. initData reads a ProductCarBean from the
 * intent, lists its orders in the adapter, and preselects the first express option of the first
 * order. It also loads the user's addresses, which bindAddressList shows. When the adapter reports
 * a goods change, the flattened goods list is rebuilt and sent as a pre-order request, and
 * bindScorePreoder shows the returned total and keeps that bean. Submitting serialises an
 * OderParams to JSON for makeOrder; a created order then triggers a pay-object request, and a pay
 * object opens a web page for the order id.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.presenter.PayNewPresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.pelmeto.liao.module.home.entity.MineLocationBean;
import com.pelmeto.liao.module.home.entity.OderParams;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.adapter.GoodsScoreDetailAdapter;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreAddressView;
import com.pelmeto.liao.module.mine.view.iface.IScorePreoderView;
import com.pelmeto.liao.wiget.ActionSheetDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class CarScoreDetailActivity extends BaseActivity implements IScoreAddressView,IScorePreoderView,IOrderView,IPayView{


    private final int COMPUTER_PRICE = 101;
    private TextView tv_userName, tv_tel,tv_shoujiandizhi, tv_peisongfangs,tv_money,tv_managerAddress;
    private EditText et_remark;
    private ProductCarBean preOderBean;
    private RelativeLayout rl_hasaddress, rl_addAddress;
    private RecyclerView recyclerView;
    private ScoreMallPresenter scoreMallPresenter;
    private PayNewPresenter payNewPresenter;
    private MineLocationBean mAddress;
    /**
     * Flattened goods of every CarOrder in the adapter. It is created only in initData when the
     * intent carried a bean, and it is rebuilt by the goods-change listener and sent by
     * getTotalMoney.
     */
    private ArrayList<ProductCarBean.OderGood> goodBeans;
    private GoodsScoreDetailAdapter goodsDetailAdapter;
    /**
     * Id of the express option that initData marks as checked; commintOrder writes it onto the
     * first order.
     */
    private String expressId;
    /**
     * Value of the KEY_TITLE extra; it selects the adapter's list type in initView.
     */
    private String mTitle;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_car_score_detail);
        // Adds this activity to the application-wide temp page list; getPayObjSuccess adds it
        // again before opening the order page.
        AppApplication.getInstance().getTempPages().add(this);
    }

    @Override
    protected void initView() {
        setTitleText("确定订单");
        // Sets the shared preference "cardetail" to true each time the view is built; nothing in
        // this class resets it.
        PreferencesUtils.putBoolean(this,"cardetail",true);

        mTitle = getIntent().getStringExtra("KEY_TITLE");
        tv_userName = findViewById(R.id.tv_userName);
        tv_tel = findViewById(R.id.tv_tel);
        tv_shoujiandizhi = findViewById(R.id.tv_shoujiandizhi);
        tv_peisongfangs = findViewById(R.id.tv_peisongfangs);
        tv_money = findViewById(R.id.tv_money);
        tv_managerAddress = findViewById(R.id.tv_managerAddress);
        et_remark = findViewById(R.id.et_remark);
        rl_hasaddress = findViewById(R.id.rl_hasaddress);
        rl_addAddress = findViewById(R.id.rl_addAddress);

        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        goodsDetailAdapter = new GoodsScoreDetailAdapter(this);
        // Only these two exact titles set a list type; any other or null title leaves the
        // adapter's default. Calling equals on the literal keeps a null title from throwing.
        if ("购物车购买".equals(mTitle)) {
            goodsDetailAdapter.setListTypeString("购物车购买");
        }else if ("直接购买".equals(mTitle)){
            goodsDetailAdapter.setListTypeString("直接购买");
        }

        recyclerView.setAdapter(goodsDetailAdapter);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.rl_peisongfangs).setOnClickListener(this);
        findViewById(R.id.rl_addAddress).setOnClickListener(this);
        findViewById(R.id.tv_commintOrder).setOnClickListener(this);
        findViewById(R.id.tv_managerAddress).setOnClickListener(this);
        // The list is cleared before the refill so goods are not counted twice. For example,
        // orders holding 2 and 3 goods give 5 entries. This needs goodBeans to have been created
        // in initData.
        goodsDetailAdapter.setOnGoodsChangeListener(new OnGoodsChangeListener() {
            @Override
            public void goodsChange() {
                goodBeans.clear();
                for (ProductCarBean.CarOrder data : goodsDetailAdapter.getDatas()) {
                    goodBeans.addAll(data.getGoodsList());
                }
                getTotalMoney();
            }
        });
    }

    @Override
    protected void initData() {
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        payNewPresenter = new PayNewPresenter(this, this);
        preOderBean = (ProductCarBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (preOderBean != null) {
            // The adapter gets the intent's orders first, because goodBeans is flattened from the
            // adapter's data rather than from preOderBean directly.
            goodsDetailAdapter.addData(preOderBean.getOrderList());
            goodBeans = new ArrayList<>();
            for (ProductCarBean.CarOrder data : goodsDetailAdapter.getDatas()) {
                goodBeans.addAll(data.getGoodsList());
            }

            tv_money.setText(preOderBean.getTotalAmount() + " 积分");
            // Assumes the first order and its first express option both exist; that option becomes
            // the default delivery method shown on screen.
            ProductCarBean.ExpressBean expressBean = preOderBean.getOrderList().get(0).getExpressList().get(0);
            expressBean.setChecked(true);
            expressId = expressBean.getId();
            tv_peisongfangs.setText(expressBean.getTitle());

        }
        // Runs even without an intent bean; the result arrives in bindAddressList.
        scoreMallPresenter.loadAddress();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rl_addAddress://新增地址
                // Adding an address and managing addresses share request code 100, so either
                // return triggers an address reload.
                startActivityForResult(new Intent(this, EditAddressActivity.class), 100);
                break;
            case R.id.rl_peisongfangs:
                // The sheet offers only the currently shown delivery title, and its click handler
                // does nothing, so expressId keeps the value chosen in initData.
                new ActionSheetDialog(this).builder().addSheetItem(tv_peisongfangs.getText().toString(), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int witch) {

                    }
                }).setTitle("请选择配送方式").create().show();
                break;
            case R.id.tv_commintOrder://提交订单
                commintOrder();
                break;
            case R.id.tv_managerAddress://管理地址
                startActivityForResult(new Intent(CarScoreDetailActivity.this, ManagerAddressActivity.class), 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, including a cancelled return.
        if (requestCode == 100) {
            scoreMallPresenter.loadAddress();
        }
    }

    /**
     * 提交订单
     */
    private void commintOrder() {
        HashMap<String, Object> params = new HashMap<>();
        OderParams oderParams = new OderParams();
        // Type 2 is also the type getTotalMoney sends in its pre-order request.
        oderParams.setType(2);
        // mAddress stays null until bindAddressList gets an address.
        oderParams.setAcceptInfo(mAddress);//收件人信息
        // Uses preOderBean, which bindScorePreoder may have replaced with the pre-order response.
        // Only the first order gets the express id and remark, and they are set on that list in
        // place.
        ArrayList<ProductCarBean.CarOrder> orderList = preOderBean.getOrderList();
        if (orderList != null && orderList.size() > 0) {
            orderList.get(0).setExpress_id(expressId);
            orderList.get(0).setRemark(et_remark.getText().toString().trim());
        }
        oderParams.setOrderList(orderList);
        // The whole OderParams is sent as one JSON string under the key "obj".
        params.put("obj", new Gson().toJson(oderParams));
        payNewPresenter.makeOrder(params);
    }

    @Override
    public void getPayObjSuccess(int witch, PayObjBean payObjBean) {
        if (payObjBean != null) {
            AppApplication.getInstance().getTempPages().add(this);
            startActivity(new Intent(this, CommonWebViewActivity.class)
                    .putExtra("KEY_TITLE", getString(R.string.order_detail))
                    .putExtra("KEY_ID", payObjBean.getOrder_id()));
        }
    }

    @Override
    public void makeOrderSuccess(OrderBean orderBean) {
        if (orderBean != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_id", orderBean.getOrder_id());
            // Once the order exists, the pay object is requested for its id with pay_type 7; the
            // reply comes back through getPayObjSuccess or getPayObjFail.
            map.put("pay_type", 7);
            payNewPresenter.getPayObj(map);
        }
    }

    @Override
    public void getPayObjFail(int witch, int code, String msg) {
        showToast(msg);
    }

    @Override
    public void makeOrderFail(int witch, String msg) {
        // When witch is 2 a fixed purchase message is shown instead of msg; every other witch
        // shows the server message.
        if (witch == 2) {
            showToast("购买成功！");
        } else {
            showToast(msg);
        }
    }

    @Override
    public void bindScorePreoder(ProductCarBean preOderBean) {
        if (preOderBean != null) {
            // Keeps the response bean, so a later commintOrder submits its order list; the
            // adapter's rows are not reloaded here.
            this.preOderBean = preOderBean;
            tv_money.setText(this.preOderBean.getTotalAmount() + " 积分");
        }
    }

    @Override
    public void bindAddressList(ArrayList<MineLocationBean> listAddress) {
        // A null or empty list shows only the add-address row and hides the bound address and the
        // manage link.
        if (listAddress == null || listAddress.size() <= 0) {
            rl_hasaddress.setVisibility(View.GONE);
            rl_addAddress.setVisibility(View.VISIBLE);
            tv_managerAddress.setVisibility(View.GONE);
        } else {
            rl_hasaddress.setVisibility(View.VISIBLE);
            rl_addAddress.setVisibility(View.GONE);
            tv_managerAddress.setVisibility(View.VISIBLE);

            // The first address is bound, then every address with is_default 1, so if several are
            // marked the last one wins.
            mAddress = listAddress.get(0);
            bindDefaultAddress(mAddress);
            for (int i = 0; i < listAddress.size(); i++) {
                MineLocationBean address = listAddress.get(i);
                if (address.getIs_default() == 1) {
                    mAddress = address;
                    bindDefaultAddress(address);
                }
            }
        }
    }

    /**
     * 绑定默认地址
     */
    private void bindDefaultAddress(MineLocationBean address) {
        tv_userName.setText(address.getAccept_name());
        tv_tel.setText(address.getMobile());
        tv_shoujiandizhi.setText("收件地址：" + address.getAddress());

    }

    /**
     * The interfaces below are callback types for other classes. Only OnGoodsChangeListener is
     * used here, by the adapter in initEvent.
     */
    public interface OnPeisongFangshiListener {
        void getPeisongFangshi(ProductCarBean.ExpressBean expressBean);
    }

    public interface OnFapiaoCategoryChangeListener {
        void getFapiaoCategory(String category);
    }

    public interface OnGoodsChangeListener {
        void goodsChange();
    }

    /**
     * Builds a fresh type-2 ProductCarBean holding a single CarOrder with all of goodBeans,
     * however many orders the screen shows, and sends it as JSON under "obj". The reply is handled
     * by bindScorePreoder.
     */
    private void getTotalMoney() {
        HashMap<String, Object> params = new HashMap<>();
        ProductCarBean productCarBean = new ProductCarBean();
        ArrayList<ProductCarBean.CarOrder> oderList = new ArrayList<>();
        ProductCarBean productCarBean1 = new ProductCarBean();
        // CarOrder is an inner class, so it must be created through an enclosing ProductCarBean;
        // productCarBean1 exists only for that.
        ProductCarBean.CarOrder oder = productCarBean1.new CarOrder();
        oder.setGoodsList(goodBeans);
        oderList.add(oder);
        productCarBean.setOrderList(oderList);
        productCarBean.setType(2);
        params.put("obj", new Gson().toJson(productCarBean));
        scoreMallPresenter.getPreOrder(params);
    }
}
