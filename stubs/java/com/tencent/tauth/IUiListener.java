// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.tencent.tauth;

/**
 * Stand-in for the QQ sign-in SDK (a sign-in service that is not rebuilt here): the login callbacks.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
