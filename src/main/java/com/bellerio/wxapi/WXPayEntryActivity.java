/*
 * Receives WeChat's callback. onCreate hands the launching intent to the SDK, which calls back
 * onReq or onResp on this activity. onResp posts the response on the default EventBus and closes
 * the screen. onReq ignores requests.
 */
package com.bellerio.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bellerio.config.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with the payment result; the result goes on EventBus to DialogPayFragment.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        // Without this call neither onReq nor onResp would run, and the screen would stay open.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // The whole BaseResp is posted, so subscribers receive it by its class and check the
        // result themselves.
        EventBus.getDefault().post(resp);
        // The activity has no layout and finishes once the result is posted.
        finish();
    }
}
