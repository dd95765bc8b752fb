/*
 * Type and value pair, readable through getters only.
 */
package com.bellerio.bean;

public class DictionBean {

    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
