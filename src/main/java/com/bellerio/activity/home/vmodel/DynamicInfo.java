/*
 * Holds one feed entry as plain strings plus a list of DynamicImgInfo attachments. It has no logic
 * of its own: values go in through the full constructor or the setters and come back unchanged
 * through the getters. Any parsing, such as turning counts into numbers or reading the creation
 * time, is left to the callers.
 */
package com.bellerio.activity.home.vmodel;

import java.util.List;

public class DynamicInfo {
    private String user_id;
    private String head_image_url;
    private String nick_name;
    private String content;
    /**
     * Kept as text, so nothing here checks its format or turns it into a time value.
     */
    private String create_time;
    /**
     * Both flags are free strings, and this class accepts any value, including null.
     */
    private String friend_flag;
    private String like_flag;
    /**
     * The counts are strings, so a caller that wants to add to them, for example after a new like,
     * must parse them first and write the result back as text.
     */
    private String num_comment;
    private String num_like;
    /**
     * Null after the no-argument constructor until a setter runs, so readers should allow for a
     * missing list.
     */
    private List<DynamicImgInfo> attachment_list;

    public DynamicInfo() {
    }

    public DynamicInfo(String user_id, String head_image_url, String nick_name,
                       String content, String create_time, String friend_flag, String like_flag,
                       String num_comment, String num_like, List<DynamicImgInfo> attachment_list) {
        this.user_id = user_id;
        this.head_image_url = head_image_url;
        this.nick_name = nick_name;
        this.content = content;
        this.create_time = create_time;
        this.friend_flag = friend_flag;
        this.like_flag = like_flag;
        this.num_comment = num_comment;
        this.num_like = num_like;
        // Stores the reference it is given, so later changes to the caller's list show up here
        // too.
        this.attachment_list = attachment_list;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHead_image_url() {
        return head_image_url;
    }

    public void setHead_image_url(String head_image_url) {
        this.head_image_url = head_image_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFriend_flag() {
        return friend_flag;
    }

    public void setFriend_flag(String friend_flag) {
        this.friend_flag = friend_flag;
    }

    public String getLike_flag() {
        return like_flag;
    }

    public void setLike_flag(String like_flag) {
        this.like_flag = like_flag;
    }

    public String getNum_comment() {
        return num_comment;
    }

    public void setNum_comment(String num_comment) {
        this.num_comment = num_comment;
    }

    public String getNum_like() {
        return num_like;
    }

    public void setNum_like(String num_like) {
        this.num_like = num_like;
    }

    public List<DynamicImgInfo> getAttachment_list() {
        return attachment_list;
    }

    /**
     * Replaces the reference, and the getter returns that same list object, not a copy.
     */
    public void setAttachment_list(List<DynamicImgInfo> attachment_list) {
        this.attachment_list = attachment_list;
    }
}
