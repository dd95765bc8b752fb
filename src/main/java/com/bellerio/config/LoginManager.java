/*
 * Holds the session in a process-wide singleton that caches the token and user info in memory.
 * Both are mirrored to SPUtils storage under SpKey keys, so they outlive the process. Getters fall
 * back to the stored values when the cache is empty. setLoginSucess and updateUserInfo write both
 * places, and logout clears both.
 */
package com.bellerio.config;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellerio.bean.UserInfo;
import com.bellerio.bean.rsp.RspLogin;

public class LoginManager {

    private static final LoginManager ourInstance = new LoginManager();

    public static LoginManager get() {
        return ourInstance;
    }

    private LoginManager() {
    }


    private String token;
    private UserInfo mUserInfo;


    /**
     * rspLogin.user_info must be non-null, because the token is read from it before anything is
     * stored.
     */
    public void setLoginSucess(RspLogin rspLogin) {
        mUserInfo = rspLogin.user_info;
        token = rspLogin.user_info.getToken();
        SPUtils.getInstance().put(SpKey.KEY_TOKEN, token);
        SPUtils.getInstance().put(SpKey.KEY_USER_INFO, new Gson().toJson(mUserInfo));
    }

    public void updateUserInfo(UserInfo userInfo){
        mUserInfo = userInfo;
        SPUtils.getInstance().put(SpKey.KEY_USER_INFO, new Gson().toJson(mUserInfo));
    }

    /**
     * A null or empty cached token is re-read from storage on each call. The result may still be
     * empty, and isLogin treats that as logged out.
     */
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = SPUtils.getInstance().getString(SpKey.KEY_TOKEN);
        }
        return token;
    }

    public UserInfo getUserInfo() {

        // A parse failure leaves mUserInfo null, so the next call tries storage again.
        if (mUserInfo == null) { //只解析一次，效率
            try {
                mUserInfo = new Gson().fromJson(SPUtils.getInstance().getString(SpKey.KEY_USER_INFO), UserInfo.class);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
            }

        }

        return mUserInfo;
    }

    /**
     * Returns an empty string when no user info can be loaded.
     */
    public String getUserId(){
        return getUserInfo()!=null?getUserInfo().getUser_id():"";
    }

    /**
     * Login state depends only on the token, not on whether user info is present.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Storage is cleared as well as the fields; otherwise the getters would reload the old
     * session. The saved login phone is removed too.
     */
    public void logout(){
        SPUtils.getInstance().remove(SpKey.KEY_TOKEN);
        SPUtils.getInstance().remove(SpKey.KEY_USER_INFO);
        SPUtils.getInstance().remove(SpKey.LOGIN_PHONE);
        token = null;
        mUserInfo  = null;
    }

}
