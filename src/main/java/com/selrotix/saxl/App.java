/*
 * Application subclass that registers the WeChat, Weibo and QQ sharing credentials in its
 * constructor, so they are in place before onCreate runs. onCreate then initializes the Umeng
 * share API and the swipe-back helper and, on API 24 and above, resets the StrictMode VM policy.
 */
package com.selrotix.saxl;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class App extends Application {
    public App() {

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        Config.REDIRECT_URL = "http://sns.whalecloud.com";
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UMShareAPI.get(this);
        BGASwipeBackHelper.init(this, null);
        // On API 24 and above this replaces the process VM policy with one built with no checks
        // enabled, which clears any VM-level detection that was in force before.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }
}
