/*
 * Adds failure and finish hooks to the basic handler; PlatformLogin also calls onFailure itself
 * for replies it cannot use.
 */
package com.daldara.game.sdk.task;

import java.util.Map;

/**
 * 带网络失败和结束回调的 HTTP 回调
 */
public abstract class SdkAsyncHttpStandardResponseHandler extends SdkAsyncHttpResponseHandler {
    public abstract void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error);

    public abstract void onFinish();
}
