/*
 * Builds the URLs of the web pages the app opens, each by appending a page name and an optional
 * query parameter to one shared prefix. The prefix is a mutable static field read at every call,
 * so reassigning it changes every URL built afterwards.
 */
package com.bellerio.activity.web;

/**
 * 动态配置h5地址
 */
public class H5Config {
    /**
     * Must end with a slash, since every getter appends a bare file name to it.
     */
    public static String H5_PREFIX = "http://h5.app.example/html/";

    /**
     * 注册协议
     */
    public static String getAgreement() {
        return H5_PREFIX + "registration_agreement.html";

    }

    /**
     * 我的账户
     */
    public static String getMyCoin(String user_id) {
        // The id is appended as given, without URL encoding, and a null argument becomes the text
        // null; this holds for every getter here that takes a parameter.
        return H5_PREFIX + "my_account.html?user_id=" + user_id;
    }

    // 我的积分
    public static String getMyPoint(String area_type) {
        return H5_PREFIX + "my_point.html?area_type=" + area_type;
    }

    public static String getMyOrder() {
        // page_area is fixed at 1, so callers cannot choose another value.
        return H5_PREFIX + "my_order.html?page_area=1";
    }

    public static String getOrderDetail(String orderId) {
        return H5_PREFIX + "order_details.html?order_id=" + orderId;
    }

    public static String getMsgHomePage() {
        return H5_PREFIX + "msg_homepage.html";
    }

    public static String getBusiness_Details(String shop_id){
        return H5_PREFIX +"business_details.html?shop_id="+shop_id;
    }

    public static String getTechnician_Details(String technician_id){
        return H5_PREFIX+"technician_detail.html?technician_id="+technician_id;
    }

    public static String getCKProduct_Details(String product_id){
        return H5_PREFIX+"product_details_100.html?product_id="+product_id;
    }

    public static String getDynamic_Details(String dynamic_id){
        return H5_PREFIX+"knowledge_details.html?dynamic_id="+dynamic_id;
    }

    public static String getTa_Homepage(String ta_user_id){
        return H5_PREFIX+"ta_homepage.html?ta_user_id="+ta_user_id;
    }

    public static String getMy_Technician(){
        return H5_PREFIX+"my_technician.html" ;
    }

    public static String getMyAddress() {
        return H5_PREFIX + "edit_address.html";
    }

    public static String getContactService() {
        return H5_PREFIX +"contact_service.html";
    }

    public static String getBlackList() {
        return H5_PREFIX + "blacklist.html";
    }
    public static String getDeviceShare(String bach_id) {
        // For an argument of 7 this yields the prefix followed by fetal.html?bach_id=7.
        return H5_PREFIX + "fetal.html?bach_id="+bach_id;
    }
}
