/*
 * Maps a response payload whose diction_list key holds the list of DictionBean entries, exposed
 * through a plain getter and setter.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.DictionBean;

import java.util.List;

public class RspDictionList {

    private List<DictionBean> diction_list;

    public List<DictionBean> getDiction_list() {
        return diction_list;
    }

    public void setDiction_list(List<DictionBean> diction_list) {
        this.diction_list = diction_list;
    }
}
