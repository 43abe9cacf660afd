package com.just.agentweb;

import android.os.Handler;
import android.webkit.WebView;

/** Stand-in (see AgentWeb): loads a url into the WebView on the handler's thread. */
public class UrlLoaderImpl {
    public Handler a;
    public WebView b;
    public HttpHeaders c;

    public void loadUrl(String url) {
        a.post(() -> b.loadUrl(url));
    }
}
