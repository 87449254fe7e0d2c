/*
 * Application subclass adding nothing beyond DaldaRaApplication's own onCreate.
 */
package com.privevia;

import com.daldara.game.sdk.DaldaRaApplication;

/**
 * 渠道的application
 */
public class SHSdkApplication extends DaldaRaApplication{
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
