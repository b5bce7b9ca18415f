// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (not served by any registry). The
// IWXAPI it makes answers as on a device without WeChat installed: registerApp and sendReq return
// false, so no payment is ever made (the order stays unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
