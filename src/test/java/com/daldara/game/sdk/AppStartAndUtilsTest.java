/*
 * Robolectric tests for app start, device ids, channel lookup, input validation, ID-card parsing
 * and small format helpers. Tests that need a running host start it through TestHost, and the
 * After hook stops any server so the next test begins without one. Shared state such as the
 * context holder and saved preferences comes from the application, so checks read it through app.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.daldara.game.sdk.deviceid.bean.IdInfo;
import com.daldara.game.sdk.util.UtilSharedPreferences;
import com.daldara.game.sdk.util.Utils;
import com.galravex.lib.SDKContextHolder;
import com.privevia.SHSdkApplication;
import com.privevia.TestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppStartAndUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        // Only tests that called TestHost.start leave a server; nulling the field keeps a later
        // run from stopping it twice.
        if (TestHost.server != null) {
            TestHost.stop();
            TestHost.server = null;
        }
    }

    @Test
    public void appStartRunsSdkSetup() {
        assertTrue(app instanceof SHSdkApplication);
        // The holder holding this very application shows that app start already stored the context
        // before any test code ran.
        assertSame(app, SDKContextHolder.getContext());
    }

    @Test
    public void idInfoReadsDeviceIds() throws Exception {
        TestHost.start();
        // Seeds the Android id, grants phone state and sets a device id so idInfo has known values
        // to return.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        // A one-slot array holds the result because a lambda cannot assign a local variable; await
        // polls until the callback fills it.
        IdInfo[] got = new IdInfo[1];
        SdkManager.defaultSDK().idInfo(TestHost.activity, info -> got[0] = info);
        TestHost.await(() -> got[0] != null);
        assertTrue(got[0].isRequested());
        assertEquals("a1b2c3", got[0].getADID());
        assertEquals("860000000000001", got[0].getIMEI());
        // The test sets no UAID, so only its presence is asserted.
        assertFalse(got[0].getUAID().isEmpty());
    }

    @Test
    public void channelFallsBackToPlatformName() throws Exception {
        TestHost.start();
        TestHost.init();
        // With no APK comment set up, init yields this fixed channel.
        assertEquals("yxchannelmain", SdkManager.getChannel());
    }

    @Test
    public void channelFromApkComment() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.closeEntry();
            // The channel is read from the zip comment, and the assert shows the leading space and
            // trailing newline are stripped, leaving chan-88.
            zip.setComment(" chan-88\n");
        }
        TestHost.start();
        // sourceDir is repointed after start but before init, so init reads the temp zip as the
        // app's APK.
        app.getApplicationInfo().sourceDir = apk.getPath();
        TestHost.init();
        assertEquals("chan-88", SdkManager.getChannel());
    }

    /**
     * A validator must return true exactly when no toast appears, and the latest toast must equal
     * the expected reason; reset clears toasts left by earlier checks.
     */
    private static void check(BooleanSupplier call, String toast) {
        ShadowToast.reset();
        assertEquals(toast == null, call.getAsBoolean());
        assertEquals(toast, ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formatChecksToastTheirReason() {
        Utils u = Utils.getInstance();
        check(() -> u.formatUser(app, ""), "请输入用户名");
        check(() -> u.formatUser(app, "a b"), "用户名不能有空格");
        check(() -> u.formatUser(app, "ab"), null);
        check(() -> u.formatPhone(app, ""), "请输入手机号");
        // Ten digits are rejected and eleven accepted.
        check(() -> u.formatPhone(app, "1380000000"), "请输入正确手机号");
        check(() -> u.formatPhone(app, "13800000000"), null);
        check(() -> u.formatPhoneCode(app, ""), "请输入验证码");
        check(() -> u.formatPhoneCode(app, "123"), "请输入正确的验证码");
        check(() -> u.formatPhoneCode(app, "1234"), null);
        check(() -> u.formatPhonePassword(app, ""), "请输入密码");
        // Five characters fail and six pass, the lower bound.
        check(() -> u.formatPhonePassword(app, "12345"), "密码长度应为(6-20位)");
        check(() -> u.formatPhonePassword(app, "123456"), null);
        check(() -> u.formatRePassword(app, "123456", ""), "请再次输入密码");
        check(() -> u.formatRePassword(app, "123456", "123457"), "密码不一致请重新输入");
        check(() -> u.formatRePassword(app, "123456", "123456"), null);
        check(() -> u.formatUserName(app, ""), "请输入账号");
        // Sixteen characters exceed the upper bound; six pass.
        check(() -> u.formatUserName(app, "abcdefghijklmnop"), "账号长度应为(6-15位)");
        check(() -> u.formatUserName(app, "abcdef"), null);
        check(() -> u.formatRealName(app, ""), "请输入真实姓名");
        check(() -> u.formatRealName(app, "张三"), null);
        check(() -> u.formatIdentify(app, ""), "请输入身份证号码");
        check(() -> u.formatIdentify(app, "110105198001011234"), null);
        check(() -> u.formatPass(app, ""), "请输入密码");
        check(() -> u.formatPass(app, "abc 123"), "密码不能有空格");
        check(() -> u.formatPass(app, "abc"), "密码要求6-20位之间");
        // Six repeated digits pass the length rule but still fail as too simple.
        check(() -> u.formatPass(app, "111111"), "密码太简单，请重新设置");
        check(() -> u.formatPass(app, "abc123"), null);
        // The first password is validated before any comparison, so the second value does not
        // matter until then.
        check(() -> u.formatPassAgain(app, "", "x"), "请输入密码");
        check(() -> u.formatPassAgain(app, "abc 123", "x"), "密码不能有空格");
        // A too-short pair fails on length before the match check runs.
        check(() -> u.formatPassAgain(app, "abc", "abc"), "密码要求6-20位之间");
        check(() -> u.formatPassAgain(app, "abc123", "abc124"), "两次输入不一致");
        check(() -> u.formatPassAgain(app, "abc123", "abc123"), null);
    }

    @Test
    public void idCardGivesBirthdayAgeSexAndBracket() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A 15-digit number with year 80 gives birthday 1980-01-01 and M, and age is the current
        // year minus the birth year.
        Map<String, String> old = Utils.getBirAgeSex("110105800101123");
        assertEquals("1980-01-01", old.get("birthday"));
        assertEquals("M", old.get("sexCode"));
        assertEquals(String.valueOf(year - 1980), old.get("age"));
        // The 18-digit form carries a full year and accepts X as its final character, giving
        // 2010-01-01 and F.
        Map<String, String> now = Utils.getBirAgeSex("11010520100101002X");
        assertEquals("2010-01-01", now.get("birthday"));
        assertEquals("F", now.get("sexCode"));
        assertEquals(String.valueOf(year - 2010), now.get("age"));
        // A letter among the digits gives an empty map, while a misplaced X or a too-short input
        // still returns a map with age 0.
        assertTrue(Utils.getBirAgeSex("1101A5800101123").isEmpty());
        assertEquals("0", Utils.getBirAgeSex("11010580010112X").get("age"));
        assertEquals("0", Utils.getBirAgeSex("1234").get("age"));
        // Brackets switch at ages 1, 8, 16 and 18: 0 gives 0, 1 to 7 give 1, 8 to 15 give 2, 16
        // and 17 give 3, and 18 gives 4.
        int[] ages = {0, 1, 7, 8, 15, 16, 17, 18};
        String[] brackets = {"0", "1", "1", "2", "2", "3", "3", "4"};
        for (int i = 0; i < ages.length; i++) {
            assertEquals(brackets[i], Utils.formatAgeMsg(ages[i]));
        }
    }

    /**
     * Fixture fields cover a set string, an empty one, a null one and an int for bean2json.
     */
    static class Bean {
        String name = "n";
        String empty = "";
        String none;
        int level = 3;
    }

    @Test
    public void deviceIdIsKeptAndFormattersHold() throws Exception {
        String id = Utils.getInstance().getDeviceId(app);
        assertFalse(id.isEmpty());
        // Repeated calls return the same id, and once an id is saved it takes over, so the id
        // comes from stored preferences.
        assertEquals(id, Utils.getInstance().getDeviceId(app));
        UtilSharedPreferences.getInstance(app).savaDeviceId(app, "saved-id");
        assertEquals("saved-id", Utils.getInstance().getDeviceId(app));
        // fmtInt maps negatives and null to 0, e.g. -5 gives 0 while 12 stays 12.
        assertEquals(12, Utils.fmtInt("12"));
        assertEquals(0, Utils.fmtInt("-5"));
        assertEquals(0, Utils.fmtInt(null));
        JSONObject json = new JSONObject(Utils.bean2json(new Bean()));
        assertEquals("n", json.getString("name"));
        assertEquals("", json.getString("empty"));
        // All four fields, the null one included, appear in the output; getString reads each back
        // as text, so the null field reads as null and level as 3.
        assertEquals("null", json.getString("none"));
        assertEquals("3", json.getString("level"));
    }
}
