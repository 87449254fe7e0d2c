/*
 * Keeps the logged-in uid and account in the daldara_user preferences through a singleton tied to
 * the application context; isLogin is true once a non-empty uid is saved and false again after
 * clearUserInfo.
 */
package com.daldara.game.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 当前登录用户（SharedPreferences）
 */
public class UserCookies {
    private static UserCookies mInstance;
    private final Context appContext;
    private final SharedPreferences preferences;

    private UserCookies(Context context) {
        appContext = context.getApplicationContext();
        preferences = appContext.getSharedPreferences("daldara_user", Context.MODE_PRIVATE);
    }

    public static synchronized UserCookies getInstance(Context context) {
        // Rebuilt when called with a Context from another application context, so it always writes
        // through the current one.
        if (mInstance == null || mInstance.appContext != context.getApplicationContext()) {
            mInstance = new UserCookies(context);
        }
        return mInstance;
    }

    public void saveUserInfo(String uid, String account) {
        preferences.edit().putString("uid", uid).putString("account", account).apply();
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(preferences.getString("uid", null));
    }

    public void clearUserInfo() {
        preferences.edit().clear().apply();
    }
}
