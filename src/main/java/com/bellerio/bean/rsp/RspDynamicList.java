/*
 * Maps a response payload whose dynamic_list key holds the list of DynamicItem entries, exposed
 * through a plain getter and setter.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.DynamicItem;

import java.util.List;

public class RspDynamicList {

    private List<DynamicItem> dynamic_list;

    public List<DynamicItem> getDynamic_list() {
        return dynamic_list;
    }

    public void setDynamic_list(List<DynamicItem> dynamic_list) {
        this.dynamic_list = dynamic_list;
    }

}
