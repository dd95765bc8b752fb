// Stand-in for OkGo 3.x PostRequest: a POST whose params go in a form body (UTF-8).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request build() {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : mParams.entrySet()) body.add(e.getKey(), e.getValue());
        return new okhttp3.Request.Builder().url(mUrl).post(body.build()).build();
    }
}
