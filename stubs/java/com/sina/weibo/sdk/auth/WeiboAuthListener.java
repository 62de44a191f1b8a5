// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Stand-in for the Weibo sign-in SDK (a sign-in service that is not rebuilt here): the authorization callbacks.
 */
public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onWeiboException(WeiboException e);

    void onCancel();
}
