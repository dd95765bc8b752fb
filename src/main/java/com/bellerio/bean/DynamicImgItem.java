/*
 * Describes one attachment of a dynamic entry as seven string properties, each with a plain getter
 * and setter that store and return the value unchanged; unset fields read as null.
 */
package com.bellerio.bean;

public class DynamicImgItem {
    private String create_time;
    /**
     * Holds both its own id and a dynamic_id, the same field name DynamicItem uses; nothing here
     * keeps the two consistent.
     */
    private String dynamic_att_id;
    private String dynamic_id;
    private String file_image_url;
    private String file_name;
    private String file_type;
    private String file_value;
    public String getCreate_time() {
        return create_time;
    }
    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
    public String getDynamic_att_id() {
        return dynamic_att_id;
    }
    public void setDynamic_att_id(String dynamic_att_id) {
        this.dynamic_att_id = dynamic_att_id;
    }
    public String getDynamic_id() {
        return dynamic_id;
    }
    public void setDynamic_id(String dynamic_id) {
        this.dynamic_id = dynamic_id;
    }
    public String getFile_image_url() {
        return file_image_url;
    }
    public void setFile_image_url(String file_image_url) {
        this.file_image_url = file_image_url;
    }
    public String getFile_name() {
        return file_name;
    }
    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
    public String getFile_type() {
        return file_type;
    }
    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
    /**
     * file_value and file_image_url are independent strings; setting one never fills in the other.
     */
    public String getFile_value() {
        return file_value;
    }
    public void setFile_value(String file_value) {
        this.file_value = file_value;
    }

}
