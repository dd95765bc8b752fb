/*
 * Key strings for SPUtils storage. LoginManager uses KEY_TOKEN, KEY_USER_INFO and LOGIN_PHONE and
 * removes all three on logout.
 */
package com.bellerio.config;

public interface SpKey {


    String KEY_TOKEN = "key_token";
    String KEY_USER_INFO = "key_user_info";

    String KEY_HEAD_IMG_URL = "key_head_img_url";
    String KEY_WELCOME_URL = "key_welcone_img_url";

    String LOGIN_PHONE = "login_phone";

}
