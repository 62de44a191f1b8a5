// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * Stand-in for the Weibo sign-in SDK (a sign-in service that is not rebuilt here): the app key, redirect URL and scope.
 */
public class AuthInfo {
    public final String appKey;
    public final String redirectUrl;
    public final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
