/*
 * Builds the JSON request body for submitting heart-rate readings. Each reading becomes an
 * ItemData entry in data_list, and Gson serializes the whole object to a string. The list form
 * stamps every entry with the same begin and end time, while the single-item form wraps one entry
 * the caller has already built.
 */
package com.bellerio.bean.req;

import com.google.gson.Gson;
import com.bellerio.activity.device.other.Listener;

import java.util.ArrayList;
import java.util.List;

public class ReqSumiitHeartRate {

    public ArrayList<ItemData> data_list = new ArrayList<>();


    /**
     * Each heartRate becomes its decimal string, so 72 turns into "72". An empty list yields a
     * body whose data_list is an empty JSON array.
     */
    public static String createSubmitData(List<Listener.TimeData> datas, String beginTime, String endTime){
        ReqSumiitHeartRate req = new ReqSumiitHeartRate();
        for (Listener.TimeData timeData: datas){
            ItemData data = new ItemData();
            data.num_value = timeData.heartRate + "";
            data.time_begin = beginTime;
            data.time_end = endTime;
            req.data_list.add(data);
        }
        return new Gson().toJson(req);
    }

    public static String createSubmitData(ItemData data){
        ReqSumiitHeartRate req = new ReqSumiitHeartRate();
        req.data_list.add(data);
        return new Gson().toJson(req);
    }


    /**
     * Gson reads the private fields directly, so num_value, time_begin and time_end are the JSON
     * keys as written.
     */
    public static class ItemData {
        private String num_value;
        private String time_begin;
        private String time_end;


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
    }



}
