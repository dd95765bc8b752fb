/*
 * Maps a response payload whose product_list key holds the list of CKProductBean entries, exposed
 * through a plain getter and setter.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.CKProductBean;

import java.util.List;

public class RspProductList {


    private List<CKProductBean> product_list;

    public List<CKProductBean> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(List<CKProductBean> product_list) {
        this.product_list = product_list;
    }
}
