/*
 * Maps a response payload whose technician_list key holds the list of TechnicianBean entries,
 * exposed through a plain getter and setter.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.TechnicianBean;

import java.util.List;

public class RspTechnicianList {

    private List<TechnicianBean> technician_list;

    public List<TechnicianBean> getTechnician_list() {
        return technician_list;
    }

    public void setTechnician_list(List<TechnicianBean> technician_list) {
        this.technician_list = technician_list;
    }


}
