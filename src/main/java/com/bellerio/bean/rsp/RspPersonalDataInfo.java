/*
 * Reply wrapping a single UserInfo, the same shape as the page-info reply.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.UserInfo;

public class RspPersonalDataInfo {

    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }
}
