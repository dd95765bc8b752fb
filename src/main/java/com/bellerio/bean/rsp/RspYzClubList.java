/*
 * Maps a response payload whose shop_list key holds the list of YzClubBean entries, exposed
 * through a plain getter.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.YzClubBean;

import java.util.List;

public class RspYzClubList {


    private List<YzClubBean> shop_list;


    public List<YzClubBean> getShop_list() {
        return shop_list;
    }

    public void setShop_list(List<YzClubBean> shop_list) {
        this.shop_list = shop_list;
    }
}
