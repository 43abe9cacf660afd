package com.just.agentweb;

/** Stand-in (see AgentWeb): WebActivity sets no extra headers. */
public class HttpHeaders {
}
