/*
 * Login response payload whose user_info carries the UserInfo, including the session token.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.UserInfo;

public class RspLogin {

    public UserInfo user_info;
}
