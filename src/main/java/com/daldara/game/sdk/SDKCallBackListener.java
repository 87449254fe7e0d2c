/*
 * Single callback used to report an integer result code and a message.
 */
package com.daldara.game.sdk;

/**
 * SDK回调监听器
 */
public interface SDKCallBackListener {
    void callBack(int code, String msg);
}
