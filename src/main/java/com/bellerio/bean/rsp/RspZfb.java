/*
 * Holds a single string, response_body, from a payment response for the caller to pass on as
 * received.
 */
package com.bellerio.bean.rsp;

public class RspZfb {

    private String response_body;

    public String getResponse_body() {
        return response_body;
    }

    public void setResponse_body(String response_body) {
        this.response_body = response_body;
    }
}
