/*
 * Holds the folder name the SDK uses on storage.
 */
package com.daldara.game.common.util;

public class BaiYunSDKUtil {
    /**
     * SDK 在存储上的文件夹名
     */
    public static final String FileDirName = "daldara";
}
