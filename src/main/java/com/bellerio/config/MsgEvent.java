/*
 * Event object carrying an int type from MsgType plus a Bundle of extras. Implementing MsgType
 * makes the codes reachable through MsgEvent itself. Each put returns this, so calls chain, as in
 * new MsgEvent(PAY_SUCESS).put("k", 1).
 */
package com.bellerio.config;

import android.os.Bundle;

public class MsgEvent implements MsgType {

    private int msgType;
    private Bundle bundle;

    public MsgEvent(int msgType) {
        this.msgType = msgType;
        // The bundle is created up front, so put and getBundle never see null.
        bundle = new Bundle();
    }

    public int getMsgType() {
        return msgType;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public MsgEvent put(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public MsgEvent put(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }
}
