// Stand-in for okrx2 ObservableBody: adapts an OkGo request to a cold RxJava 2 Observable of the converted body.
package com.lzy.okrx2.adapter;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.request.base.Request;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class ObservableBody<T> implements CallAdapter<T, Observable<T>> {

    /** Each subscription runs the call on the subscribing thread, emits the converted body once and completes; disposing cancels the call. */
    @Override
    public Observable<T> adapt(final Request<T, ?> request) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                final okhttp3.Call call = request.newCall();
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        call.cancel();
                    }
                });
                T body;
                try (okhttp3.Response response = call.execute()) {
                    body = request.getConverter().convertResponse(response);
                } catch (Throwable t) {
                    emitter.tryOnError(t);
                    return;
                }
                if (body == null) {
                    emitter.tryOnError(new NullPointerException("the converter returned null"));
                    return;
                }
                emitter.onNext(body);
                emitter.onComplete();
            }
        });
    }
}
