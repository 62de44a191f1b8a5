// Stand-in for a share or sign-in SDK that is not rebuilt here (stubs/, see README).
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK (a sign-in and share service that is not rebuilt here): keeps each platform's keys.
 */
public class PlatformConfig {
    public static final Map<String, String[]> configs = new HashMap<>();

    public static void setWeixin(String id, String secret) {
        configs.put("WEIXIN", new String[]{id, secret});
    }

    public static void setSinaWeibo(String key, String secret) {
        configs.put("SINA", new String[]{key, secret});
    }

    public static void setQQZone(String id, String key) {
        configs.put("QQ", new String[]{id, key});
    }
}
