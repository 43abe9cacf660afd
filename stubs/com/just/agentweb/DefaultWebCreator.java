/*
 * create builds the WebView and WebParentLayout once and adds them to parent; both getters return
 * null until then.
 */
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Stand-in (see AgentWeb): create() puts a WebView, inside a WebParentLayout, into the parent at
 * the index with the layout params.
 */
public class DefaultWebCreator {
    public Activity activity;
    public ViewGroup parent;
    public boolean needIndicator;
    public int index;
    public ViewGroup.LayoutParams layoutParams;
    public int f;
    public int g;
    public boolean h;
    public Object j;
    public Object k;
    public int webViewType;
    private WebParentLayout parentLayout;
    private WebView webView;

    public DefaultWebCreator create() {
        if (webView == null) {
            webView = new WebView(activity);
            parentLayout = new WebParentLayout(activity);
            parentLayout.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            parent.addView(parentLayout, index, layoutParams);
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
        return webViewType;
    }
}
