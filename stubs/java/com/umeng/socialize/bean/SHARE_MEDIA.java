// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.umeng.socialize.bean;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): the platforms the app shares to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_FAVORITE, SINA, QQ
}
