/*
 * Reply wrapping a single UserInfo, exposed through getUser_info.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.UserInfo;

public class RspMyPageInfo {

    private UserInfo user_info;

    public UserInfo getUser_info() {
        return user_info;
    }
}
