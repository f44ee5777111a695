package com.evroro.app.privacy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import support.collections.h_2;

public final class UrlOverrideClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (webView == null) {
            h_2.a("view");
            throw null;
        }
        webView.loadUrl(url);
        return true;
    }
}
