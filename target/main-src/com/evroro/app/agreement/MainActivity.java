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
    public HashMap _$_findViewCache;
    
    @java.lang.Override()
    public void onCreate(@org.jetbrains.annotations.Nullable()
    Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webview = (WebView) _$_findCachedViewById(ViewIds.webview);
        webview.setWebViewClient(new UrlLoadingClient());
        WebSettings settings = ((WebView) _$_findCachedViewById(ViewIds.webview)).getSettings();
        settings.setJavaScriptEnabled(true);
        ((WebView) _$_findCachedViewById(ViewIds.webview)).loadUrl("http://m.app.example/agreement");
    }
    
    public MainActivity() {
        super(R.layout.agreement_main);
    }
    
    public View _$_findCachedViewById(int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }
}
