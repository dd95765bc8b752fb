// Stand-in for OkGo 3.x request.base.Request: only params, converter, adapt and execute, which this app calls,
// plus newCall/getConverter for the adapters. Every call goes through one shared OkHttpClient (default proxy
// selection, so the http.proxyHost/http.proxyPort system properties apply).
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.adapter.CallAdapter;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public abstract class Request<T, R extends Request> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    protected final String mUrl;
    /** Params without null values, in insertion order. */
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    private Converter<T> mConverter;

    protected Request(String url) {
        mUrl = url;
    }

    protected abstract okhttp3.Request build();

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) mParams.put(e.getKey(), e.getValue());
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        mConverter = converter;
        return (R) this;
    }

    public Converter<T> getConverter() {
        return mConverter;
    }

    /** A new, not yet started OkHttp call for this request. */
    public Call newCall() {
        return CLIENT.newCall(build());
    }

    public <E> E adapt(CallAdapter<T, E> adapter) {
        return adapter.adapt(this);
    }

    /**
     * Calls onStart on the main thread, then sends the request from there; the callback converts the response on
     * an OkHttp thread and hears, on the main thread, onSuccess or onError, then onFinish. Takes any Callback
     * because callers may name no type argument.
     */
    @SuppressWarnings("unchecked")
    public void execute(Callback<?> callback) {
        final Callback<Object> cb = (Callback<Object>) callback;
        final Request<Object, ?> self = (Request<Object, ?>) this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onStart(self);
                newCall().enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        finish(cb, new Response<>(null, e));
                    }

                    @Override
                    public void onResponse(Call call, okhttp3.Response rsp) {
                        Response<Object> result;
                        try {
                            result = new Response<>(cb.convertResponse(rsp), null);
                        } catch (Throwable t) {
                            result = new Response<>(null, t);
                        } finally {
                            rsp.close();
                        }
                        finish(cb, result);
                    }
                });
            }
        });
    }

    private static void finish(final Callback<Object> cb, final Response<Object> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) cb.onSuccess(result);
                else cb.onError(result);
                cb.onFinish();
            }
        });
    }
}
