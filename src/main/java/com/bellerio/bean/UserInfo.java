/*
 * Holds every user field as a string, counts, balance and flags included, with a getter for each.
 * mobile is the only field with a setter, so the other fields change only when a new object is
 * built.
 */
package com.bellerio.bean;

/**
 * The user as the server sends it in result_info.user_info; stored whole as JSON by LoginManager.
 */
public class UserInfo {

    private String user_id;
    private String token;
    private String mobile;
    private String head_image_url;
    private String nick_name;
    private String user_stage;
    /**
     * balance and integral are strings too; any arithmetic on them needs a parse first.
     */
    private String balance;
    private String integral;
    /**
     * num_guanzhu through num_unread_msg are counts held as strings, so callers must parse them
     * before comparing or adding.
     */
    private String num_guanzhu;
    private String num_fensi;
    private String num_unread_order;
    private String num_unread_msg;
    private String flag_sign_in;
    private String real_name_state;
    private String real_name;
    private String birthday_user;
    private String birthday_baby;
    private String is_pay_pwd;

    public String getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Lets callers replace mobile on an existing object; no other field can be changed this way.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getUser_stage() {
        return user_stage;
    }

    public String getBalance() {
        return balance;
    }

    public String getIntegral() {
        return integral;
    }

    public String getNum_guanzhu() {
        return num_guanzhu;
    }

    public String getNum_fensi() {
        return num_fensi;
    }

    public String getNum_unread_order() {
        return num_unread_order;
    }

    public String getNum_unread_msg() {
        return num_unread_msg;
    }

    public String getFlag_sign_in() {
        return flag_sign_in;
    }

    public String getReal_name_state() {
        return real_name_state;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getBirthday_user() {
        return birthday_user;
    }

    public String getBirthday_baby() {
        return birthday_baby;
    }

    public String getIs_pay_pwd() {
        return is_pay_pwd;
    }
}
