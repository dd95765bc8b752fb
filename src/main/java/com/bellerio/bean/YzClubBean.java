/*
 * Describes one shop: id, name, province, city, area, address, service phone, distance,
 * coordinates, title image URL, average price and a flag, all held as strings.
 */
package com.bellerio.bean;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put into a Bundle or Intent extra; only getters are
 * declared, so the fields are set without setters, for instance by reflection.
 */
public class YzClubBean implements Serializable {

    private String shop_id;
    private String shop_name;
    private String province_name;
    private String city_name;
    private String area_name;
    private String address;
    private String service_phone;
    /**
     * Kept as text, so any unit or number format stays as received.
     */
    private String distance;
    private String latitude;
    private String longitude;
    private String title_imageurl;
    private String avg_price;
    private String other_flag;

    public String getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getAddress() {
        return address;
    }

    public String getService_phone() {
        return service_phone;
    }

    public String getDistance() {
        return distance;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTitle_imageurl() {
        return title_imageurl;
    }

    public String getAvg_price() {
        return avg_price;
    }

    public String getOther_flag() {
        return other_flag;
    }
}
