/*
 * Builds the common request fields sent with SDK server calls: app and SDK identity, channel,
 * device and network details, a millisecond timestamp and the stored login tokens. The constructor
 * fills the map once, and fetchParams then adds a call's own fields on top and returns that same
 * map.
 */
package com.daldara.game.sdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class NewFetchSdkUrlParams {

    /**
     * fetchParams returns this map itself, so use a new instance per request; otherwise fields and
     * the old time value carry over.
     */
    private Map<String, String> params = new HashMap<>();

    public NewFetchSdkUrlParams(Context context) {
        params.put("gVerCode", Utils.getInstance().getVersionCode(context));
        params.put("gVerName", Utils.getInstance().getVersionName(context));
        params.put("appId", SdkManager.defaultSDK().getBoRanSdkSetting().getAppid());
        params.put("appKey", SdkManager.defaultSDK().getBoRanSdkSetting().getAppkey());
        params.put("channelCode", SdkManager.getChannel());
        params.put("sdkVersion", SdkManager.SDK_VERSION_NAME);
        params.put("sdkVersionCode", String.valueOf(SdkManager.SDK_VERSION_CODE));
        params.put("romPlatform", "android");
        params.put("sdkPlatform", SdkManager.defaultSDK().getPlatformName());
        params.put("deviceId", Utils.getInstance().getDeviceId(context));
        params.put("network", Utils.getInstance().getNetworkState(context));
        params.put("phoneModel", Utils.getInstance().getPhoneModel());
        // Taken when the object is built, not when the request is sent.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        String userToken = LoginDataContainer.getInstance().getUserToken();
        // An empty or null token is sent as "", so the key is always present.
        params.put("userToken", TextUtils.isEmpty(userToken) ? "" : userToken);
        params.put("imei", Utils.getInstance().getDeviceIMEI());
        params.put("mac", Utils.getInstance().getCurrentMAC());
        params.put("ua", Utils.getInstance().getUserAgent());
        params.put("adid", Utils.getInstance().getDeviceADID());
        params.put("oaid", Utils.getInstance().getDeviceOAID());
        String trumpetToken = LoginDataContainer.getInstance().getTrumpetToken();
        params.put("trumpetToken", TextUtils.isEmpty(trumpetToken) ? "" : trumpetToken);
        params.put("simulator", Utils.getInstance().isRunningInEmulator(context) ? "1" : "0");
    }

    /**
     * Caller entries overwrite common fields with the same name; for example, a caller "time"
     * replaces the timestamp. A null map returns only the common fields.
     */
    public Map<String, String> fetchParams(Map<String, String> paramsMap) {
        if (paramsMap != null) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

}
