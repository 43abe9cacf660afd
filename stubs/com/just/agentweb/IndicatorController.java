/*
 * Declarations only, with no behaviour.
 */
package com.just.agentweb;

/** Stand-in (see AgentWeb): a loading indicator; WebActivity builds none. */
public interface IndicatorController {
    Indicator offerIndicator();

    interface Indicator {
        void show();
    }
}
