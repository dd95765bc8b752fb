/*
 * Runs an Alipay payment off the main thread and reports the outcome. pay calls PayTask.pay on a
 * new thread and wraps the returned string in an SDK_PAY_FLAG message for mHandler, and
 * handleMessage parses it with ZfbPayReturn. Status 9000 calls paySucess; any other status shows a
 * toast and calls payFail. Listener calls run on mHandler's thread, not on the worker thread.
 */
package com.bellerio.util.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * <p>
 * --------------
 * 功    能：支付宝支付
 */

public class ZfbPay {

    private PayResultListener listener;


    public interface PayResultListener {
        void paySucess();

        void payFail(String... msg);
    }

    /**
     * Held weakly; pay reads it only when the worker thread runs.
     */
    private WeakReference<Activity> mContext;

    public ZfbPay(Activity activity, PayResultListener listener) {
        mContext = new WeakReference<Activity>(activity);
        this.listener = listener;
    }

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs ZfbPay, and
     * results are delivered on that thread.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    ZfbPayReturn payResult = new ZfbPayReturn((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus picks the branch; TextUtils.equals treats a null status as
                    // unequal, so a null status falls through to the generic failure toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        if (listener != null) {
                            listener.paySucess();
                        }
                    } else {
                        // 支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showShort("支付结果确认中");
                        } else if ("6001".equals(resultStatus))
                            ToastUtils.showShort("取消支付");
                        else {
                            ToastUtils.showShort("支付失败");
                        }

                        if (listener != null) {
                            // Called with no arguments, so msg is an empty array for every
                            // failure.
                            listener.payFail();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    ToastUtils.showShort("检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext.get());
                // Blocks this worker thread until the SDK returns its result string.
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result back to the Looper thread, so the toasts and listener calls
                // happen there.
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
