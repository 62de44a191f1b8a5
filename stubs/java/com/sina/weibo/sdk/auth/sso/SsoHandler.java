// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo sign-in SDK (a sign-in service that is not rebuilt here): with no Weibo app on the phone, authorize answers onWeiboException.
 */
public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("微博客户端未安装"));
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
