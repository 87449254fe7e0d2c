/*
 * Application base class whose onCreate runs the SDK's process-wide setup in order: the
 * application check, lifecycle callback registration, then storing the context in both holders. A
 * subclass must call super.onCreate or none of this happens.
 */
package com.daldara.game.sdk;

import android.app.Application;

import com.daldara.game.common.util.UtilResources;
import com.daldara.game.sdk.liefycle.ActivityLifecycle;
import com.daldara.game.sdk.util.Utils;
import com.galravex.lib.SDKContextHolder;

/**
 * SDK 的 Application，渠道的 Application 继承它
 */
public class DaldaRaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.getInstance().checkApplication(this);
        ActivityLifecycle.register(this);
        UtilResources.initResourcesContext(this);
        SDKContextHolder.setContext(this);
    }
}
