/*
 * Confirms and pays for a meeting ticket order. The ticket comes from the launching intent, and
 * two requests go out through MeetingTicketOrderPresenter: one for the meeting detail and one for
 * the reductions. Their answers arrive in bindMeetingDetail and bindTicketShareRedection, and the
 * second one sets resultMoney, the payable amount that gates ordering and is handed to the invoice
 * screen. Buying sends a Gson-built order through PayNewPresenter.makeOrder, then makeOrderSuccess
 * offers a pay-method dialog, then getPayObj, then getPayObjSuccess runs PayUtil and navigates on
 * success. Invoice state is shared between the switch listener (needFapiao) and onActivityResult
 * (mFapiaoBean), and both must be set for an invoice to go with the order.
 */
package com.pelmeto.liao.module.meeting.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.ScreenUtils;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelmeto.liao.R;
import com.pelmeto.liao.base.AppApplication;
import com.pelmeto.liao.constant.KeyConstant;
import com.pelmeto.liao.module.common.entity.OrderBean;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.presenter.PayNewPresenter;
import com.pelmeto.liao.module.common.view.iface.IOrderView;
import com.pelmeto.liao.module.common.view.iface.IPayView;
import com.pelmeto.liao.module.home.entity.FapiaoBean;
import com.pelmeto.liao.module.home.entity.OderParams;
import com.pelmeto.liao.module.home.entity.ProductCarBean;
import com.pelmeto.liao.module.home.entity.TicketBean;
import com.pelmeto.liao.module.home.view.MeetingLivingActivity;
import com.pelmeto.liao.module.meeting.entity.InvestmentMeeting;
import com.pelmeto.liao.module.meeting.presenter.MeetingTicketOrderPresenter;
import com.pelmeto.liao.module.meeting.view.iface.IMeetingTicketOrderView;
import com.pelmeto.liao.module.mine.view.MyMeetingActivity;
import com.pelmeto.liao.utils.PayUtil;
import com.pelmeto.liao.utils.ShareUtils;
import com.pelmeto.liao.utils.StringUtil;
import com.pelmeto.liao.wiget.ActionSheetPayDialog;
import com.pelmeto.liao.wiget.CenterImageSpan;
import com.pelmeto.liao.wiget.SwitchButton;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门票确认订单界面
 */
public class TicketOrderDetailNewActivity extends BaseActivity implements IMeetingTicketOrderView, IPayView, IOrderView {
    /**
     * Meeting id read from the "KEY_ID" extra; it is the "id" in every request and is forwarded to
     * the share, questionnaire and post-payment screens.
     */
    private String articleId;
    private MeetingTicketOrderPresenter meetingTicketOrderPresenter;
    private PayNewPresenter payNewPresenter;
    private TicketBean ticketBean;
    private InvestmentMeeting mInvestmentMeeting;

    /**
     * Mirrors the switch only; an invoice is attached in commintOrder only when this is true and
     * mFapiaoBean is also non-null.
     */
    private boolean needFapiao = false;  //是否需要发票
    /**
     * Stays null until a reduction response is parsed, and the buy click is ignored while it is
     * empty, so no order can be made before the price is known.
     */
    private String resultMoney;//门票需要付款的金额
    private FapiaoBean mFapiaoBean;//发票对象
    /**
     * Request code that onActivityResult matches to accept the invoice screen's result.
     */
    private int REFRESH_INVOICE = 100;//发票界面请求码

    @Override
    protected void init() {
        setToolBarResId(LAYOUT_DEFAULT, R.color.white);
        // Read before the layout is set so the later load methods can use it as the meeting id.
        articleId = getIntent().getStringExtra("KEY_ID");
        setContentResId(R.layout.activity_ticket_order_detail_new);
        setCanBack(false);
    }

