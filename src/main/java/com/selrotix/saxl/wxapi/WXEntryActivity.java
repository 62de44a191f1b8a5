/*
 * An empty subclass of Umeng's WXCallbackActivity, so it inherits all of that class's WeChat
 * callback handling.
 */
package com.selrotix.saxl.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
