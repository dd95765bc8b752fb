/*
 * Carries one image file's URL, name, type and value as strings through plain getters and setters;
 * unset fields read as null.
 */
package com.bellerio.bean;

public class ImgBean {
    private String file_image_url;
    private String file_name;

    public String getFile_image_url() {
        return file_image_url;
    }

    public void setFile_image_url(String file_image_url) {
        this.file_image_url = file_image_url;
    }

    /**
     * These two fields sit after the first accessors but behave like the others, since declaration
     * order does not matter in Java.
     */
    private String file_type;
    private String file_value;
    public String getFile_type() {
        return file_type;
    }
    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }
    public String getFile_value() {
        return file_value;
    }
    public void setFile_value(String file_value) {
        this.file_value = file_value;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }
}
