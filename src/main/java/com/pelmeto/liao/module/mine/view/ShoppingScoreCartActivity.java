/*
 * Shows the points-mall shopping cart, tracks which goods are selected, and asks the server to
 * price the current selection whenever it changes. initData creates the presenter and requests the
 * cart. bindCarList fills the adapter and checks the "check all" box, whose listener selects every
 * item; it then calls getTotalMoney, and the server's priced reply is stored by bindScorePreoder
 * for checkout. Edit mode swaps the checkout button for a delete button, and a successful delete
 * reloads the list. Any code that changes the box must set listChange around the change, or the
 * listener would overwrite the adapter's selection.
 */
package com.pelmeto.liao.module.mine.view;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.PreferencesUtils;
import cn.bramemex.mvp.rx.util.RxBus;

import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.event.ScoreCarChangeEvent;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.mine.adapter.ProductScoreCarAdapter;
import com.pelmeto.liao.module.mine.presenter.ScoreMallPresenter;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarListView;
import com.pelmeto.liao.module.mine.view.iface.IScoreMallCarView;
import com.pelmeto.liao.module.mine.view.iface.IScorePreoderView;
import com.pelmeto.liao.wiget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Acts as the view for three presenter callbacks: preorder pricing, the cart list, and the cart's
 * delete and add results.
 */
public class ShoppingScoreCartActivity extends BaseActivity implements IScorePreoderView,IScoreMallCarListView,IScoreMallCarView {

