/*
 * Holds only fields; PreAgentWeb.ready enables JavaScript and sets a plain WebViewClient, on the
 * first call only.
 */
package com.just.agentweb;

import android.app.Activity;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;

/**
 * Stand-in for the AgentWeb library (no registry serves it): the fields and calls WebActivity
 * uses, doing the work on android.webkit.
 */
public class AgentWeb {
    public Activity activity;
    public DefaultWebCreator webCreator;
    public Object c;
    public IndicatorController indicatorController;
    public ArrayMap<String, Object> javaObjects;
    public WebSecurityLogicImpl securityLogic;
    public SecurityType securityType;
    public Object i;
    public DefaultWebLifeCycleImpl webLifeCycle;
    public Object k;
    public boolean l;
    public boolean m;
    public int n;
    public Object o;

    public enum SecurityType {
        DEFAULT_CHECK
    }

    public static class AgentBuilder {
        public FrameLayout parent;
        public boolean needIndicator;
        public FrameLayout.LayoutParams layoutParams;
    }

    public static class PreAgentWeb {
        public AgentWeb agentWeb;
        public boolean isReady;

        /** Readies the WebView once: JavaScript on, pages open inside it. */
        public PreAgentWeb ready() {
            if (!isReady) {
                agentWeb.webCreator.getWebView().getSettings().setJavaScriptEnabled(true);
                agentWeb.webCreator.getWebView().setWebViewClient(new WebViewClient());
                isReady = true;
            }
            return this;
        }
    }
}
