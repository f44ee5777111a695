/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into that same view, and
 * returning true reports it as handled.
 */
package com.evroro.app.privacy;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.jvm.internal.Intrinsics;

public final class UrlOverrideClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        Intrinsics.checkNotNullParameter(webView, "view");
        webView.loadUrl(url);
        return true;
    }
}
