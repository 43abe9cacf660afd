/*
 * check ignores logic and securityType, adding every entry unchecked.
 */
package com.just.agentweb;

import android.webkit.WebView;

import java.util.Map;

/** Stand-in (see AgentWeb): check() adds the map's objects to the WebView as JavaScript interfaces. */
public class WebSecurityControllerImpl {
    public WebView webView;
    public Map<String, Object> javaObjects;
    public AgentWeb.SecurityType securityType;

    public void check(WebSecurityLogicImpl logic) {
        for (Map.Entry<String, Object> entry : javaObjects.entrySet()) {
            webView.addJavascriptInterface(entry.getValue(), entry.getKey());
        }
    }
}
