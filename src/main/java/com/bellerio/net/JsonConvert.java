/*
 * A converter for OkGo that turns an OkHttp response into T. The target is a Class or Type given
 * to the constructor, or read from the class's generic interface. String, JSONObject and JSONArray
 * targets read the whole body as text. Other targets are streamed through a Gson JsonReader into
 * Convert.fromJson, and the response is then closed.
 */
package com.bellerio.net;

import com.google.gson.stream.JsonReader;
import com.lzy.okgo.convert.Converter;
import com.bellerio.bean.rsp.RspBase;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/** <p>描述：解析json</p>
 * 可直接解析成String，JSONObject，JSONArray，Bean<br>
 */
public class JsonConvert<T> implements Converter<T> {

    /**
     * type takes priority over clazz. When neither is set, convertResponse fills in type on its
     * first call and reuses it afterwards.
     */
    private Type type;
    private Class<T> clazz;

    public JsonConvert() {
    }

    public JsonConvert(Type type) {
        this.type = type;
    }

    public JsonConvert(Class<T> clazz) {
        this.clazz = clazz;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // When clazz is set, as with the RspBase.class that Api passes, the response goes straight
        // to parseClass.
        if (type == null) {
            if (clazz == null) {
                // The type argument of the first generic interface of the runtime class becomes
                // the target and is kept in type.
                Type genType = getClass().getGenericInterfaces()[0];
                type = ((ParameterizedType) genType).getActualTypeArguments()[0];
            } else return parseClass(response, clazz);
        }
        // A parameterized type such as RspBase<X> is sent to parseParameterizedType, a plain Class
        // to parseClass, and any other Type to parseType.
        if (type instanceof ParameterizedType) {
            return parseParameterizedType(response, (ParameterizedType) type);
        } else if (type instanceof Class) {
            return parseClass(response, (Class<?>) type);
        } else {
            return parseType(response, type);
        }
    }

    private T parseClass(Response response, Class<?> rawType) throws Exception {
        T t = null;
        // A null class or a null body gives null instead of an exception.
        if (rawType == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        if (rawType == String.class) {
            //noinspection unchecked
            t = (T) body.string();
        } else if (rawType == JSONObject.class) {
            //noinspection unchecked
            t = (T) new JSONObject(body.string());
        } else if (rawType == JSONArray.class) {
            //noinspection unchecked
            t = (T) new JSONArray(body.string());
        } else {
            // Bean targets are read from the character stream and the response is closed
            // afterwards. The three text branches above use body.string() instead.
            t = Convert.fromJson(jsonReader, rawType);
            response.close();
        }
        return t;
    }

    private T parseType(Response response, Type type) throws Exception {
        T t = null;
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        t = Convert.fromJson(jsonReader, type);
        response.close();
        return t;
    }

    private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
        T t = null;
        if (type == null) return null;
        ResponseBody body = response.body();
        if (body == null) return null;
        JsonReader jsonReader = new JsonReader(body.charStream());
        Type rawType = type.getRawType();
        // Both branches read the body with the full parameterized type. The RspBase branch goes
        // through a raw RspBase variable before the cast.
        if (rawType != RspBase.class) {
            t = Convert.fromJson(jsonReader, type);
            response.close();
        } else {
            RspBase rspBase = Convert.fromJson(jsonReader, type);
            response.close();
            t = (T) rspBase;
        }
        return t;
    }
}
