package com.bellerio.util.listener;

/**
 * <p>
 * --------------
 * 功    能：全局统一的监听code
 */

public interface ListenerCode {
    //客户端首页的旁边小球点击事件
    int NEARBY_POSITION_SELECTED = 0;
    //用户头像更新事件
    int USER_HEAD_UPDATE = 1;
    //用户发布动态更新
    int DYNAMIC_UPDATE = 2;
    //个人资料页刷新的通知事件
    int DRAWER_UPDATE = 3;
}
