/*
 * Holds one product record as plain string properties, each read and written through a matching
 * get/set pair with no conversion, validation or defaults. Every field, including counts, prices,
 * scores and times, is a String that stays null until its setter runs, so any caller doing
 * arithmetic, comparison or date handling must parse and null-check the value itself. The class
 * keeps no shared state and needs no call order beyond setting a field before reading it.
 */
package com.bellerio.bean;

public class CKProductBean {

    /**
     * Purchase quantity bounds are kept as text; nothing here checks that they parse as numbers or
     * that the minimum does not exceed the maximum.
     */
    private String buy_num_max;
    private String buy_num_min;
    /**
     * Timestamps are stored verbatim, so their format is whatever the supplier of the value used.
     */
    private String create_time;
    private String list_image_url;
    /**
     * Comment, inventory and sold counts are strings, so an empty or non-numeric value passes
     * through unchanged and must be handled wherever it is parsed.
     */
    private String num_comment;
    private String num_inventory;
    private String num_saled;
    private String one_dir_id;
    private String operation_time;
    private String order_weight_value;
    /**
     * Both prices are text; comparing them requires parsing first, since string comparison orders
     * "10" before "9".
     */
    private String price_now;
    private String price_old;
    private String product_desc;
    private String product_id;
    private String product_name;
    private String product_type;
    private String remark;
    private String score_avg;
    private String service_phone;
    private String shop_id;
    private String state;
    private String two_dir_id;

    /**
     * Setters store the reference they are given, null included, and getters return it as is; each
     * accessor name mirrors its underscored field name exactly, so keep the two in step when
     * renaming either one.
     */
    public void setBuy_num_max(String buy_num_max) {
        this.buy_num_max = buy_num_max;
    }

    public String getBuy_num_max() {
        return buy_num_max;
    }

    public void setBuy_num_min(String buy_num_min) {
        this.buy_num_min = buy_num_min;
    }

    public String getBuy_num_min() {
        return buy_num_min;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setList_image_url(String list_image_url) {
        this.list_image_url = list_image_url;
    }

    public String getList_image_url() {
        return list_image_url;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public String getNum_comment() {
        return num_comment;
    }

    public void setNum_inventory(String num_inventory) {
        this.num_inventory = num_inventory;
    }

    public String getNum_inventory() {
        return num_inventory;
    }

    public void setNum_saled(String num_saled) {
        this.num_saled = num_saled;
    }

    public String getNum_saled() {
        return num_saled;
    }

    public void setOne_dir_id(String one_dir_id) {
        this.one_dir_id = one_dir_id;
    }

    public String getOne_dir_id() {
        return one_dir_id;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getOperation_time() {
        return operation_time;
    }

    public void setOrder_weight_value(String order_weight_value) {
        this.order_weight_value = order_weight_value;
    }

    public String getOrder_weight_value() {
        return order_weight_value;
    }

    public void setPrice_now(String price_now) {
        this.price_now = price_now;
    }

    public String getPrice_now() {
        return price_now;
    }

    public void setPrice_old(String price_old) {
        this.price_old = price_old;
    }

    public String getPrice_old() {
        return price_old;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setScore_avg(String score_avg) {
        this.score_avg = score_avg;
    }

    public String getScore_avg() {
        return score_avg;
    }

    public void setService_phone(String service_phone) {
        this.service_phone = service_phone;
    }

    public String getService_phone() {
        return service_phone;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return state;
    }

    /**
     * The last pair follows the same pattern as all the others: a plain store and return with no
     * check on the id's content.
     */
    public void setTwo_dir_id(String two_dir_id) {
        this.two_dir_id = two_dir_id;
    }

    public String getTwo_dir_id() {
        return two_dir_id;
    }

}
