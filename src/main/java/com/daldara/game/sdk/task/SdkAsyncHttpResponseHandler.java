/*
 * Minimal callback for SDK requests; since every reply arrives here, implementations check
 * statusCode before reading the body.
 */
package com.daldara.game.sdk.task;

import java.util.Map;

/**
 * HTTP 回调，在主线程执行；每个 HTTP 返回（任何状态码）都进入 onSuccess
 */
public abstract class SdkAsyncHttpResponseHandler {
    public abstract void onSuccess(int statusCode, Map<String, String> headers, byte[] response);
}
