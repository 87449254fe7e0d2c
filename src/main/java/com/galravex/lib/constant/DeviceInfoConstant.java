/*
 * Joins brand, model and OS release with spaces, e.g. "Brand Model Android 13".
 */
package com.galravex.lib.constant;

import android.os.Build;

/**
 * 设备信息
 */
public class DeviceInfoConstant {

    /** 品牌、型号和系统版本 */
    public static String getDeviceInfo() {
        return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
