/*
 * Holds one attachment entry, an id and a file URL kept as plain strings, and DynamicInfo keeps a
 * list of these as its attachment_list.
 */
package com.bellerio.activity.home.vmodel;

/*
* 动态照片数据
*
* */
public class DynamicImgInfo {
    /**
     * Both fields stay null after the no-argument constructor until a setter or the two-argument
     * constructor fills them.
     */
    private String user_att_id;
    private String attachment_file_url;

    public DynamicImgInfo() {
    }

    public DynamicImgInfo(String user_att_id, String attachment_file_url) {
        this.user_att_id = user_att_id;
        this.attachment_file_url = attachment_file_url;
    }

    public String getUser_att_id() {
        return user_att_id;
    }

    public void setUser_att_id(String user_att_id) {
        this.user_att_id = user_att_id;
    }

    public String getAttachment_file_url() {
        return attachment_file_url;
    }

    public void setAttachment_file_url(String attachment_file_url) {
        this.attachment_file_url = attachment_file_url;
    }
}
