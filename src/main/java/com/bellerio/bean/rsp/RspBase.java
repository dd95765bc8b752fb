/*
 * Generic response envelope in which err_msg and result_code describe the outcome and result_info
 * carries the typed payload T.
 */
package com.bellerio.bean.rsp;

public class RspBase<T>{

    private String err_msg;
    private String result_code;
    private T result_info; //每个结果的返回值



    public String getErr_msg() {
        return err_msg;
    }

    public T getResult_info() {
        return result_info;
    }

    public void setResult_info(T result_info) {
        this.result_info = result_info;
    }


    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    /**
     * Copies only the two status fields. The receiver's result_info is left untouched, so a status
     * can pass between envelopes of different payload types.
     */
    public void copy(RspBase base){
        this.err_msg = base.err_msg;
        this.result_code = base.result_code;
    }
}
