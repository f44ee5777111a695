/*
 * Returning true tells the WebView the link is handled here, and view.loadUrl then loads it in the
 * same view instead of handing it elsewhere.
 */
package com.evroro.app.agreement;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every navigation inside the same WebView.
 */
public final class UrlLoadingClient extends WebViewClient {
    
    @Override
    public boolean shouldOverrideUrlLoading(@org.jetbrains.annotations.NotNull()
    WebView view, @org.jetbrains.annotations.Nullable()
    String url) {
        view.loadUrl(url);
        return true;
    }
    
    public UrlLoadingClient() {
        super();
    }
}
