// Stand-in for UMeng social SHARE_MEDIA: only the platforms this app signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN
}
