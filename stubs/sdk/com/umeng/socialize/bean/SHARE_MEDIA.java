/*
 * Stand-in for the umeng social share SDK's SHARE_MEDIA enum (the share platforms). The share SDK
 * is not served by any registry the build can reach; this holds the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    TENCENT,
    SINA,
    SMS
}
