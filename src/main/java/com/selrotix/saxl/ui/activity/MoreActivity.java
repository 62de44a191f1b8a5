/*
 * Shows a web page for the article id saved in SPConfig. Both the back key and the back button
 * step back through the page history before the screen closes. onDestroy tears the WebView down.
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

public class MoreActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    LinearLayout tvBack;
    @BindView(R.id.tv_name)
    TextView tvname;
    private WebView native_web;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_more;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        native_web = (WebView) findViewById(R.id.native_web);

        SPConfig mSPConfig = SPConfig.getInstance(this);
        // The id is read from SPConfig, so it must be saved there before this activity starts.
        String id = mSPConfig.getArticleId();

        WebViewTool.getInstance(this).show(native_web, id, null, false);

        native_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
            }
        });
    }

    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the key moves back one page and is consumed. Without history, finish()
        // runs, and it checks canGoBack again before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (native_web.canGoBack()) {
                native_web.goBack();
                return true;
            } else {
                finish();
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    //监听页面返回
    @Override
    public void finish() {
        // Because finish itself goes back a page when it can, every caller, including tv_back,
        // closes the screen only once the history is empty.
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
            // The page is blanked and its history cleared. The view is then detached from its
            // parent before destroy is called and the field is set to null.
            native_web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            native_web.clearHistory();

            ((ViewGroup) native_web.getParent()).removeView(native_web);
            native_web.destroy();
            native_web = null;
        }
        super.onDestroy();
    }
}
