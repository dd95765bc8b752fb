package com.bellerio.net;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellerio.bean.rsp.RspBase;

import io.reactivex.observers.DisposableObserver;

/**
 * The observer every request subscribes with: result_code "0" goes to onReqSucess, any other code to
 * onReqFail, which shows the server's err_msg.
 */
public class SimpleObsever<T> extends DisposableObserver<T> {

    public static final String CODE_SUCCESS = "0";

    @Override
    public void onNext(T t) {
        RspBase result = (RspBase) t;
        if (CODE_SUCCESS.equals(result.getResult_code())) {
            onReqSucess(t);
        } else {
            onReqFail(result);
        }
    }

    public void onReqSucess(T t) {
    }

    public void onReqFail(RspBase result) {
        ToastUtils.showShort(result.getErr_msg());
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.e(e);
    }

    @Override
    public void onComplete() {
    }
}
