/*
 * Lets the user buy a VIP membership as a gift for another phone number, shown as one vlayout list
 * with four sections: recipient header, VIP plans, payment methods and tips. initData seeds the
 * header and payment list, then asks VipBuyToUserPresenter for plans and tips, which come back
 * through bindVipTypeList and bindVipTip. The recipient number is typed into the header or taken
 * from a picked contact via onActivityResult. Tapping pay runs a fixed chain: makeOrder, then
 * makeOrderSuccess requests a pay object, then getPayObjSuccess hands it to PayUtil. The chosen
 * plan and pay type are held in fields that the click handlers and bind callbacks overwrite.
 */
package com.pelmeto.liao.module.mine.view;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.base.BaseDelegateAdapter;
import com.pelmeto.liao.module.clg.entity.TipBean;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.presenter.PayPresenter;
import com.pelmeto.liao.module.common.view.CommonWebViewActivity;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.pelmeto.liao.module.home.entity.DelegateList;
import com.pelmeto.liao.module.mine.adapter.PayTypeAdapter;
import com.pelmeto.liao.module.mine.adapter.VipBuyToUserHeaderAdapter;
import com.pelmeto.liao.module.mine.adapter.VipBuyToUserTypeAdapter;
import com.pelmeto.liao.module.mine.adapter.VipTipAdapter;
import com.pelmeto.liao.module.mine.entity.PayTypeBean;
import com.pelmeto.liao.module.mine.entity.VipBuyTypeBean;
import com.pelmeto.liao.module.mine.presenter.VipBuyToUserPresenter;
import com.pelmeto.liao.module.mine.view.iface.IVipBuyToUserView;
import com.pelmeto.liao.utils.PayUtil;
import com.pelmeto.liao.utils.StringUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赠送VIP
 */
