package com.just.agentweb;

import android.app.Activity;

/** Stand-in (see AgentWeb): the UI controller shows no dialogs of its own, so binding has nothing to keep. */
public class AgentWebUIControllerImplBase {
    public boolean a;

    public void a(WebParentLayout webParentLayout, Activity activity) {
    }
}
