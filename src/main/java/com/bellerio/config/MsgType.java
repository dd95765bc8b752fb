/*
 * Integer codes 1 through 8 name the events MsgEvent carries. Each code must stay distinct so that
 * receivers can tell events apart by msgType.
 */
package com.bellerio.config;

public interface MsgType {

    int LOGIN_SUCESS = 1;
    int LOGIN_OUT = 2;
    int SELECT_BLUETOOTH = 3;
    int CLOSE_DRAWER = 4;
    int PUBLIC_DYNAMIC_SUCCESS = 5;
    int PAY_SUCESS = 6;
    int UPDATE_DRAWER = 7;
    int SELECT_BACK_SHOPS = 8;


}
