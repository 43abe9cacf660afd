package com.just.agentweb;

import android.webkit.WebView;

import java.util.Map;

/** Stand-in (see AgentWeb): check() adds the map's objects to the WebView as JavaScript interfaces. */
public class WebSecurityControllerImpl {
    public WebView a;
    public Map<String, Object> b;
    public AgentWeb.SecurityType c;

    public void check(WebSecurityLogicImpl logic) {
        for (Map.Entry<String, Object> entry : b.entrySet()) {
            a.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
    }
}
