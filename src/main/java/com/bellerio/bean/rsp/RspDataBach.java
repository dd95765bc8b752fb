/*
 * Reply holding a list of data batches; each batch has an id, begin and end times, max, min and
 * average values and a hardware field, all text, plus an item type for multi-type lists.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.IMultiType;

import java.io.Serializable;
import java.util.List;

public class RspDataBach {

    private List<DataBachListBean> data_bach_list;

    public List<DataBachListBean> getData_bach_list() {
        return data_bach_list;
    }

    /**
     * Implements IMultiType and Serializable; the item type comes from the itemType field, not
     * from any of the batch values.
     */
    public static class DataBachListBean implements IMultiType, Serializable {

        private String bach_id;
        private String time_begin;
        private String time_end;
        private String value_max;
        private String value_min;
        private String value_avg;
        private String machine_hardware;

        public String getBach_id() {
            return bach_id;
        }

        public String getTime_begin() {
            return time_begin;
        }

        public String getTime_end() {
            return time_end;
        }

        public String getValue_max() {
            return value_max;
        }

        public String getValue_min() {
            return value_min;
        }

        public String getValue_avg() {
            return value_avg;
        }

        public String getMachine_hardware() {
            return machine_hardware;
        }

        /**
         * Defaults to 0 until setItemType assigns a value; it is public, so it can also be set
         * directly.
         */
        public int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
