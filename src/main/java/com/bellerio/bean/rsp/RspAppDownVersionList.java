/*
 * Maps a response payload whose appDownVersionList key holds a single VersionInfo object, exposed
 * through a plain getter and setter.
 */
package com.bellerio.bean.rsp;

import com.bellerio.bean.VersionInfo;

public class RspAppDownVersionList {

    private VersionInfo appDownVersionList;

    public VersionInfo getAppDownVersionList() {
        return appDownVersionList;
    }

    public void setAppDownVersionList(VersionInfo appDownVersionList) {
        this.appDownVersionList = appDownVersionList;
    }
}
