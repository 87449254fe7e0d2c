package com.quicksdk.utility;

import android.content.Context;

/**
 * Stand-in for QuickSDK's AppInfoHelper: only the application's name (its label).
 */
public class AppInfoHelper {

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
