package com.shjuhe.sdk.callback;

/**
 * Stand-in for the aggregator SDK's real-name callback type (the plugin only receives it).
 */
public interface RealNameCallBack {
}
