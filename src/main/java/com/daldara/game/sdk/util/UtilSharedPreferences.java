/*
 * Stores the device id in the daldara_device preferences behind a singleton bound to the
 * application context; getDeviceId returns null until savaDeviceId has run.
 */
package com.daldara.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存设备 id（SharedPreferences）
 */
public class UtilSharedPreferences {
    private static UtilSharedPreferences mInstance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private UtilSharedPreferences(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("daldara_device", Context.MODE_PRIVATE);
    }

    public static synchronized UtilSharedPreferences getInstance(Context context) {
        // Comparing application contexts rebuilds the singleton when a different one is passed, as
        // in UserCookies.
        if (mInstance == null || mInstance.appContext != context.getApplicationContext()) {
            mInstance = new UtilSharedPreferences(context);
        }
        return mInstance;
    }

    public String getDeviceId() {
        return preferences.getString("deviceId", null);
    }

    public void savaDeviceId(Context context, String deviceId) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // getDeviceId sees the new id immediately.
        preferences.edit().putString("deviceId", deviceId).apply();
    }
}
