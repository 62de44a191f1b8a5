package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): the platforms the app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_FAVORITE, SINA, QQ
}
