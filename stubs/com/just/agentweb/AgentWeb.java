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
    public Activity a;
    public DefaultWebCreator b;
    public Object c;
    public IndicatorController d;
    public ArrayMap<String, Object> e;
    public WebSecurityLogicImpl g;
    public SecurityType h;
    public Object i;
    public DefaultWebLifeCycleImpl j;
    public Object k;
    public boolean l;
    public boolean m;
    public int n;
    public Object o;

    public enum SecurityType {
        DEFAULT_CHECK
    }

    public static class AgentBuilder {
        public FrameLayout a;
        public boolean b;
        public FrameLayout.LayoutParams c;
    }

    public static class PreAgentWeb {
        public AgentWeb a;
        public boolean b;

        /** Readies the WebView once: JavaScript on, pages open inside it. */
        public PreAgentWeb a() {
            if (!b) {
                a.b.getWebView().getSettings().setJavaScriptEnabled(true);
                a.b.getWebView().setWebViewClient(new WebViewClient());
                b = true;
            }
            return this;
        }
    }
}
