/*
 * Holds one technician's profile as string fields: id and name, head image, birth place and date,
 * sales, rating and prices. Each getter and setter stores or returns the value unchanged, with no
 * parsing, defaults or validation, so unset fields read as null.
 */
package com.bellerio.bean;

public class TechnicianBean {

    /**
     * Birth place is kept as three separate names, so combining them for display, and skipping any
     * that are null, is left to the caller.
     */
    private String birth_city_name;
    private String birth_country_name;
    private String birth_date;
    private String birth_province_name;
    private String head_image_url;
    /**
     * Sales count, average score and both prices are text; sorting or comparing technicians by
     * them needs numeric parsing, since as strings "10" sorts before "4.5".
     */
    private String num_saled;
    private String price_now;
    private String price_old;
    private String score_avg;
    private String technician_id;
    private String technician_name;

    public String getTechnician_id() {
        return technician_id;
    }

    public void setTechnician_id(String technician_id) {
        this.technician_id = technician_id;
    }

    public String getTechnician_name() {
        return technician_name;
    }

    public void setTechnician_name(String technician_name) {
        this.technician_name = technician_name;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getBirth_country_name() {
        return birth_country_name;
    }

    public void setBirth_country_name(String birth_country_name) {
        this.birth_country_name = birth_country_name;
    }

    public String getBirth_province_name() {
        return birth_province_name;
    }

    public void setBirth_province_name(String birth_province_name) {
        this.birth_province_name = birth_province_name;
    }

    public String getBirth_city_name() {
        return birth_city_name;
    }

    public void setBirth_city_name(String birth_city_name) {
        this.birth_city_name = birth_city_name;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getNum_saled() {
        return num_saled;
    }

    public void setNum_saled(String num_saled) {
        this.num_saled = num_saled;
    }

    public String getScore_avg() {
        return score_avg;
    }

    public void setScore_avg(String score_avg) {
        this.score_avg = score_avg;
    }

    public String getPrice_old() {
        return price_old;
    }

    public void setPrice_old(String price_old) {
        this.price_old = price_old;
    }

    public String getPrice_now() {
        return price_now;
    }

    /**
     * price_now has no link to price_old here; setting one never updates or checks the other.
     */
    public void setPrice_now(String price_now) {
        this.price_now = price_now;
    }

}
