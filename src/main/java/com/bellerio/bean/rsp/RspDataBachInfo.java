/*
 * Maps a response holding a list of recorded data items. Each RspBachItem keeps every server value
 * as a string. Each item also carries an itemType the caller assigns, so a list adapter built on
 * IMultiType can choose a layout per row. Serializable lets items be written with Java
 * serialization.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.IMultiType;

import java.io.Serializable;
import java.util.List;

public class RspDataBachInfo {

    /**
     * The JSON key is data_info_list, taken from the field name, even though the getter and setter
     * speak of a bach list.
     */
    private List<RspBachItem> data_info_list;

    public List<RspBachItem> getData_bach_list() {
        return data_info_list;
    }

    public void setData_bach_list(List<RspBachItem> data_bach_list) {
        this.data_info_list = data_bach_list;
    }

    /**
     * All server values, including num_value and the times, stay strings, so any arithmetic or
     * date handling needs the caller to parse them first.
     */
    public static class RspBachItem implements IMultiType,Serializable {

        private String bach_id;
        private String data_id;
        private String num_value;
        private String time_begin;
        private String time_end;
        private String data_type;
        private String operation_time;
        private String machine_hardware;
        private String user_id;

        public String getNum_value() {
            return num_value;
        }

        public void setNum_value(String num_value) {
            this.num_value = num_value;
        }

        public String getTime_end() {
            return time_end;
        }

        public void setTime_end(String time_end) {
            this.time_end = time_end;
        }

        public String getTime_begin() {
            return time_begin;
        }

        public void setTime_begin(String time_begin) {
            this.time_begin = time_begin;
        }

        public String getOperation_time() {
            return operation_time;
        }

        public void setOperation_time(String operation_time) {
            this.operation_time = operation_time;
        }

        public String getBach_id() {
            return bach_id;
        }

        public void setBach_id(String bach_id) {
            this.bach_id = bach_id;
        }

        public String getData_id() {
            return data_id;
        }

        public void setData_id(String data_id) {
            this.data_id = data_id;
        }

        public String getData_type() {
            return data_type;
        }

        public void setData_type(String data_type) {
            this.data_type = data_type;
        }

        public String getMachine_hardware() {
            return machine_hardware;
        }

        public void setMachine_hardware(String machine_hardware) {
            this.machine_hardware = machine_hardware;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }


        /**
         * Sets the value getItemType reports. It defaults to 0 until set.
         */
        public void setItemType(int type){
            itemType = type;
        }



        /**
         * As a public non-transient field, itemType is also read and written by Gson whenever an
         * itemType key is present.
         */
        public int itemType;
        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
