/*
 * Represents one dynamic entry: text fields for title, content, author display data, location and
 * counters, plus a list of DynamicImgItem attachments. Each property is a String or that list,
 * exposed through a getter and setter that store and return values without conversion, so
 * everything reads as null until set. Flags and counts arrive as text, so callers decide how to
 * interpret and parse them.
 */
package com.bellerio.bean;

import java.util.List;

public class DynamicItem {

    private String create_time;
    /**
     * The setter keeps the list reference it receives, so later changes to that list are visible
     * through the getter; the list may also be null or empty, and code iterating attachments must
     * allow for both.
     */
    private List<DynamicImgItem> dynamic_att_list;
    private String dynamic_content;
    private String dynamic_id;
    private String dynamic_title;
    private String dynamic_type;
    private String head_image_url;
    /**
     * is_dianzan and is_guanzhu are held as strings rather than booleans, so any test on them is a
     * string comparison made by the caller.
     */
    private String is_dianzan;
    private String is_guanzhu;
    /**
     * Coordinates are text; nothing checks their range or format, and computing a distance needs
     * parsing first.
     */
    private String latitude;
    private String longitude;
    private String nick_name;
    /**
     * The four counters are strings; changing one locally means parsing, adding and setting a new
     * string, e.g. "12" becomes "13".
     */
    private String num_comment;
    private String num_good;
    private String num_read;
    private String num_reward;
    private String operation_time;
    private String other_flag;
    private String position;
    private String remarks;
    private String user_id;


    /**
     * Accessors appear in an order unrelated to the field list, which has no effect since each
     * pair only touches its own field.
     */
    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDynamic_content() {
        return dynamic_content;
    }

    public void setDynamic_content(String dynamic_content) {
        this.dynamic_content = dynamic_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<DynamicImgItem> getDynamic_att_list() {
        return dynamic_att_list;
    }

    public void setDynamic_att_list(List<DynamicImgItem> dynamic_att_list) {
        this.dynamic_att_list = dynamic_att_list;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }

    public String getDynamic_title() {
        return dynamic_title;
    }

    public void setDynamic_title(String dynamic_title) {
        this.dynamic_title = dynamic_title;
    }

    public String getDynamic_type() {
        return dynamic_type;
    }

    public void setDynamic_type(String dynamic_type) {
        this.dynamic_type = dynamic_type;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getIs_dianzan() {
        return is_dianzan;
    }

    public void setIs_dianzan(String is_dianzan) {
        this.is_dianzan = is_dianzan;
    }

    public String getIs_guanzhu() {
        return is_guanzhu;
    }

    public void setIs_guanzhu(String is_guanzhu) {
        this.is_guanzhu = is_guanzhu;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public String getNum_good() {
        return num_good;
    }

    public void setNum_good(String num_good) {
        this.num_good = num_good;
    }

    public String getNum_read() {
        return num_read;
    }

    public void setNum_read(String num_read) {
        this.num_read = num_read;
    }

    public String getNum_reward() {
        return num_reward;
    }

    public void setNum_reward(String num_reward) {
        this.num_reward = num_reward;
    }

    public String getOperation_time() {
        return operation_time;
    }

    public void setOperation_time(String operation_time) {
        this.operation_time = operation_time;
    }

    public String getOther_flag() {
        return other_flag;
    }

    public void setOther_flag(String other_flag) {
        this.other_flag = other_flag;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * Like every setter here, user_id is stored without trimming or validation.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

}
