/*
 * Reads the channel id from the zip comment of the installed APK at sourceDir, returning it
 * trimmed, or null when the comment is missing or blank or the file cannot be opened;
 * try-with-resources closes the zip in every case.
 */
package com.daldara.game.common.util;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * 渠道号写在 APK（zip）的注释里
 */
public class ApkCommentChannelHelper {

    public static String getChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null || comment.trim().isEmpty() ? null : comment.trim();
        } catch (Exception e) {
            return null;
        }
    }
}
