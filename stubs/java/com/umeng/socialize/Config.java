// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.umeng.socialize;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): its settings.
 */
public class Config {
    public static String REDIRECT_URL = "";
}
