// Stand-in for the Alipay SDK PayTask: only new PayTask(Activity) and pay, which this app calls. No cashier is
// reached: the answer comes from PayTask.cashier, which by default reports that the user left without paying
// (resultStatus 6001). Tests may put another Cashier there.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** Answers one payment with an Alipay result string (resultStatus={..};memo={..};result={..}). */
    public interface Cashier {
        String pay(String orderInfo);
    }

    public static Cashier cashier = new Cashier() {
        @Override
        public String pay(String orderInfo) {
            return "resultStatus={6001};memo={用户中途取消};result={}";
        }
    };

    public PayTask(Activity activity) {
    }

    /** Blocks like the real SDK does, so call it off the main thread. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        return cashier.pay(orderInfo);
    }
}
