/*
 * Checked exception carrying only a message.
 */
package com.daldara.game.sdk;

/**
 * 回调监听器为空时抛出
 */
public class SDKCallbackListenerNullException extends Exception {
    public SDKCallbackListenerNullException(String msg) {
        super(msg);
    }
}
