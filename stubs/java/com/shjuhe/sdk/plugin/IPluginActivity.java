/*
 * Holds the host activity; subclasses implement every abstract lifecycle and start-activity
 * method, while focus and permission callbacks do nothing unless overridden.
 */
package com.shjuhe.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the aggregator SDK's activity hook: the aggregator forwards its host activity's
 * lifecycle to the channel plugin through a subclass of this.
 */
public abstract class IPluginActivity {
    protected final Activity activity;

    public IPluginActivity(Activity activity) {
        this.activity = activity;
    }

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void finish();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void startActivityForResult(Intent intent, int requestCode, Bundle options);

    public abstract void startActivity(Intent intent);

    public abstract void startActivity(Intent intent, Bundle options);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