    @Override
    protected void initView() {
        setTitleText("确认会议订单");
        meetingTicketOrderPresenter = new MeetingTicketOrderPresenter(this, this);
        payNewPresenter = new PayNewPresenter(this, this);
        SwitchButton switchButton = (SwitchButton) findViewById(R.id.switchBtn);
        // Turning the switch off only hides the invoice panel and keeps mFapiaoBean, so turning it
        // back on restores the earlier invoice without re-entering it.
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                needFapiao = isChecked;
                if (isChecked) {
                    findViewById(R.id.fapiaoLl).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.fapiaoLl).setVisibility(View.GONE);
                }
            }
        });
        // Prefills the email only for a logged-in user; the field stays editable and commintOrder
        // reads whatever it holds at submit time.
        if (AppApplication.getInstance().isLogin()) {
            EditText emailEt = (EditText) findViewById(R.id.emailEt);
            emailEt.setText(AppApplication.getInstance().getUserInfoBean().getEmail());
        }
    }

    @Override
    protected void initEvent() {
        // The activity is the click listener for both views, and onClickEvent dispatches on the
        // view id.
        findViewById(R.id.rl_fapiao).setOnClickListener(this);
        findViewById(R.id.tv_buyTicket).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The ticket price shown here is temporary: bindTicketShareRedection overwrites priceTv
        // with the payable amount once reductions arrive.
        ticketBean = (TicketBean) getIntent().getSerializableExtra(KeyConstant.KEY_BEAN);
        if (ticketBean != null) {
            ((TextView) findViewById(R.id.ticketTitleTv)).setText(ticketBean.getTitle());
            ((TextView) findViewById(R.id.priceTv)).setText("￥" + ticketBean.getPrice());
            ((TextView) findViewById(R.id.ticketCountTv)).setText("数量: " + ticketBean.getVoteNum() + "张");
        }
        // Both requests are fired without waiting for each other, and their results come back
        // separately through the two bind callbacks.
        loadMeetingDetail();
        loadJianmianMsg();
    }

    //返回时重新获取减免信息，如果需要
    @Override
    protected void onResume() {
        super.onResume();
        if (mInvestmentMeeting != null) {
            // Reductions are re-requested only after meeting detail has been bound, so returning
            // from the share or questionnaire screens refreshes the amounts without repeating
            // initData's first request while detail is still pending.
            loadJianmianMsg();
        }
    }

    //获取减免信息
    private void loadJianmianMsg() {
        // Sends the meeting id, ticket id and ticket count so the reductions are worked out for
        // this exact quantity.
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", articleId);
        params.put("ticket_id", ticketBean.getId());
        params.put("quantity", ticketBean.getVoteNum());
        meetingTicketOrderPresenter.getJianMianMsg(params);
    }

    //加载会议信息
    private void loadMeetingDetail() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", articleId);
        meetingTicketOrderPresenter.getMeetingDetail(params);
    }

    //初始化会议信息
    private void bindMeetingData() {
        Glide.with(mContext).load(StringUtil.addPrestrIf(mInvestmentMeeting.getImg_url()))
                .into((ImageView) findViewById(R.id.imageIv));
        ((TextView) findViewById(R.id.categoryTv)).setText(mInvestmentMeeting.getCategory_name());
        ((TextView) findViewById(R.id.timeTv)).setText(mInvestmentMeeting.getTime());
        ((TextView) findViewById(R.id.addressTv)).setText(mInvestmentMeeting.getLocation());
        // For getIs_sys() == 1 the title gets two leading spaces; the span covers only index 0,
        // replacing the first space with a 30x15 dp badge, and the second space keeps the badge
        // apart from the text.
        if (mInvestmentMeeting.getIs_sys() == 1) {
            SpannableString sb = new SpannableString("  " + mInvestmentMeeting.getTitle());
            Drawable d = mContext.getResources().getDrawable(R.drawable.m_i_gf);
            d.setBounds(0, 0, ScreenUtils.dpToPxInt(mContext, 30)
                    , ScreenUtils.dpToPxInt(mContext, 15));
            CenterImageSpan span = new CenterImageSpan(d);
            sb.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) findViewById(R.id.titleTv)).setText(sb);
        } else {
            ((TextView) findViewById(R.id.titleTv)).setText(mInvestmentMeeting.getTitle());
        }
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.rl_fapiao:
                // Passes the current payable amount and any invoice already filled in so the
                // invoice screen can prefill; resultMoney is still null if reductions have not
                // arrived. The result comes back in onActivityResult under REFRESH_INVOICE.
                startActivityForResult(new Intent(this, InvoiceNewActivity.class)
                        .putExtra(KeyConstant.KEY_INVOICE_MONEY, resultMoney)
                        .putExtra(KeyConstant.KEY_BEAN, mFapiaoBean), REFRESH_INVOICE);
                break;
            case R.id.tv_buyTicket:
                if (!StringUtil.isEmpty(resultMoney) && ticketBean != null) {
                    commintOrder();
                }
                break;
            // Same temp-page clearing as the hardware back key in onKeyDown.
            case R.id.backLL:
                AppApplication.getInstance().clearTempPage();
                break;
        }
    }

    //生成订单
    private void commintOrder() {
        // OderGood and CarOrder are built through productCarBean.new because they are inner
        // classes that need an enclosing ProductCarBean instance.
        ProductCarBean productCarBean = new ProductCarBean();
        // The order nests one goods item (ticket id and quantity) inside one CarOrder, inside the
        // order list of OderParams with type 4, all serialized by Gson into the single "obj"
        // parameter.
        ProductCarBean.OderGood goodItem = productCarBean.new OderGood();
        goodItem.setId(ticketBean.getId());
        goodItem.setQuantity(ticketBean.getVoteNum());
        ArrayList<ProductCarBean.OderGood> goodsList = new ArrayList<>();
        goodsList.add(goodItem);
        ProductCarBean.CarOrder carOrder = productCarBean.new CarOrder();
        carOrder.setGoodsList(goodsList);
        // If the switch is on but no invoice was filled in, the order goes without invoice fields.
        if (needFapiao && mFapiaoBean != null) {
            carOrder.setNeed_invoice(1);
            carOrder.setInvoiceInfo(mFapiaoBean);
        }
        // nullStrToEmpty ensures a string is sent even when the field is blank.
        carOrder.setEmail(StringUtil.nullStrToEmpty(((EditText)
                findViewById(R.id.emailEt)).getText().toString()));
        ArrayList<ProductCarBean.CarOrder> orderList = new ArrayList<>();
        orderList.add(carOrder);
        OderParams oderParams = new OderParams();
        oderParams.setType(4);
        oderParams.setOrderList(orderList);
        HashMap<String, Object> params = new HashMap<>();
        params.put("obj", new Gson().toJson(oderParams));
        payNewPresenter.makeOrder(params);
    }

    @Override
    public void bindTicketShareRedection(Object obj) {
        try {
            // optInt returns 0 for any missing key, so a reply lacking a reduction field hides
            // that row and counts as no reduction.
            JSONObject object = new JSONObject(obj.toString());
            int hasShare = object.optInt("has_share");
            int hasQuestionaire = object.optInt("has_questionaire");
            int shareReduction = object.optInt("share_reduction");
            int questionaireReduction = object.optInt("questionaire_reduction");
            int getPoint = object.optInt("get_point");
            int reductionTotal = object.optInt("reduction_total");
            //分享减免
            if (shareReduction != 0) {
                findViewById(R.id.shareLl).setVisibility(View.VISIBLE);
                if (hasShare == 1) {
                    ((TextView) findViewById(R.id.shareTip)).setText("已减");
                    ((TextView) findViewById(R.id.shareMoneyTv)).setText("￥" + shareReduction);
                    findViewById(R.id.shareBtnTv).setVisibility(View.GONE);
                } else {
                    ((TextView) findViewById(R.id.shareTip)).setText("分享可减");
                    ((TextView) findViewById(R.id.shareMoneyTv)).setText("￥" + shareReduction);
                    findViewById(R.id.shareBtnTv).setVisibility(View.VISIBLE);
                    // Shares the meeting id with type 26 to WeChat; when the user comes back,
                    // onResume reloads reductions so the row can flip to the applied state.
                    findViewById(R.id.shareBtnTv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (ticketBean != null) {
                                HashMap<String, Object> params = new HashMap<>();
                                params.put("id", articleId);
                                params.put("type", 26);
                                ShareUtils.getInstance().shareToPlatform(TicketOrderDetailNewActivity.this, params, Wechat.NAME);
                            }
                        }
                    });
                }
            } else {
                findViewById(R.id.shareLl).setVisibility(View.GONE);
            }

            //需求减免
            if (questionaireReduction != 0) {
                findViewById(R.id.xuqiuLl).setVisibility(View.VISIBLE);
                if (hasQuestionaire == 1) {
                    ((TextView) findViewById(R.id.xuqiuTipTv)).setText("已减");
                    ((TextView) findViewById(R.id.xuqiuMoneyTv)).setText("￥" + questionaireReduction);
                    findViewById(R.id.xuqiuBtnTv).setVisibility(View.GONE);

                } else {
                    ((TextView) findViewById(R.id.xuqiuTipTv)).setText("填写可减");
                    ((TextView) findViewById(R.id.xuqiuMoneyTv)).setText("￥" + questionaireReduction);
                    findViewById(R.id.xuqiuBtnTv).setVisibility(View.VISIBLE);
                    // Opens the questionnaire screen for this meeting; the reductions refresh in
                    // onResume on return.
                    findViewById(R.id.xuqiuBtnTv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(mContext, MeetingXuqiuActivity.class)
                                    .putExtra("KEY_ID", articleId));
                        }
                    });
                }
            } else {
                findViewById(R.id.xuqiuLl).setVisibility(View.GONE);
            }
            ((TextView) findViewById(R.id.jifenTv)).setText("付款后送" + getPoint + "积分");
            ((TextView) findViewById(R.id.yijianTv)).setText("已减￥" + reductionTotal);
            // Payable amount is the total price minus the combined reduction, rounded to 2 places
            // with ROUND_HALF_UP. For example, 100 minus 30 gives "70.00";
            // 99.5 minus 120 gives -20.50, which is clamped to "0.00" below.
            BigDecimal resultPrice = new BigDecimal(ticketBean.getTotalPrice()).
                    subtract(new BigDecimal(reductionTotal)).setScale(2, BigDecimal.ROUND_HALF_UP);
            // Both tv_total and priceTv then show the clamped payable amount, replacing the ticket
            // price set in initData.
            if (resultPrice.doubleValue() >= 0) {
                resultMoney = resultPrice.toString();
            } else {
                resultMoney = "0.00";
            }
            ((TextView) findViewById(R.id.tv_total)).setText("￥" + resultMoney);
            ((TextView) findViewById(R.id.priceTv)).setText("￥" + resultMoney);
        } catch (JSONException e) {
            // On malformed JSON the error is only printed and resultMoney keeps its previous
            // value, so buying stays blocked if no reply has ever parsed.
            e.printStackTrace();
        }
    }

    @Override
    public void bindMeetingDetail(ArrayList<InvestmentMeeting> datas) {
        // Only the first meeting is used; a null or empty list leaves mInvestmentMeeting null,
        // which also stops onResume from reloading reductions.
        if (datas != null && datas.size() > 0) {
            this.mInvestmentMeeting = datas.get(0);
            bindMeetingData();
        }
    }

    @Override
    public void getPayObjSuccess(int type, PayObjBean bean) {
        if (bean != null) {
            // Registers the result callback, then starts payment with the type passed in by the
            // presenter; the callback's own type parameter shadows that outer type.
            PayUtil.getInstance(mContext).onResult(new PayUtil.OnPayResult() {
                @Override
                public void onResult(int type, String msg) {
                    // Result 0 clears temp pages and finishes this screen after opening the next
                    // one; any other result only shows the message and leaves the order page open
                    // for another try.
                    if (type == 0) {//成功
                        AppApplication.getInstance().clearTempPage();
                        // A KEY_TYPE extra of 1 opens the live meeting page, and anything else,
                        // including a missing extra, opens the sign-up feedback page; both get the
                        // same meeting id.
                        if (getIntent().getIntExtra("KEY_TYPE", 0) == 1) {
                            startActivity(new Intent(TicketOrderDetailNewActivity.this,
                                    MeetingLivingActivity.class).putExtra("KEY_ID",
                                    getIntent().getStringExtra("KEY_ID")));
                        } else {
                            startActivity(new Intent(mContext, SignUpFeedbackNewActivity.class)
                                    .putExtra("KEY_ID", articleId));
                        }
                        finish();
                    } else {
                        showToast(msg);
                    }
                }
            }).pay(type, bean);
        }
    }

    @Override
    public void getPayObjFail(int errorCode, int status, String msg) {
        // Pay-object failures only show the server message and leave the order page as it is.
        showToast(msg);
    }

    //下单成功
    @Override
    public void makeOrderSuccess(final OrderBean orderBean) {
        if (orderBean != null) {
            // Each successful order shows a fresh pay-method dialog; the tapped index is sent as
            // pay_type with the order id, and the answer arrives in getPayObjSuccess or
            // getPayObjFail.
            new ActionSheetPayDialog(mContext).builder().setTitle("请选择支付方式")
                    .setOnItemClickListener(new ActionSheetPayDialog.OnItemClickListener() {
                        @Override
                        public void onItemClickListener(int index) {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("order_id", orderBean.getOrder_id());
                            params.put("pay_type", index);
                            payNewPresenter.getPayObj(params);
                        }
                    }).show();
        }
    }

    //下单失败
    @Override
    public void makeOrderFail(int errorCode, String msg) {
        // For error code 2 the screen clears temp pages, opens MyMeetingActivity and finishes; the
        // message toast is shown for every error code.
        if (errorCode == 2) {
            AppApplication.getInstance().clearTempPage();
            startActivity(new Intent(this, MyMeetingActivity.class));
            finish();
        }
        showToast(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Clears temp pages before the default back handling, matching the backLL click.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppApplication.getInstance().clearTempPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result leaves the current invoice untouched; an OK result with no bean
        // resets the label to the fill-in prompt and clears the stored invoice.
        if (resultCode == RESULT_OK && requestCode == REFRESH_INVOICE) {
            mFapiaoBean = (FapiaoBean) data.getSerializableExtra(KeyConstant.KEY_BEAN);
            if (mFapiaoBean != null) {
                ((TextView) findViewById(R.id.tv_fapiao_title)).setText(mFapiaoBean.getInvoice_title());
            } else {
                ((TextView) findViewById(R.id.tv_fapiao_title)).setText("如需开具发票请填写");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
