// Stand-in for WeChat OpenSDK WXAPIFactory and the IWXAPI it makes. No WeChat app is reached: sendReq(PayReq)
// answers as WeChat would, by starting the calling app's <package>.wxapi.WXPayEntryActivity with the answer in the
// intent; handleIntent there hands it over as a PayResp. The answer's errCode comes from WXAPIFactory.cashier,
// by default -2 (the user cancelled). Tests may put another Cashier there.
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    /** Answers one payment request with the errCode of its PayResp. */
    public interface Cashier {
        int pay(PayReq req);
    }

    public static Cashier cashier = new Cashier() {
        @Override
        public int pay(PayReq req) {
            return -2;
        }
    };

    private static final String EXTRA_ERR_CODE = "_wxapi_payresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) return false;
                PayReq pay = (PayReq) req;
                String pkg = context.getPackageName();
                Intent intent = new Intent()
                        .setComponent(new ComponentName(pkg, pkg + ".wxapi.WXPayEntryActivity"))
                        .putExtra(EXTRA_ERR_CODE, cashier.pay(pay))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERR_CODE)) return false;
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
