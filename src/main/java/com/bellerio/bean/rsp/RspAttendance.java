/*
 * Reply carrying one integral value as text, read through its getter.
 */
package com.bellerio.bean.rsp;

public class RspAttendance {

    private String integral;

    public String getIntegral() {
        return integral;
    }
}
