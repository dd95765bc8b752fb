// Stand-in for OkGo 3.x convert.Converter: turns the raw OkHttp response into the body.
package com.lzy.okgo.convert;

public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
