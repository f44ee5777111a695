/*
 * Shows a web page inside this screen's WebView. onCreate sends all navigation through
 * UrlOverrideClient, turns on JavaScript and then loads the fixed page, and every view lookup goes
 * through a per-activity cache.
 */
package com.evroro.app.privacy;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.imageviewer.SwipeCloseActivity;
import app.res.ViewIds;

import com.evroro.app.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MainActivity extends SwipeCloseActivity {
    public HashMap viewCache;

    /**
     * Finds a view once and then serves it from viewCache, creating the map on first use. A null
     * result from findViewById is stored but reads back as null, so a missing view is searched for
     * again on every call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WebView webView = (WebView) findCachedView(ViewIds.webview);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webview");
        webView.setWebViewClient(new UrlOverrideClient());
        WebView webView2 = (WebView) findCachedView(ViewIds.webview);
        Intrinsics.checkExpressionValueIsNotNull(webView2, "webview");
        WebSettings settings = webView2.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "webview.settings");
        settings.setJavaScriptEnabled(true);
        ((WebView) findCachedView(ViewIds.webview)).loadUrl("http://m.app-privacy.example/privacy");
    }

    public MainActivity() {
        super(R.layout.privacy_main);
    }
}
