/*
 * Single-method callback that receives one value of type T.
 */
package com.bellerio.util;

public interface ICallBack<T> {
    void call(T t);
}
