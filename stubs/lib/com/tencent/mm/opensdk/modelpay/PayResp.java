// Stand-in for WeChat OpenSDK modelpay.PayResp: the answer to a PayReq, naming its prepay order.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
