/*
 * bind ignores its arguments.
 */
package com.just.agentweb;

import android.app.Activity;

/** Stand-in (see AgentWeb): the UI controller shows no dialogs of its own, so binding has nothing to keep. */
public class AgentWebUIControllerImplBase {
    public boolean bound;

    public void bind(WebParentLayout webParentLayout, Activity activity) {
    }
}
