/*
 * Singleton that loads the bundled ad plugin by reflection on a fixed class name. A new instance
 * is built on every getAdsPlatformSdk call. The class needs a public no-argument constructor.
 */
package com.daldara.game.sdk.autosdk;

import com.daldara.game.sdk.advertising.IAdvertisingSdk;

/**
 * 加载打包进来的广告插件（按固定类名反射），没有打包时为 null
 */
public class AdsSdkPlugin {
    private static final String adsClass = "com.daldara.game.sdk.autosdk.AdsPlatformSdk";
    private static AdsSdkPlugin mInstance;

    public static synchronized AdsSdkPlugin getInstance() {
        if (mInstance == null) {
            mInstance = new AdsSdkPlugin();
        }
        return mInstance;
    }

    public IAdvertisingSdk getAdsPlatformSdk() {
        try {
            return (IAdvertisingSdk) Class.forName(adsClass).getConstructor().newInstance();
        } catch (Throwable e) {
            return null;
        }
    }
}
