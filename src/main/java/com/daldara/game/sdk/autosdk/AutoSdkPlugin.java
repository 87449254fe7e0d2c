/*
 * Singleton that loads the bundled channel plugin by reflection on a fixed class name. A new
 * instance is built on every getAutoPlatformSdk call. The class needs a public no-argument
 * constructor.
 */
package com.daldara.game.sdk.autosdk;

import com.daldara.game.sdk.platform.IPlatformSdk;

/**
 * 加载打包进来的渠道插件（按固定类名反射），没有打包时为 null
 */
public class AutoSdkPlugin {
    private static final String platformClass = "com.daldara.game.sdk.autosdk.AutoPlatformSdk";
    private static AutoSdkPlugin mInstance;

    public static synchronized AutoSdkPlugin getInstance() {
        if (mInstance == null) {
            mInstance = new AutoSdkPlugin();
        }
        return mInstance;
    }

    public IPlatformSdk getAutoPlatformSdk() {
        try {
            return (IPlatformSdk) Class.forName(platformClass).getConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
