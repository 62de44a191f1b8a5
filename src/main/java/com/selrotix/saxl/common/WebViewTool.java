package com.selrotix.saxl.common;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class WebViewTool {
    private static WebViewTool instance;

    private WebViewTool() {
    }

    public static WebViewTool getInstance(Context context) {
        if (instance == null) {
            instance = new WebViewTool();
        }
        return instance;
    }

    /**
     * Loads url in the WebView, keeping links inside it; headers are sent when given, and cache
     * false loads from the network only.
     */
    public void show(WebView webView, String url, Map<String, String> headers, boolean cache) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(cache ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient());
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }
}
