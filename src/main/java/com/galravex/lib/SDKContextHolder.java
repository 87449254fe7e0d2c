/*
 * Holds one process-wide Context in a static field that stays null until setContext runs, so
 * readers such as the statistics table need it set first.
 */
package com.galravex.lib;

import android.content.Context;

/**
 * 保存应用的 Context，供统计、数据库等取用（应用启动时设置）
 */
public class SDKContextHolder {
    private static Context context;

    public static void setContext(Context context) {
        SDKContextHolder.context = context;
    }

    public static Context getContext() {
        return context;
    }
}
