package com.shjuhe.sdk.callback;

/**
 * Stand-in for the aggregator SDK's exit callback type (the plugin only passes it on).
 */
public interface ExitListener {
}
