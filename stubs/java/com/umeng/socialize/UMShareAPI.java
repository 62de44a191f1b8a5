// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): no platform app is installed, so no activity result ever belongs to it.
 */
public class UMShareAPI {
    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
