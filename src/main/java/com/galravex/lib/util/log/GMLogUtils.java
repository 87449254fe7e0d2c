/*
 * Thin wrappers over android.util.Log: errors always go under the SDK tag, debug lines under the
 * caller's tag.
 */
package com.galravex.lib.util.log;

import android.util.Log;

import com.galravex.lib.constant.SDKConstant;

/**
 * 日志
 */
public class GMLogUtils {

    public static void e(String msg) {
        Log.e(SDKConstant.SDK_TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
