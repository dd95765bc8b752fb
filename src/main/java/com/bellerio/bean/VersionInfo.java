/*
 * Holds an app version record: version string, app name, update description and download URL, each
 * as text and readable only through getters.
 */
package com.bellerio.bean;

public class VersionInfo {

    private String down_version;
    private String app_name;
    private String app_update_desc;
    private String down_url;

    public String getDown_version() {
        return down_version;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_update_desc() {
        return app_update_desc;
    }

    public String getDown_url() {
        return down_url;
    }
}
