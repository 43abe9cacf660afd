/*
 * Always posts, even from the handler's own thread.
 */
package com.just.agentweb;

import android.os.Handler;
import android.webkit.WebView;

/** Stand-in (see AgentWeb): loads a url into the WebView on the handler's thread. */
public class UrlLoaderImpl {
    public Handler handler;
    public WebView webView;
    public HttpHeaders httpHeaders;

    public void loadUrl(String url) {
        handler.post(() -> webView.loadUrl(url));
    }
}
