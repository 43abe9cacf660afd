/*
 * webView must be set before any call.
 */
package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in (see AgentWeb): passes the activity's life cycle on to the WebView. */
public class DefaultWebLifeCycleImpl {
    public WebView webView;

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        webView.destroy();
    }
}
