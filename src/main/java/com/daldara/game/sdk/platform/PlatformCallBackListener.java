/*
 * Result callback for channel plugins: a code, a message and the boolean isShowBrProgress.
 */
package com.daldara.game.sdk.platform;

/**
 * 渠道插件回调
 */
public interface PlatformCallBackListener {
    void callBack(int code, String msg, boolean isShowBrProgress);
}
