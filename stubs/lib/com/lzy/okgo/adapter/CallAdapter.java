// Stand-in for OkGo 3.x adapter.CallAdapter: turns a request into what adapt returns (see okrx2 ObservableBody).
package com.lzy.okgo.adapter;

import com.lzy.okgo.request.base.Request;

public interface CallAdapter<T, R> {
    R adapt(Request<T, ?> request);
}
