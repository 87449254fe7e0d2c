/*
 * All work happens in the constructor, synchronously on the caller's thread. It writes IMEI,
 * ANDROID_ID, MAC and user agent into the shared IdInfo from IDHelper, then calls onSuccess. Each
 * lookup turns a failure into an empty string. The exceptions are ANDROID_ID, which may be null,
 * and the user-agent fallback property, which may also be null. The listener always gets
 * onSuccess, never onFailure.
 */
package com.daldara.game.sdk.deviceid.plan;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.daldara.game.sdk.deviceid.IDHelper;
import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.deviceid.callback.IDResultListener;

import java.net.NetworkInterface;

/**
 * 系统提供的设备标识：IMEI、ANDROID_ID、MAC、User-Agent
 */
public class Device {

    public Device(Application application, IDResultListener listener) {
        IdInfo idInfo = IDHelper.getIdInfo();
        idInfo.setIMEI(getImei(application));
        idInfo.setADID(Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
        idInfo.setMACID(getMac());
        idInfo.setUAID(getUserAgent(application));
        listener.onSuccess();
    }

    @SuppressWarnings("deprecation")
    private String getImei(Context context) {
        // Without READ_PHONE_STATE the phone service is not queried at all and the IMEI is "".
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing telephony service or null id both end as "".
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            // Android 10 起普通应用读不到 IMEI
            return "";
        }
    }

    private String getMac() {
        try {
            // Only the wlan0 interface is read; a missing interface or null address gives "".
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] address = wlan == null ? null : wlan.getHardwareAddress();
            if (address == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : address) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte as two upper-case hex digits joined by colons; negative bytes print as
                // their unsigned value, so 0xAB gives "AB" and six bytes give 17 characters.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Throwable e) {
            // Used when the WebView user agent cannot be read; this system property can be null.
            return System.getProperty("http.agent");
        }
    }
}
