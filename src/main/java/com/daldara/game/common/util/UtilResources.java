/*
 * Keeps the application context in a static field, set by initResourcesContext when the
 * application starts.
 */
package com.daldara.game.common.util;

import android.app.Application;
import android.content.Context;

/**
 * 保存应用上下文
 */
public class UtilResources {
    private static Context mContext;

    public static void initResourcesContext(Application application) {
        // The application context is stored instead of the passed object, so it lives for the
        // whole process.
        mContext = application.getApplicationContext();
    }
}
