/*
 * setErrorView ignores its view; the fields are only stored.
 */
package com.just.agentweb;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** Stand-in (see AgentWeb): the frame around the WebView, holding the error page settings. */
public class WebParentLayout extends FrameLayout {
    public AgentWebUIControllerImplBase uiController;
    public int errorLayoutId;
    public int f;

    public WebParentLayout(Context context) {
        super(context);
    }

    /** A null view keeps the error page layout errorLayoutId, as WebActivity asks. */
    public void setErrorView(View view) {
    }
}
