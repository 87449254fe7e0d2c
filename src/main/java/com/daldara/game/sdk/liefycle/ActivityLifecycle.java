/*
 * Logs the create, resume, pause and destroy events of every Activity in the app under the SDK
 * tag, as the simple class name followed by the event; start, stop and state-saving events write
 * nothing. register and unregister pass the same shared instance, so unregistering removes exactly
 * the callbacks that registering added.
 */
package com.daldara.game.sdk.liefycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.daldara.game.sdk.SdkManager;

/**
 * 应用内 Activity 生命周期日志（只记录，不做其它处理）
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {
    /**
     * Created eagerly with the class, so register and unregister never receive null.
     */
    private static final ActivityLifecycle mInstance = new ActivityLifecycle();

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(mInstance);
    }

    public static void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(mInstance);
    }

    private void log(Activity activity, String event) {
        // Example: resuming a MainActivity writes "MainActivity onResume".
        Log.d(SdkManager.DaldaRaSdkTag, activity.getClass().getSimpleName() + " " + event);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "onDestroy");
    }
}