    private CheckBox cb_all;
    private LinearLayout ll_content;
    private RecyclerView recyclerView;
    private TextView tv_money, tv_jieshuan, tv_delete;
    private ProductScoreCarAdapter productCarAdapter;
    /**
     * Holds the last pricing result from the server and is null until the first bindScorePreoder;
     * jieshuanGoods reads this bean, not the adapter, to decide whether checkout may proceed.
     */
    private ProductCarBean preOderBean;
    private ScoreMallPresenter scoreMallPresenter;
    // set while the "check all" box is updated from the list, so its listener does not re-apply the selection
    private boolean listChange = false;
    /**
     * The first list bind only checks the box, while later binds clear and re-check it so the
     * listener runs even if the box was already checked.
     */
    boolean isFirst=true;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_shoppingscorecart);
    }

    @Override
    protected void initView() {
        setTitleText("购物车");
        setRightTvText("编辑");
        cb_all = findViewById(R.id.cb_all);
        tv_money = findViewById(R.id.tv_money);
        tv_jieshuan = findViewById(R.id.tv_jieshuan);
        tv_delete = findViewById(R.id.tv_delete);
        ll_content = findViewById(R.id.ll_content);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 1, R.color.bg_main));
        // The adapter is created here but gets its goods-change listener only in initEvent.
        productCarAdapter = new ProductScoreCarAdapter((this));
        recyclerView.setAdapter(productCarAdapter);


    }

    @Override
    protected void initEvent() {
        tv_jieshuan.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When listChange is true, goodsChange is only mirroring the list's state onto the
                // box, so the adapter's selection is left as it is.
                if (!listChange) {
                    if (isChecked) {
                        productCarAdapter.setCheckAll(true);
                        // With three items selected, both labels read "结算(3)" and "删除(3)".
                        tv_jieshuan.setText("结算(" + productCarAdapter.getCheckedData().size() + ")");
                        tv_delete.setText("删除(" + productCarAdapter.getCheckedData().size() + ")");
                    } else {
                        productCarAdapter.setCheckAll(false);
                        tv_jieshuan.setText("结算");
                        tv_delete.setText("删除");
                    }
                    // Pricing is requested even after unchecking, and then sends an empty goods
                    // list.
                    getTotalMoney(productCarAdapter.getCheckedData());
                }
            }
        });
        productCarAdapter.setOnGoodsChangeListener(new OnGoodsChangeListener() {
            @Override
            public void goodsChange() {
                if (productCarAdapter.getCheckedData().size() > 0) {
                    tv_jieshuan.setText("结算(" + productCarAdapter.getCheckedData().size() + ")");
                    tv_delete.setText("删除(" + productCarAdapter.getCheckedData().size() + ")");
                } else {
                    tv_jieshuan.setText("结算");
                    tv_delete.setText("删除");
                }
                getTotalMoney(productCarAdapter.getCheckedData());
                // This guards the programmatic setChecked below, so that unchecking the box does
                // not clear the goods that are still selected.
                listChange = true;
                // The box is checked only when every item is selected: with 2 of 3 selected it is
                // unchecked, and with 3 of 3 it is checked.
                if (productCarAdapter.getCheckedData().size() != productCarAdapter.getOrderGood().size()) {
                    cb_all.setChecked(false);
                } else {
                    cb_all.setChecked(true);
                }
                listChange = false;
            }
        });
    }

    /**
     * Wraps the selected goods in one CarOrder inside a type-2 ProductCarBean, sends it as JSON
     * under "obj", and receives the answer in bindScorePreoder. scoreMallPresenter must already be
     * set by initData.
     */
    private void getTotalMoney(ArrayList<ProductCarBean.OderGood> oderGoods) {
        HashMap<String, Object> rebuestMaps = new HashMap<>();
        ProductCarBean bean = new ProductCarBean();
        ArrayList<ProductCarBean.CarOrder> list = new ArrayList<>();
        ProductCarBean.CarOrder carOrder = new ProductCarBean().new CarOrder();
        carOrder.setGoodsList(oderGoods);
        list.add(carOrder);
        bean.setOrderList(list);
        bean.setType(2);
        rebuestMaps.put("obj", new Gson().toJson(bean));
        scoreMallPresenter.getPreOrder(rebuestMaps);
    }

    @Override
    public void bindScorePreoder(ProductCarBean bean) {
        if (bean != null) {
            preOderBean = bean;
            // The server's total is shown with a points suffix.
            tv_money.setText(preOderBean.getTotalAmount() + " 积分");
        }
    }

    @Override
    protected void initData() {
        // The presenter must exist before any listener or bind calls getTotalMoney.
        scoreMallPresenter = new ScoreMallPresenter(this, this);
        scoreMallPresenter.getScoreCarList();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.rightTv:
                TextView tv = (TextView) v;
                // The button's current label is the only record of the mode, so the branch
                // compares the label text.
                if ("编辑".equals(tv.getText())) {
                    tv.setText("完成");
                    tv_delete.setVisibility(View.VISIBLE);
                    tv_delete.setText("删除(" + productCarAdapter.getCheckedData().size() + ")");
                    tv_jieshuan.setVisibility(View.GONE);
                    productCarAdapter.setEditMode(true);
                } else if ("完成".equals(tv.getText())) {
                    tv.setText("编辑");
                    tv_delete.setVisibility(View.GONE);
                    tv_jieshuan.setVisibility(View.VISIBLE);
                    // On leaving edit mode, the checkout label always shows a count, even when it
                    // is zero.
                    tv_jieshuan.setText("结算(" + productCarAdapter.getCheckedData().size() + ")");
                    productCarAdapter.setEditMode(false);
                }
                break;
            case R.id.tv_jieshuan:
                jieshuanGoods();
                break;
            case R.id.tv_delete:
                deleteGoods();
                break;

            default:

                break;
        }
    }

    private void jieshuanGoods() {
        boolean isHaveGoods = false;
        // Checkout requires at least one order in the priced result that has a non-empty goods
        // list.
        if (preOderBean != null && preOderBean.getOrderList() != null) {
            for (ProductCarBean.CarOrder order : preOderBean.getOrderList()) {
                if (order.getGoodsList() != null && order.getGoodsList().size() > 0) {
                    isHaveGoods = true;
                    break;
                }
            }
        }
        if (isHaveGoods) {
            // The activity is added to the application's temp page list before the detail page
            // opens.
            AppApplication.getInstance().getTempPages().add(this);
            startActivity(new Intent(this, CarScoreDetailActivity.class)
                    .putExtra(KeyConstant.KEY_BEAN, preOderBean)
                    .putExtra("KEY_TITLE","购物车购买"));
        } else {
            showToast("请至少选择一个商品!");
        }
    }

    private void deleteGoods() {
        HashMap<String, Object> rebuestMaps = new HashMap<>();
        // Builds a comma-separated id list with a trailing comma, so items 5 and 9 give "5,9,".
        String ids = "";
        for (ProductCarBean.OderGood bean : productCarAdapter.getCheckedData()) {
            ids = ids + bean.getCart_item_id() + ",";
        }
        rebuestMaps.put("id", ids);
        scoreMallPresenter.deleteGoods(rebuestMaps);
    }

    @Override
    public void deleteCarGoodsSuccess(String s) {
        // Reloads the cart; bindCarList then reselects every item and reprices it.
        scoreMallPresenter.getScoreCarList();
    }

    @Override
    public void bindCarList(ProductCarBean mbean) {
        if (mbean != null) {
            // The list is replaced, not appended to, on each reload.
            productCarAdapter.clear();
            productCarAdapter.addData(mbean.getOrderList());
            if (isFirst){
                cb_all.setChecked(true);
                isFirst=false;
            }else {
                // toggle so the listener fires and re-selects the reloaded goods
                cb_all.setChecked(false);
                cb_all.setChecked(true);
            }
            // Reprices whatever the toggle above left selected.
            getTotalMoney(productCarAdapter.getCheckedData());
            // An empty cart hides the content area and clears the edit button's text.
            if (mbean.getOrderList().size() == 0) {
                ll_content.setVisibility(View.GONE);
                setRightTvText("");
            } else {
                ll_content.setVisibility(View.VISIBLE);
                setRightTvText("编辑");
            }
        } else {
            // On a null result the list is cleared, and the stored count below is taken from the
            // cleared adapter.
            productCarAdapter.clear();
            productCarAdapter.notifyDataSetChanged();
        }
        notifyCarCount();

    }

    private void notifyCarCount() {
        // Stores the number of goods from getOrderGood, not the number of orders, and posts an
        // event so other screens can refresh their cart count.
        PreferencesUtils.putInt(this, KeyConstant.KEY_COUNT_SCORE, productCarAdapter.getOrderGood().size());
        RxBus.getDefault().post(new ScoreCarChangeEvent());
    }

    @Override
    public void addToCarSuccess(String s) {

    }

    /**
     * The activity registers this callback on the adapter, and its handler refreshes the labels,
     * the price and the check-all box.
     */
    public interface OnGoodsChangeListener {

        void goodsChange();
    }
}
