/*
 * Maps a response payload whose app_image_list key holds the list of BannerItem entries, exposed
 * through a plain getter and setter.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.BannerItem;

import java.util.List;

public class RspBannerInfo {

    private List<BannerItem> app_image_list;

    public List<BannerItem> getApp_image_list() {
        return app_image_list;
    }

    public void setApp_image_list(List<BannerItem> app_image_list) {
        this.app_image_list = app_image_list;
    }


}
