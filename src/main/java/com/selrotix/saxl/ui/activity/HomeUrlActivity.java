/*
 * Shows the page stored as the home URL in SPConfig inside a WebView set up by WebViewTool. The
 * back key and the back button both step back through the web history before closing the screen.
 * onDestroy empties and releases the WebView.
 */
package com.selrotix.saxl.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selrotix.saxl.R;
import com.selrotix.saxl.common.SPConfig;
import com.selrotix.saxl.common.WebViewTool;

public class HomeUrlActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    LinearLayout tvBack;
    @BindView(R.id.tv_name)
    TextView tvname;
    private WebView native_web;
    private String mName;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_homeurl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        native_web = (WebView) findViewById(R.id.native_web);
        String str = SPConfig.getInstance(this).getHomeUrl();
        WebViewTool.getInstance(this).show(native_web, str, null, false);

        // The page title is ignored, so tv_name is not changed by it.
        native_web.setWebChromeClient(new WebChromeClient() {
                                          @Override
                                          public void onReceivedTitle(WebView view, String title) {

                                          }
                                      }
        );

    }
    //WebView 返回上一层
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the back key steps back and is consumed. Without history, finish() runs
        // and the key still goes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (native_web.canGoBack()) {
                native_web.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        // Overriding finish means every caller, including the back button, steps back first while
        // history exists.
        if (native_web.canGoBack()) {
            native_web.goBack();
        } else {
            super.finish();
        }
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();
    }
    @Override
    protected void onDestroy() {
        if (native_web != null) {
            // Loading an empty page and clearing history before removing and destroying the
            // WebView; the null check skips this if it was already released.
            native_web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            native_web.clearHistory();
            ((ViewGroup) native_web.getParent()).removeView(native_web);
            native_web.destroy();
            native_web = null;
        }
        super.onDestroy();
    }
}
