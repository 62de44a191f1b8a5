// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Stand-in for the Weibo sign-in SDK (a sign-in service that is not rebuilt here): the token read from an authorization result.
 */
public class Oauth2AccessToken {
    private final String token;

    private Oauth2AccessToken(String token) {
        this.token = token;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        return new Oauth2AccessToken(bundle == null ? null : bundle.getString("access_token"));
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getToken() {
        return token;
    }
}
