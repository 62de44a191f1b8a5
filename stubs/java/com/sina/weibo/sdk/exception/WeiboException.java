// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.sina.weibo.sdk.exception;

/**
 * Stand-in for the Weibo sign-in SDK (a sign-in service that is not rebuilt here): an authorization error.
 */
public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
