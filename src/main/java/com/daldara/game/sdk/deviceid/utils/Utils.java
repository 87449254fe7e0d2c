/*
 * Static helpers for identifier collection: a null test, a main-process test, an API-level test
 * and a sleep that keeps the interrupt flag.
 */
package com.daldara.game.sdk.deviceid.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public class Utils {

    public static boolean isEmpty(Object object) {
        // Only null counts as empty; an empty string does not.
        return object == null;
    }

    // 只在应用主进程（进程名 = 包名）里取设备标识
    public static boolean isMainProcess(Application application) {
        if (application == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process's pid in the running list and compares its name to the package, so
        // "com.x:push" is not the main process of "com.x"; a null application, manager or list, or
        // a missing pid, gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return application.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }

    public static boolean isAndroidM_23() {
        // True on API 23 (Android 6.0) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers can still see it; the sleep just ends early.
            Thread.currentThread().interrupt();
        }
    }
}
