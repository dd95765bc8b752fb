package com.bellerio.util.listener;

/**
 * <p>
 * --------------
 * 功    能：全局监听接口
 */

public interface ListenerInterface<T> {
    /**
     * Receives the data sent with the event this listener was registered for.
     */
    void callback(T o);
}
