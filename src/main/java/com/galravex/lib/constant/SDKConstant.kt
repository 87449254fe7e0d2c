/*
 * Holds the SDK log tag and the channel; the app id is read from HttpConstant on each access, so
 * it follows later changes to SDK_APPID.
 */
package com.galravex.lib.constant

import com.galravex.lib.network.net.HttpConstant

/**
 * SDK 常量
 */
object SDKConstant {
    const val SDK_TAG = "GalravexSDK"

    /** 应用Appid，即 initSecurity 设置的 HttpConstant.SDK_APPID */
    val SDK_APP_ID: String
        get() = HttpConstant.SDK_APPID

    /** 渠道号，未设置时为空 */
    var SDK_CHANNEL = ""
}
