/*
 * Contract a bundled ad or reporting plugin implements: its platform name, its lifecycle hooks,
 * and one callback per SDK event (init, login, register, pay, role, logout, quit), each given the
 * current activity.
 */
package com.daldara.game.sdk.advertising;

import android.app.Activity;

import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.liefycle.ILifecycle;
import com.daldara.game.sdk.platform.PayData;

/**
 * 广告/数据上报插件
 */
public interface IAdvertisingSdk {
    String getAdsPlatform();

    ILifecycle getLifecycle();

    void gameHasQuit(Activity activity);

    void adsInitialized(Activity activity, DaldaRaSdkSetting setting);

    void userLogged(Activity activity, String msg);

    void userPaid(Activity activity, PayData payData);

    void userLogout(Activity activity);

    void userRegistered(Activity activity, String msg);

    void roleEvent(Activity activity, GameRoleInfo gameRoleInfo);
}