public class VipBuyToUserActivity extends BaseActivity
        implements IVipBuyToUserView, IOrderView, IPayView {

    /**
     * Section adapters keyed by the ITEM_* ids, so later code can fetch a section by id and cast
     * it back to its concrete adapter.
     */
    private DelegateList<DelegateAdapter.Adapter> mAdapters;
    private VipBuyToUserPresenter vipBuyToUserPresenter;
    private PayPresenter payPresenter;
    private final int ITEM_HEADER = 1;
    private final int ITEM_VIPTYPE = 4;
    private final int ITEM_PAYTYPE = 5;
    private final int ITEM_TIP = 8;

    private TextView priceTv;

    /**
     * Plan sent as "pid" when ordering; set by bindVipTypeList to the first plan, then replaced by
     * each tap on a plan.
     */
    private VipBuyTypeBean mVipBuyTypeBean;
    /**
     * Payment method sent as "pay_type"; initData sets it to WeChat before any tap, so an order
     * always has one.
     */
    private PayTypeBean mPayTypeBean;

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        setContentResId(R.layout.activity_vip_buy_to_user);
    }

    @Override
    protected void initView() {
        setTitleText("赠送好友VIP");
        setRightTvText("权益", Color.parseColor("#EB2F35"));

        priceTv = findViewById(R.id.priceTv);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // VirtualLayoutManager lets each section adapter lay out its rows with its own
        // LayoutHelper inside one RecyclerView.
        VirtualLayoutManager virtualLayoutManager = new VirtualLayoutManager(mContext);
        recyclerView.setLayoutManager(virtualLayoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // The shared pool keeps up to 20 recycled views of view type 0.
        viewPool.setMaxRecycledViews(0, 20);

        // The true flag tells DelegateAdapter that the sub-adapters keep consistent item view
        // types, which suits the shared pool above.
        DelegateAdapter delegateAdapter = new DelegateAdapter(virtualLayoutManager, true);

        mAdapters = new DelegateList<>();
        // initAdapter must fill mAdapters before getList is read, or the DelegateAdapter gets no
        // sections.
        initAdapter();
        delegateAdapter.addAdapters(mAdapters.getList());

        recyclerView.setAdapter(delegateAdapter);
    }

    private void initAdapter() {

        // 10dp converted to pixels, reused as the margin, padding and item spacing of the sections
        // below.
        int margin = ScreenUtils.dpToPxInt(mContext, 10);

        LinearLayoutHelper vipGradeHeaderHelper = new LinearLayoutHelper();
        vipGradeHeaderHelper.setMargin(0, margin, 0, margin);
        VipBuyToUserHeaderAdapter vipBuyToUserHeaderAdapter = new VipBuyToUserHeaderAdapter(mContext, vipGradeHeaderHelper, ITEM_HEADER);
        vipBuyToUserHeaderAdapter.setOnChildViewClickLisenter(new BaseDelegateAdapter.OnChildViewClickLisenter() {
            @Override
            public void onChildViewClick(View childView, Object itemData) {

                // Contacts can only be read once READ_CONTACTS is granted at runtime; the result
                // comes back to onActivityResult under GET_CONTACT.
                AndPermission.with(mContext)
                        .runtime()
                        .permission(Manifest.permission.READ_CONTACTS)
                        .onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                                startActivityForResult(intent, GET_CONTACT);
                            }
                        })
                        .onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast("需要 '联系人' 权限,请在系统设置中打开权限！");
                            }
                        })
                        .start();
            }
        });

        LinearLayoutHelper howUseHelper = new LinearLayoutHelper(margin);
        howUseHelper.setBgColor(Color.parseColor("#ffffff"));
        howUseHelper.setMargin(0, 0, 0, margin);
        howUseHelper.setPadding(0, 0, 0, margin);
        VipBuyToUserTypeAdapter vipBuyToUserTypeAdapter = new VipBuyToUserTypeAdapter(mContext, howUseHelper);
        vipBuyToUserTypeAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<VipBuyTypeBean>() {

            @Override
            public void onItemClick(View view, VipBuyTypeBean data) {

                // Entries with id -1 are skipped, so the extra row that bindVipTypeList puts at
                // index 0 never becomes the selected plan or changes the price.
                if (data.getId() != -1) {
                    //选择充值类型
                    mVipBuyTypeBean = data;
                    // The price label is the yuan sign followed by the plan price, e.g. price 30
                    // shows "￥30".
                    priceTv.setText("￥" + mVipBuyTypeBean.getPrice());
                }
            }
        });

        LinearLayoutHelper payTypeHelper = new LinearLayoutHelper(1);
        PayTypeAdapter payTypeAdapter = new PayTypeAdapter(mContext, payTypeHelper);
        payTypeAdapter.setOnItemClickListener(new BaseDelegateAdapter.OnItemClickListener<PayTypeBean>() {
            @Override
            public void onItemClick(View view, PayTypeBean data) {

                //选择支付方式
                mPayTypeBean = data;
            }
        });

        // Unlike the other sections, no LayoutHelper is passed here.
        VipTipAdapter vipTipAdapter = new VipTipAdapter(mContext, ITEM_TIP);

        // Each adapter is stored under the id that initData, onClickEvent and the bind callbacks
        // later use to fetch it.
        mAdapters.addBean(ITEM_HEADER, vipBuyToUserHeaderAdapter);
        mAdapters.addBean(ITEM_VIPTYPE, vipBuyToUserTypeAdapter);
        mAdapters.addBean(ITEM_PAYTYPE, payTypeAdapter);
        mAdapters.addBean(ITEM_TIP, vipTipAdapter);

    }

    @Override
    protected void initEvent() {
        findViewById(R.id.payBtnTv).setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // Presenters are built here, after initView, because their callbacks write into the
        // section adapters that initView created.
        vipBuyToUserPresenter = new VipBuyToUserPresenter(this, this);
        payPresenter = new PayPresenter(this, this);

        ((VipBuyToUserHeaderAdapter) mAdapters.getBean(ITEM_HEADER)).changeData("");

        ArrayList<PayTypeBean> payList = new ArrayList<>();
        // An entry with type -1 and no label goes first in the payment list, before the real
        // methods.
        payList.add(new PayTypeBean(-1, "", 0));

        // WeChat is shown checked and stored in mPayTypeBean, so an order placed without tapping a
        // method pays by WeChat.
        mPayTypeBean = new PayTypeBean(PayUtil.WXPAY, "微信", R.drawable.icon_wx_pay).setChecked(true);
        payList.add(mPayTypeBean);
        // Alipay is only offered when the application says it is enabled.
        if (AppApplication.getInstance().isEnableAliPay()) {
            payList.add(new PayTypeBean(PayUtil.ALIPAY, "支付宝", R.drawable.icon_zfb_pay));
        }

        ((PayTypeAdapter) mAdapters.getBean(ITEM_PAYTYPE)).addData(payList);

        // Both requests are sent at once; their answers fill the plan and tip sections through the
        // bind callbacks.
        vipBuyToUserPresenter.getVipTypeList();
        vipBuyToUserPresenter.getVipTip();
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.payBtnTv:

                // The number is read from the header adapter at tap time, so it covers both typed
                // input and a picked contact.
                String phone = ((VipBuyToUserHeaderAdapter) mAdapters.getBean(ITEM_HEADER)).getPhone();
                if (!StringUtil.isEmpty(phone)) {
                    HashMap<String, Object> parmas = new HashMap<>();
                    // The order carries the selected plan id, product type 1 and the recipient
                    // number; success continues in makeOrderSuccess.
                    parmas.put("pid", mVipBuyTypeBean.getId());
                    parmas.put("product_type", 1);
                    parmas.put("gift_mobile", phone);
                    payPresenter.makeOrder(parmas);

                } else {
                    showToast("请填写赠送的手机号码！");
                }

                break;

            case R.id.rightTv:
                // The right toolbar text opens the shared web page with the VIP benefits string as
                // its title.
                startActivity(new Intent(mContext, CommonWebViewActivity.class).putExtra("KEY_TITLE", getString(R.string.vip_quanyi)));
                break;
        }
    }

    @Override
    public void bindVipTypeList(ArrayList<VipBuyTypeBean> list) {
        // The first real plan is checked and priced before the extra entry is inserted, so with 3
        // plans the checked one ends up at index 1 of 4.
        if (list.size() > 0) {
            list.get(0).setChecked(true);
            mVipBuyTypeBean = list.get(0);
            priceTv.setText("￥" + mVipBuyTypeBean.getPrice());
        }
        // This id -1 entry is the one the plan click handler ignores.
        VipBuyTypeBean bean = new VipBuyTypeBean();
        bean.setId(-1);
        list.add(0, bean);
        ((VipBuyToUserTypeAdapter) mAdapters.getBean(ITEM_VIPTYPE)).changeData(list);
    }

    @Override
    public void bindVipTip(TipBean tipBean) {
        ((VipTipAdapter) mAdapters.getBean(ITEM_TIP)).changeData(tipBean);
    }

    @Override
    public void makeOrderSuccess(OrderBean data) {

        // Second step of payment: the server order id and the chosen pay type are sent to get the
        // payment object.
        HashMap<String, Object> parmas = new HashMap<>();
        parmas.put("order_id", data.getOrder_id());
        parmas.put("pay_type", mPayTypeBean.getType());
        payPresenter.getPayObj(parmas);
    }

    @Override
    public void makeOrderFail(int code, String message) {
        showToast(message);
    }

    @Override
    public void getPayObjSuccess(int payMethod, PayObjBean data) {

        // PayUtil runs the payment for the method the server returned and reports back through
        // onResult.
        PayUtil.getInstance(mContext)
                .onResult(new PayUtil.OnPayResult() {
                    @Override
                    public void onResult(int code, String msg) {

                        // Only result code 0 counts as a gift success; any other code shows the
                        // payment failure toast.
                        if (code == 0) {
                            showToast("赠送成功!");
                        } else {
                            showToast("支付失败！");
                        }
                    }
                })
                .pay(payMethod, data);
    }

    @Override
    public void getPayObjFail(int code, int flag, String message) {
        showToast(message);
    }

    /**
     * 选择联系人的请求码
     **/
    public final int GET_CONTACT = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result of the contact picker started in initAdapter is handled; all
        // other results go straight to super.
        if (RESULT_OK == resultCode && requestCode == GET_CONTACT) {
            if (resultCode == RESULT_OK) {
                Uri result = intent.getData();
                // The returned contact URI is queried for the picked contact's row, which
                // moveToFirst then positions on.
                Cursor cursor = managedQuery(result, null, null, null, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    //获取联系人手机号码
                    String phone = getContactPhone(cursor);
                    ((VipBuyToUserHeaderAdapter) mAdapters.getBean(ITEM_HEADER)).changeData(phone);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returns the picked contact's number, or an empty string when the contact has no phone number
     * or no phone row of type 2.
     */
    private String getContactPhone(Cursor cursor) {
        // HAS_PHONE_NUMBER is read first so the Phone table is only queried for contacts that have
        // a number.
        int phoneColumn = cursor.getColumnIndex(ContactsContract.Contacts.Photo.HAS_PHONE_NUMBER);
        int phoneNum = cursor.getInt(phoneColumn);
        String result = "";
        if (phoneNum > 0) {
            // 获得联系人的ID号
            int idColumn = cursor.getColumnIndex(ContactsContract.Contacts._ID);
            // The contact _ID links the contact row to its rows in the Phone data table.
            String contactId = cursor.getString(idColumn);
            // 获得联系人手机号码
            Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
            if (phone.moveToFirst()) {
                // Every phone row of the contact is scanned; when several have type 2, the last
                // one scanned is returned.
                for (; !phone.isAfterLast(); phone.moveToNext()) {
                    int index = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int typeindex = phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                    int phone_type = phone.getInt(typeindex);
                    String phoneNumber = phone.getString(index);
                    switch (phone_type) {
                        case 2:
                            result = phoneNumber;
                            break;
                    }
                }
                if (!phone.isClosed()) {
                    phone.close();
                }
            }
        }
        return result;
    }
}
