// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (a sign-in service that is not rebuilt here): a login error.
 */
public class UiError {
    public final int errorCode;
    public final String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
