/*
 * Declares the calls a channel plugin implements; only pay declares JSONException, and no method
 * has a default body.
 */
package com.shjuhe.sdk.plugin;

import android.content.Context;

import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the aggregator SDK's channel plugin contract (the aggregator itself is not available):
 * the methods a channel plugin implements and the aggregator calls.
 */
public interface PluginProtocol {
    void initApplication(Context context);

    void initActivity(Context context);

    void splashAction(Context context);

    void login(Context context);

    void logout();

    boolean isLogined();

    void accountSwitch(Context context);

    void uploadRole(Map roleInfo);

    void onDestory(Context context);

    void onExit(ExitListener exitListener);

    HashMap<String, Object> getLoginExt();

    void passPayInfo(Map info);

    HashMap<String, Object> getPayExt();

    JSONObject getPayData();

    JSONObject getLoginData();

    void pay(JSONObject payData) throws JSONException;

    HashMap<String, Object> geyPayResult();

    HashMap<String, Object> getLoginResult();

    void verifyRealName(RealNameCallBack realNameCallBack);

    void ownLogined(JSONObject jsonObject);

    void loginDataCallback(JSONObject loginData);
}
