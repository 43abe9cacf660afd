package com.just.agentweb;

/** Stand-in (see AgentWeb): the default security logic, with nothing to configure. */
public class WebSecurityLogicImpl {
}
