/*
 * Lazily created, synchronized singleton that turns ANDROID_ID into a UUID-formatted device id.
 */
package com.daldara.game.common.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class CommonUtils {
    private static CommonUtils mInstance;

    public static synchronized CommonUtils getInstance() {
        if (mInstance == null) {
            mInstance = new CommonUtils();
        }
        return mInstance;
    }

    /**
     * 新的设备 id：由 ANDROID_ID 生成，取不到时随机
     */
    public String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID a new random UUID is returned on every call, so that id is not
        // stable between calls.
        if (TextUtils.isEmpty(androidId)) {
            return UUID.randomUUID().toString();
        }
        // Name-based UUID from the id's bytes (platform default charset), so the same ANDROID_ID
        // always gives the same result.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }
}
