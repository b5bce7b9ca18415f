/*
 * Starts payments through the WeChat and Alipay SDKs and reports each outcome to one stored
 * OnPayResult callback as a status code and message. One shared instance, built on the first
 * getInstance call, registers the WeChat app and subscribes on the main thread to PayEvent posts
 * on the RxBus, which carry the WeChat results. Alipay runs payV2 on a new thread and sends its
 * result map to mHandler, which turns it into a callback. Callers set the callback with onResult
 * before pay, and clearRxBus ends the WeChat subscription.
 */
package com.pelmeto.liao.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bramemex.mvp.rx.util.RxBus;

import com.alipay.sdk.app.PayTask;
import com.pelmeto.liao.event.PayEvent;
import com.pelmeto.liao.module.common.entity.PayObjBean;
import com.pelmeto.liao.module.common.entity.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

public class PayUtil {
    /**
     * Payment type codes: pay acts only on WXPAY and ALIPAY, and any other value does nothing.
     */
    public static int ALIPAY = 1;
    public static int ALIPAY_CODE = 2;
    public static int WXPAY_GONGZHONGHAO = 3;
    public static int WXPAY_CODE = 4;
    public static int WXPAY = 5;

    private static PayUtil payUtil;
    private IWXAPI msgApi;
    private Context mContext;
    /**
     * Message tag that lets mHandler tell an Alipay result apart from other messages.
     */
    private final int SDK_PAY_FLAG = 110;
    private OnPayResult onPayResult;
    private Disposable mDisposable;//注册rxbus发送的支付结果
    private PayUtil(Context context) {
        mContext = context;
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        msgApi.registerApp("YOUR_WX_APP_ID");

        //rx bus接受微信支付结果回调
        mDisposable = RxBus.getDefault().register(PayEvent.class, new Consumer<PayEvent>() {
            @Override
            public void accept(PayEvent payEvent) throws Exception {
                // Events that arrive before onResult has set a callback are dropped.
                if (onPayResult!=null){
                    onPayResult.onResult(payEvent.getStatus(),payEvent.getMsg());
                }
            }
        }, AndroidSchedulers.mainThread());
    }

    public void clearRxBus(){
        if (mDisposable!=null&&!mDisposable.isDisposed()){
            mDisposable.dispose();
        }
    }

    /**
     * Only the first context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static PayUtil getInstance(Context context) {
        if (payUtil == null){
            payUtil = new PayUtil(context);
        }
        return payUtil;
    }

    public interface OnPayResult {
        void onResult(int status,String msg);
    }

    /**
     * Replaces any earlier callback and returns this, so a call chain like
     * getInstance(ctx).onResult(cb).pay(type, obj) works.
     */
    public PayUtil onResult(OnPayResult onPayResult){
        this.onPayResult = onPayResult;
        return this;
    }

    public void pay(int payType, final PayObjBean payObj) {
        if (payType == WXPAY) {
            payWx(payObj);
        } else if (payType == ALIPAY) {
            payAlibaba(payObj);
        }
    }

    /**
     * Copies the signed order fields into a PayReq, and the result later comes back as a PayEvent.
     * On an older WeChat only a toast is shown and the callback never fires.
     */
    public void payWx(final PayObjBean payObj) {
        // 570425345: lowest WeChat API level that supports payment
        if (msgApi.getWXAppSupportAPI()>=570425345){
            PayReq req = new PayReq();
            req.appId = payObj.getAppid();
            req.partnerId = payObj.getPartnerid();
            req.prepayId = payObj.getPrepayid();
            req.packageValue = payObj.getMpackage();
            req.nonceStr = payObj.getNonce_str();
            req.timeStamp = payObj.getTimestamp();
            req.sign = payObj.getSign();
            msgApi.sendReq(req);
        }else {
            Toast.makeText(mContext,"当前微信版本不支付支付功能",Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // msg.obj is the map returned by payV2 in payAlibaba.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getMemo();
                    String resultStatus = payResult.getResultStatus();

                    // Status "9000" reports (0, "支付成功"). Any other status, null included, reports
                    // -2 with the memo text, because TextUtils.equals tolerates null.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (onPayResult != null) {
                            onPayResult.onResult(0,"支付成功");
                        }
                    } else {
                        if (onPayResult != null) {
                            onPayResult.onResult(-2,resultInfo);
                        }
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * The PayTask needs mContext to be an Activity. An empty order string ends the thread without
     * a message, so no callback fires.
     */
    public void payAlibaba(final PayObjBean payObj) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                if (!StringUtil.isEmpty(payObj.getOrderString())) {
                    PayTask alipay = new PayTask((Activity) mContext);
                    Map<String, String> result = alipay.payV2(payObj.getOrderString(), true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
