// Stand-in for the WeChat OpenSDK's PayReq (com.tencent.mm.opensdk.modelpay.PayReq, not on the class path
// here): the order fields the app hands to WeChat Pay. There is no WeChat app here to take it.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return 5;
    }
}
