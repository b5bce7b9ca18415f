// Stand-in for the old WeChat SDK package com.tencent.mm.sdk (not served by any registry): a
// WeChat Pay request, filled in by the code from the server's order.
package com.tencent.mm.sdk.modelpay;

public class PayReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
