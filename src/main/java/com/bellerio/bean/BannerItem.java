/*
 * Banner entry holding an image URL and a jump type with its value, readable through getters only.
 */
package com.bellerio.bean;

public class BannerItem {

    private String image_url;
    private String jump_type;
    private String jump_value;

    public String getImage_url() {
        return image_url;
    }

    public String getJump_type() {
        return jump_type;
    }

    public String getJump_value() {
        return jump_value;
    }
}
