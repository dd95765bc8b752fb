// Stand-in for WeChat OpenSDK modelbase.BaseResp: the WeChat app's answer; only errCode, which this app reads
// (0 done, -1 error, -2 cancelled by the user).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
