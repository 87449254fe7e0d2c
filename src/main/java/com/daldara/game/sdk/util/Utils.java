/*
 * Collects SDK helpers around one lazily created singleton: format* input checks that show a long
 * toast and return false on the first failed rule, network and device queries, one tracked waiting
 * dialog, and parsing of a 15- or 18-character ID number into birthday, age and sex. The singleton
 * holds state that later calls read back: device identifiers filled through setInformation or the
 * chained setters, cached version code, version name and phone model, and the flag that gates
 * showTesterLog. The static helpers keep no state of their own; the only other static state is the
 * time of the last network toast.
 */
package com.daldara.game.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.daldara.game.common.util.CommonUtils;
import com.daldara.game.sdk.DaldaRaApplication;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.util.emulator.EasyProtectorLib;
import com.daldara.game.sdk.util.emulator.EmulatorCheckCallback;
import com.daldara.game.sdk.widget.WaitingDialog;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Utils {
    /**
     * Single shared instance, created on the first getInstance call; all instance fields below
     * live in it.
     */
    private static Utils sdkUtils;
    /**
     * Static time in milliseconds of the last network-failure toast, read and written by checkNet
     * to throttle repeats.
     */
    private static long lastShowTime;
    private String testerLogTag = "BoRanBaseGame";
    /**
     * Defaults to false, so showTesterLog prints until setPlatformSdk(true) is called.
     */
    private boolean isPlatformSdk;
    private WaitingDialog waitingDialog;
    private String deviceIMEI, deviceADID, deviceOAID, currentMAC, userAgent;
    /**
     * "0" marks a value not yet read from PackageManager; getVersionCode and getVersionName
     * overwrite it on first success.
     */
    private String versionCode = "0", versionName = "0";
    private String phoneModel;

    private Utils() {
    }

    /**
     * The unsynchronized test skips the lock once the instance exists, and the second test inside
     * the lock stops two threads that both saw null from each creating one.
     */
    public static Utils getInstance() {
        if (sdkUtils == null) {
            synchronized (Utils.class) {
                if (sdkUtils == null) {
                    sdkUtils = new Utils();
                }
            }
        }
        return sdkUtils;
    }

    /**
     * Serializes only the fields declared on the object's own runtime class, not inherited ones,
     * into a flat JSON object keyed by field name with every value as a string. A null field
     * becomes the text "null" via String.valueOf, which is not empty, so fmtNull keeps it; only an
     * empty string becomes "".
     */
    public static String bean2json(Object object) {
        try {
            Map<String, Object> map = new HashMap<>();
            Field[] fields = object.getClass().getDeclaredFields();
            for (Field field : fields) {
                boolean hasAccess = field.isAccessible();
                // A field that cannot be read is skipped without stopping the loop, and finally
                // restores its original accessible flag either way.
                try {
                    field.setAccessible(true);
                    String entity = String.valueOf(field.get(object));
                    map.put(field.getName(), fmtNull(entity, ""));
                } catch (Throwable e) {
                } finally {
                    field.setAccessible(hasAccess);
                }
            }
            JSONObject json = new JSONObject(map);
            return json.toString();
        } catch (Throwable e) {
            // Any failure outside the per-field block, such as a null object, yields an empty
            // string instead of an exception.
            return "";
        }
    }

    /**
     * Returns deft when string is null or empty; the one-argument overload further down uses "0"
     * as the default.
     */
    public static String fmtNull(String string, String deft) {
        return !TextUtils.isEmpty(string) ? string : deft;
    }

    public void checkApplication(Application application) {
        if (!(application instanceof DaldaRaApplication)) {
            if (application == null) {
                return;
            }
        }
    }

    public void toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true when str is null or exactly "", and false for any other text, including
     * whitespace.
     */
    public boolean isEntity(String str) {
        if (str == null || "".equals(str)) {
            return true;
        }
        return false;
    }

    /**
     * The pattern needs one or more leading 1s, then at least one digit, then exactly nine digits,
     * so any all-digit string of eleven or more characters starting with 1 passes; for example
     * "12345678901" matches as 1, 2 and 345678901, while a ten-digit string fails.
     */
    public static boolean isPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.matches("1+[0-9]+[0-9]{9}");
    }

    /**
     * Rejects empty input and any value containing a space character; tabs and other whitespace
     * pass.
     */
    public boolean formatUser(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请输入用户名");
            return false;
        }
        if (value.contains(" ")) {
            toast(context, "用户名不能有空格");
            return false;
        }
        return true;
    }

    /**
     * Same pattern as isPhone, but toasts which rule failed.
     */
    public boolean formatPhone(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请输入手机号");
            return false;
        } else if (!value.matches("1+[0-9]+[0-9]{9}")) {
            toast(context, "请输入正确手机号");
            return false;
        }
        return true;
    }

    /**
     * Only the length is checked: any four characters, digits or not, pass.
     */
    public boolean formatPhoneCode(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请输入验证码");
            return false;
        } else if (value.length() != 4) {
            toast(context, "请输入正确的验证码");
            return false;
        }
        return true;
    }

    public boolean formatPhonePassword(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请输入密码");
            return false;
        } else if (value.length() < 6 || value.length() > 20) {
            toast(context, "密码长度应为(6-20位)");
            return false;
        }
        return true;
    }

    /**
     * Checks only that value is non-empty and equal to password; password itself is not checked
     * for emptiness or length here.
     */
    public boolean formatRePassword(Context context, String password, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请再次输入密码");
            return false;
        } else if (!password.equals(value)) {
            toast(context, "密码不一致请重新输入");
            return false;
        }
        return true;
    }

    public boolean formatUserName(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请输入账号");
            return false;
        } else if (value.length() < 6 || value.length() > 15) {
            toast(context, "账号长度应为(6-15位)");
            return false;
        }
        return true;
    }

    public boolean formatRealName(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请输入真实姓名");
            return false;
        }
        return true;
    }

    /**
     * Only emptiness is checked; length and digit parsing of an ID number happen in getBirAgeSex.
     */
    public boolean formatIdentify(Context context, String value) {
        if (TextUtils.isEmpty(value)) {
            toast(context, "请输入身份证号码");
            return false;
        }
        return true;
    }

    /**
     * 检查是否能上网
     */
    public boolean checkNet(Context c) {
        // The toast appears at most once per 3000 ms across all callers because lastShowTime is
        // static, but false is returned on every failed check; e.g. failures at 0 ms and 2000 ms
        // show one toast, and a third at 3500 ms shows another.
        if (!hasConnectedNetwork(c)) {
            if (System.currentTimeMillis() - lastShowTime > 3000) {
                toast(c, "网络连接失败，请检查您的网络");
                lastShowTime = System.currentTimeMillis();
            }
            return false;
        }
        return true;
    }

    /**
     * Counts the network as connected whenever an active NetworkInfo exists, without calling
     * isConnected as getNetworkState does; a null context returns false.
     */
    public boolean hasConnectedNetwork(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the id stored in UtilSharedPreferences and only on an empty result asks CommonUtils
     * for one and stores it, so later calls return the stored value.
     */
    public String getDeviceId(Context c) {
        String deviceId = UtilSharedPreferences.getInstance(c).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtils.getInstance().getDeviceId(c);
            UtilSharedPreferences.getInstance(c).savaDeviceId(c, deviceId);
        }
        return deviceId;
    }

    /**
     * Builds and returns an unshown dialog that showProgress and dissmissProgress do not track;
     * the caller shows and dismisses it.
     */
    public WaitingDialog getWaitingDialog(Context context, String msg) {
        WaitingDialog mWaitingDialog = new WaitingDialog(context);
        mWaitingDialog.setText(msg);
        return mWaitingDialog;
    }

    public void showProgress(Context c, String msg) {
        // Each call builds a new dialog and replaces the field, so the one shown before is
        // dismissed first.
        dissmissProgress();
        waitingDialog = new WaitingDialog(c);
        waitingDialog.setText(msg);

        if (!waitingDialog.isShowing()) {
            waitingDialog.show();
        }
    }

    /**
     * Dismisses only a dialog that is currently showing; the field keeps pointing at it
     * afterwards.
     */
    public void dissmissProgress() {
        if (waitingDialog != null && waitingDialog.isShowing()) {
            waitingDialog.dismiss();
        }
    }

    /**
     * True when every character equals the first, e.g. "aaaaaa"; an empty string throws at
     * charAt(0), which formatPass avoids by calling it only after the 6-20 length check.
     */
    public boolean equalStr(String numOrStr) {
        char temp = numOrStr.charAt(0);
        for (int i = 0; i < numOrStr.length(); i++) {
            if (temp != numOrStr.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks run in the order empty, space, length 6-20, then all-same characters, and only the
     * first failure is toasted.
     */
    public boolean formatPass(Context c, String password) {
        if (TextUtils.isEmpty(password)) {
            toast(c, "请输入密码");
            return false;
        } else {
            if (password.contains(" ")) {
                toast(c, "密码不能有空格");
                return false;
            } else if (!(password.length() >= 6 && password.length() <= 20)) {
                toast(c, "密码要求6-20位之间");
                return false;
            } else {
                if (equalStr(password)) {
                    getInstance().toast(c, "密码太简单，请重新设置");
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Applies the empty, space and length checks to the first password only, then requires
     * password2 to equal it; there is no all-same-character check here.
     */
    public boolean formatPassAgain(Context c, String password, String password2) {
        if (TextUtils.isEmpty(password)) {
            toast(c, "请输入密码");
            return false;
        } else {
            if (password.contains(" ")) {
                toast(c, "密码不能有空格");
                return false;
            } else if (!(password.length() >= 6 && password.length() <= 20)) {
                toast(c, "密码要求6-20位之间");
                return false;
            } else {
                if (!password2.equals(password)) {
                    toast(c, "两次输入不一致");
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * Maps the current configuration to 2 for landscape, 1 for portrait and 0 for any other value.
     */
    public int getScreenOrientation(Activity activity) {
        int orientation;
        if (activity.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            orientation = 2;
        } else if (activity.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            orientation = 1;
        } else {
            orientation = 0;
        }
        return orientation;
    }

    /**
     * Returns "WIFI", "2G", "3G", "4G", a raw subtype name, or "UNKNOWN" when there is no
     * connected network or its type is neither Wi-Fi nor mobile.
     */
    public String getNetworkState(Context ctx) {
        String strNetworkType = "UNKNOWN";

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                strNetworkType = "WIFI";
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = networkInfo.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        strNetworkType = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        strNetworkType = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        strNetworkType = "4G";
                        break;
                    default:
                        // Mobile subtypes not listed above fall back to the subtype name: three
                        // names are mapped to "3G" and anything else is returned as reported.
                        String strSubTypeName = networkInfo.getSubtypeName();
                        if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                || strSubTypeName.equalsIgnoreCase("WCDMA")
                                || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                            strNetworkType = "3G";
                        } else {
                            strNetworkType = strSubTypeName;
                        }
                        break;
                }
            }
        }

        return strNetworkType;
    }

    public String getPhoneModel() {
        if (TextUtils.isEmpty(phoneModel)) {
            // Built once from BRAND and MODEL and cached in the singleton, so later calls skip the
            // concatenation.
            phoneModel = android.os.Build.BRAND + " " + android.os.Build.MODEL;
        }
        return phoneModel;
    }

    /**
     * For 18 characters, characters 6-13 give the birthday as yyyy-MM-dd, the three before the
     * last give sex (even F, odd M), and age is the current year minus the birth year; for 15
     * characters the two-digit year gets a "19" prefix and the last three digits give sex. Age
     * ignores month and day, so birth year 1990 always gives current year minus 1990.
     */
    public static Map<String, String> getBirAgeSex(String certificateNo) {
        String birthday = "";
        int age = 0;
        String sexCode = "";
        int year = Calendar.getInstance().get(Calendar.YEAR);
        char[] number = certificateNo.toCharArray();
        boolean flag = true;
        // The loop returns an empty map when a non-digit sits before the last checked position; a
        // non-digit in the last checked position only leaves flag false, which skips both branches
        // below and returns empty birthday, age "0" and empty sexCode.
        if (number.length == 15) {
            for (int x = 0; x < number.length; x++) {
                if (!flag) return new HashMap<>();
                flag = Character.isDigit(number[x]);
            }
        } else if (number.length == 18) {
            // Stops one short of the end, so the eighteenth character may be any character.
            for (int x = 0; x < number.length - 1; x++) {
                if (!flag) return new HashMap<>();
                flag = Character.isDigit(number[x]);
            }
        }
        // Other lengths keep flag true but match neither branch, so they also get empty birthday,
        // age "0" and empty sexCode.
        if (flag && certificateNo.length() == 15) {
            birthday = "19" + certificateNo.substring(6, 8) + "-"
                    + certificateNo.substring(8, 10) + "-"
                    + certificateNo.substring(10, 12);
            if (Integer.parseInt(certificateNo.substring(certificateNo.length() - 3,
                    certificateNo.length())) % 2 == 0) {
                sexCode = "F";
            } else {
                sexCode = "M";
            }
            age = year - Integer.parseInt("19" + certificateNo.substring(6, 8));
        } else if (flag && certificateNo.length() == 18) {
            birthday = certificateNo.substring(6, 10) + "-"
                    + certificateNo.substring(10, 12) + "-"
                    + certificateNo.substring(12, 14);
            // Uses characters 14 to 16, the three before the last; e.g. "123" is odd and gives
            // "M".
            if (Integer.parseInt(certificateNo.substring(certificateNo.length() - 4,
                    certificateNo.length() - 1)) % 2 == 0) {
                sexCode = "F";
            } else {
                sexCode = "M";
            }
            age = year - Integer.parseInt(certificateNo.substring(6, 10));
        }
        Map<String, String> resultMap = new HashMap<>();
        resultMap.put("birthday", birthday);
        resultMap.put("age", String.valueOf(age));
        resultMap.put("sexCode", sexCode);
        return resultMap;
    }

    /**
     * Any exception from the detection library is swallowed and reported as false, meaning not an
     * emulator; the callback only logs what was found.
     */
    public boolean isRunningInEmulator(Context context) {
        boolean isRunningInEmulator = false;
        try {
            isRunningInEmulator = EasyProtectorLib.checkIsRunningInEmulator(context, new EmulatorCheckCallback() {
                @Override
                public void findEmulator(String emulatorInfo) {
                    Log.d("Emulator", "findEmulator：" + emulatorInfo);
                }
            });
            Log.d("Emulator", "框架判断是否为模拟器：" + isRunningInEmulator);
        } catch (Exception ex) {
        }
        return isRunningInEmulator;
    }

    public String getDeviceIMEI() {
        return deviceIMEI;
    }

    /**
     * Each setter returns this so setInformation can chain them.
     */
    public Utils setDeviceIMEI(String deviceIMEI) {
        this.deviceIMEI = deviceIMEI;
        return this;
    }

    public String getDeviceADID() {
        return deviceADID;
    }

    public Utils setDeviceADID(String deviceADID) {
        this.deviceADID = deviceADID;
        return this;
    }

    public String getCurrentMAC() {
        return currentMAC;
    }

    public Utils setCurrentMAC(String currentMAC) {
        this.currentMAC = currentMAC;
        return this;
    }

    public String getDeviceOAID() {
        return deviceOAID;
    }

    public Utils setDeviceOAID(String deviceOAID) {
        this.deviceOAID = deviceOAID;
        return this;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Utils setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /**
     * A null idInfo leaves all five stored values unchanged; otherwise each is overwritten, with
     * null too if the matching getter returns null.
     */
    public void setInformation(IdInfo idInfo) {
        if (idInfo != null) {
            setCurrentMAC(idInfo.getMACID()).setDeviceADID(idInfo.getADID())
                    .setDeviceIMEI(idInfo.getIMEI()).setDeviceOAID(idInfo.getOAID())
                    .setUserAgent(idInfo.getUAID());
        }
    }

    /**
     * Buckets an age into codes: below 1 is "0", 1-7 "1", 8-15 "2", 16-17 "3", 18 and over "4";
     * e.g. 17 gives "3".
     */
    public static String formatAgeMsg(int age) {
        String msg;
        if (age < 1) {
            msg = "0";
        } else if (age < 8) {
            msg = "1";
        } else if (age < 16) {
            msg = "2";
        } else if (age < 18) {
            msg = "3";
        } else {
            msg = "4";
        }
        return msg;
    }

    public static String fmtNull(String string) {
        return TextUtils.isEmpty(string) ? "0" : string;
    }

    /**
     * Non-negative digit strings parse and anything else, such as "-5" or "1.5", gives 0, while
     * empty input becomes "0" and parses to 0; a digit string beyond int range still matches and
     * Integer.parseInt throws NumberFormatException.
     */
    public static int fmtInt(String string) {
        return fmtNull(string).matches("\\d+") ? Integer.parseInt(fmtNull(string)) : 0;
    }

    /**
     * Returns the cached value unless it is still "0"; a real version code of 0 therefore queries
     * PackageManager on every call, and a lookup failure returns "0" without caching.
     */
    public String getVersionCode(Context context) {
        if (!TextUtils.equals(versionCode, "0")) {
            return versionCode;
        } else {
            try {
                //获取PackageManager的实例
                PackageManager packageManager = context.getPackageManager();
                //getPackageName()包名,0表示不附加额外标志
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = String.valueOf(packInfo.versionCode);
                return versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return String.valueOf(0);
        }
    }

    /**
     * Same caching as getVersionCode; if versionName comes back null the field becomes null,
     * TextUtils.equals(null, "0") is false, and null is returned from then on.
     */
    public String getVersionName(Context context) {
        if (!TextUtils.equals(versionName, "0")) {
            return versionName;
        } else {
            try {
                //获取PackageManager的实例
                PackageManager packageManager = context.getPackageManager();
                //getPackageName()包名,0表示不附加额外标志
                PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packInfo.versionName;
                return versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return String.valueOf(0);
        }
    }

    /**
     * Logs msg followed by the call chain, innermost first, each as class.method():line joined by
     * " < "; the first three entries of getStackTrace are dropped.
     */
    public void traceFunction(String msg) {
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] stackArray = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackArray.length; i++) {
            if (i >= 3) {
                StackTraceElement element = stackArray[i];
                sb.append(element.getClassName()).append(".")
                        .append(element.getMethodName()).append("():")
                        .append(element.getLineNumber()).append(" < ");
            }
        }
        Log.d(SdkManager.DaldaRaSdkTag, msg + ": " + sb.toString());
    }

    public void setPlatformSdk(boolean platformSdk) {
        isPlatformSdk = platformSdk;
    }

    /**
     * Logs at verbose level only while isPlatformSdk is false: msg alone for null, msg:text for a
     * String, and msg: followed by bean2json output for any other object.
     */
    public void showTesterLog(String msg, Object json) {
        if (!isPlatformSdk) {
            if (json == null) {
                Log.v(testerLogTag, msg);
            } else if (json instanceof String) {
                Log.v(testerLogTag, msg + ":" + json);
            } else {
                Log.v(testerLogTag, msg + ":" + bean2json(json));
            }
        }
    }
}
