/*
 * Wraps one list of ImgBean entries, stored and returned by reference, null until set.
 */
package com.bellerio.bean;

import java.util.List;

public class JsonBodyBean {

    private List<ImgBean> image_url_list;

    public List<ImgBean> getImage_url_list() {
        return image_url_list;
    }

    public void setImage_url_list(List<ImgBean> image_url_list) {
        this.image_url_list = image_url_list;
    }

}
