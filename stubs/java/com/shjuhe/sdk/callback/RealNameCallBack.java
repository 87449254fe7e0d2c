package com.shjuhe.sdk.callback;

/**
 * Stand-in for the aggregator SDK's real-name callback type: the plugin hands it the age check's
 * code (261 done, 262 failed) and message.
 */
public interface RealNameCallBack {
    void onResult(int code, String msg);
}
