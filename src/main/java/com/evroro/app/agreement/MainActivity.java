/*
 * Shows the agreement page in a WebView: onCreate, after the superclass call, looks the webview up
 * through findCachedView, installs UrlLoadingClient so links open inside it, turns on JavaScript,
 * then loads the page. findCachedView keeps findViewById results per id in a map created on first
 * use; a null result is stored but looked up again next time.
 */
package com.evroro.app.agreement;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evroro.app.R;
import app.imageviewer.SwipeCloseActivity;
import app.res.ViewIds;

import java.util.HashMap;

public final class MainActivity extends SwipeCloseActivity {
    public HashMap viewCache;
    
    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable()
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webview = (WebView) findCachedView(ViewIds.webview);
        webview.setWebViewClient(new UrlLoadingClient());
        WebSettings settings = ((WebView) findCachedView(ViewIds.webview)).getSettings();
        settings.setJavaScriptEnabled(true);
        ((WebView) findCachedView(ViewIds.webview)).loadUrl("http://m.app.example/agreement");
    }
    
    public MainActivity() {
        super(R.layout.agreement_main);
    }
    
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
