/*
 * Activity callbacks a channel plugin receives, mirroring a page's lifecycle plus new intents and
 * activity results; an IPlatformSdk exposes its implementation through getLifecycle.
 */
package com.daldara.game.sdk.liefycle;

import android.app.Activity;
import android.content.Intent;

/**
 * 插件接收的 Activity 生命周期
 */
public interface ILifecycle {
    void onCreate(Activity activity, Intent intent);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
