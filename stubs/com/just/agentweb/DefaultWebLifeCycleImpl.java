package com.just.agentweb;

import android.webkit.WebView;

/** Stand-in (see AgentWeb): passes the activity's life cycle on to the WebView. */
public class DefaultWebLifeCycleImpl {
    public WebView a;

    public void onResume() {
        a.onResume();
    }

    public void onPause() {
        a.onPause();
    }

    public void onDestroy() {
        a.destroy();
    }
}
