/*
 * Forwards the host Activity's lifecycle and result callbacks to SdkManager.defaultSDK(), passing
 * the Activity captured at construction. On create it first checks storage and phone-state
 * permissions, requesting them when either is missing, then calls the SDK's onCreate whether or
 * not they were granted. Permission results go only to the superclass.
 */
package com.privevia.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.daldara.game.sdk.SdkManager;
import com.shjuhe.sdk.plugin.IPluginActivity;

/**
 * 渠道包的生命周期
 */

public class PriveViaPluginActivity extends IPluginActivity {
    private final Activity mActivity;
    /**
     * True only when both permissions were already held at onCreate or the device runs below
     * Android 6.0; a pending request leaves it false.
     */
    private boolean isSdkInitialized = false;
    public PriveViaPluginActivity(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    /**
     * 将生命周期转发给SDK
     */
    @Override
    public void onCreate() {
        // Runs before the SDK's onCreate but does not wait for the user's answer, since
        // requestPermissions returns at once.
        requestPermissionAndInitSdk();
        SdkManager.defaultSDK().onCreate(mActivity);
    }

    @Override
    public void onStart() {
        SdkManager.defaultSDK().onStart(mActivity);
    }

    @Override
    public void onRestart() {
        SdkManager.defaultSDK().onRestart(mActivity);
    }

    @Override
    public void onResume() {
        SdkManager.defaultSDK().onResume(mActivity);
    }

    @Override
    public void onPause() {
        SdkManager.defaultSDK().onPause(mActivity);
    }

    @Override
    public void onStop() {
        SdkManager.defaultSDK().onStop(mActivity);
    }

    @Override
    public void onDestroy() {
        SdkManager.defaultSDK().onDestroy(mActivity);
    }

    @Override
    public void finish() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SdkManager.defaultSDK().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        SdkManager.defaultSDK().onNewIntent(mActivity, intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

    }

    /**
     * 配置改变回调
     *
     * @param newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 动态申请读写存储和读取手机状态权限
     */
    private void requestPermissionAndInitSdk() {
        // Runtime permissions exist only from API 23; older devices grant manifest permissions at
        // install.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Either permission missing triggers one request for both with request code 1; the
            // answer arrives in onRequestPermissionsResult, which only calls super.
            if (mActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || mActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                mActivity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                isSdkInitialized = true;
            }
        } else {
            isSdkInitialized = true;
        }
    }

}
