/*
 * Holds two weak references and nothing else.
 */
package com.just.agentweb;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Stand-in (see AgentWeb): the object the page reaches as "agentWeb". */
public class AgentWebJsInterfaceCompat {
    public WeakReference<AgentWeb> agentWeb;
    public WeakReference<Activity> activity;
}
