// Stand-in for Umeng Share (com.umeng.socialize), which no registry serves: the platforms the app
// shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE,
    SINA
}
