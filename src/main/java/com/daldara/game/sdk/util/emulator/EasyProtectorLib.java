/*
 * Decides whether the app runs on an emulator by matching fixed markers in the android.os.Build
 * fields. On a match it hands a summary of those fields to the optional callback, then returns the
 * same verdict whether or not a callback was given.
 */
package com.daldara.game.sdk.util.emulator;

import android.content.Context;
import android.os.Build;

/**
 * 模拟器检测（根据 Build 信息）
 */
public class EasyProtectorLib {

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String fingerprint = Build.FINGERPRINT;
        String model = Build.MODEL;
        // Any single marker is enough, except the brand and device prefixes, which count only when
        // both match, so a real device with just one generic value passes.
        boolean found = fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator")
                || model.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));
        // A null callback is allowed: the check still runs and only the report is skipped.
        if (found && callback != null) {
            callback.findEmulator("fingerprint=" + fingerprint + ", model=" + model
                    + ", manufacturer=" + Build.MANUFACTURER + ", hardware=" + Build.HARDWARE);
        }
        return found;
    }
}
