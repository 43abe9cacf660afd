package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in (see AgentWeb): create() puts a WebView, inside a WebParentLayout, into the parent b
 * at index d with the layout params e.
 */
public class DefaultWebCreator {
    public Activity a;
    public ViewGroup b;
    public boolean c;
    public int d;
    public ViewGroup.LayoutParams e;
    public int f;
    public int g;
    public boolean h;
    public Object j;
    public Object k;
    public int l;
    private WebParentLayout parentLayout;
    private WebView webView;

    public DefaultWebCreator create() {
        if (webView == null) {
            webView = new WebView(a);
            parentLayout = new WebParentLayout(a);
            parentLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            b.addView(parentLayout, d, e);
        }
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public FrameLayout getWebParentLayout() {
        return parentLayout;
    }

    public int getWebViewType() {
        return l;
    }
}
