/*
 * Has no layout: onCreate and onNewIntent pass the launching intent to the WeChat SDK's
 * handleIntent, which calls back onReq or onResp on this activity. onResp finishes the screen for
 * every response type, so the screen lives for one result.
 */
package com.pelmeto.liao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.constant.KeyConstants;
import com.pelmeto.liao.event.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with the result of a payment. The result goes on as a PayEvent (for
 * PayUtil) and as the wxpay_success / _cancel / _fail broadcast (for the older screens).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api is kept in a field so onNewIntent can reuse it for a later intent.
        api = WXAPIFactory.createWXAPI(this, KeyConstants.WXPAY_APPID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    /** errCode 0 is paid, -2 cancelled by the user, any other a failure. */
    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are passed on; any other type just closes the screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.getDefault().post(new PayEvent(resp.errCode, resp.errStr));
            String action = resp.errCode == BaseResp.ErrCode.ERR_OK ? KeyConstants.ACTION_WXPAY_SUCCESS
                    : resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? KeyConstants.ACTION_WXPAY_CANCEL
                    : KeyConstants.ACTION_WXPAY_FAIL;
            // The broadcast is a plain intent with no extras, so receivers learn only the outcome;
            // errCode and errStr travel on the PayEvent.
            sendBroadcast(new Intent(action));
        }
        finish();
    }
}
