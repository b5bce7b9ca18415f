// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (not served by any registry): the
// WeChat API. See WXAPIFactory for what it answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
