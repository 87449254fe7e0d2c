/*
 * Contract each channel SDK plugin implements: it supplies its name and pay-way code, receives the
 * setting once SDK initialisation completes, exposes an ILifecycle for Activity events, and
 * handles exit, role reporting, the float view, logout and payment.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.view.KeyEvent;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.liefycle.ILifecycle;

/**
 * 渠道SDK插件（对渠道SDK的封装）
 */
public interface IPlatformSdk {
    String getPlatformName(Activity activity);

    void setOnLogoutListener(SDKCallBackListener listener);

    void onLiuLianInitComplete(Activity activity, DaldaRaSdkSetting setting);

    ILifecycle getLifecycle();

    boolean exitGame(Activity activity, int keyCode, KeyEvent event, SDKCallBackListener listener);

    void commitGameRole(Activity activity, GameRoleInfo gameRoleInfo);

    /**
     * Logout and payment report through PlatformCallBackListener, which adds the boolean
     * isShowBrProgress, while exit and the logout listener use SDKCallBackListener.
     */
    void logoutPlatformSDK(Activity activity, PlatformCallBackListener listener);

    void showFloatView(Activity activity);

    void closeFloatView(Activity activity);

    String getPayWayCode(Activity activity);

    void payPlatformSdk(Activity activity, PayData payData, DaldaRaSdkSetting setting, PlatformCallBackListener listener);
}
