/*
 * Tests init and the login flow against the local server. init and login come from TestHost;
 * openLogin shows whatever dialog comes first after login is called, which may be an update or
 * bulletin dialog. Server fields set before init shape its reply. Outcomes are read from
 * InitDataContainer, ChannelSdkManager.loginCode, toasts and the login history database.
 */
package com.daldara.game.sdk.platform;

import static com.privevia.TestHost.*;
import static org.junit.Assert.*;

import android.Manifest;
import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.ManageDatabase;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.view.center.GameUpdateDialog;
import com.privevia.TestHost;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InitLoginTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static Dialog openLogin() {
        plugin.login(activity);
        // The first dialog appears only after a delay on the looper's clock; passing 2 s makes it
        // show.
        pass(Duration.ofSeconds(2));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void initKeepsServerSettings() throws Exception {
        // floatingMode 2 from the server must come out as lock status 2.
        server.floatingMode = 2;
        server.updateUrl = "http://example.com/game.apk";
        server.bulletinUrl = server.url() + "/page/bulletin";
        init();
        assertEquals("http://example.com/game.apk", InitDataContainer.getInstance().getDownloadUrl());
        assertEquals(server.bulletinUrl, InitDataContainer.getInstance().getBulletinUrl());
        assertEquals(2, SdkManager.defaultSDK().getBoRanSdkSetting().getLockFloatingCannelStatus());
    }

    @Test
    public void refusedInitShows103() throws Exception {
        server.appId = "other-app";
        plugin.initActivity(activity);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the server's refusal code and message, and init stays unsuccessful.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("code= 103 _ msg=appId或appKey错误"));
        assertFalse(InitDataContainer.getInstance().isInitSuc());
    }

    @Test
    public void registerLogsInWithSubAccount() throws Exception {
        // External storage is mounted and readable, yet the history database must still be placed
        // under the app's files directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        init();
        login("player01", "secret88", "注册");
        assertEquals(1, ChannelSdkManager.getInstance().loginCode);
        JSONObject data = plugin.getLoginData();
        assertEquals(LoginDataContainer.getInstance().getTrumpetToken(), data.getString("token"));
        assertFalse(data.getString("uid").isEmpty());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The floating button is the last child added to the content view.
        View floating = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, floating.getVisibility());
        ManageDatabase history = new ManageDatabase(activity);
        assertTrue(history.getDatabaseName().startsWith(activity.getFilesDir().getPath()));
        Cursor c = history.getReadableDatabase()
                .rawQuery("SELECT password FROM login_history WHERE account = ?", new String[]{"player01"});
        assertTrue(c.moveToFirst());
        // The account has exactly one history row, and its password is stored as the MD5 of the
        // input, not as the plain text.
        assertEquals(SdkUrl.md5("secret88"), c.getString(0));
        assertEquals(1, c.getCount());
        c.close();
    }

    @Test
    public void callsBeforeInitReportNotInitialised() throws Exception {
        List<Integer> codes = new ArrayList<>();
        SdkManager.defaultSDK().login(activity, (code, msg) -> codes.add(code));
        // Before init, login calls back synchronously with 211 and logout reports 8.
        assertEquals(List.of(211), codes);
        plugin.logout();
        assertEquals(8, ChannelListenerContainer.getInstance().resultCode);
    }

    @Test
    public void wrongPasswordKeepsDialog() throws Exception {
        init();
        Dialog dialog = openLogin();
        type(dialog, "请输入账号", "nobody01");
        type(dialog, "请输入密码", "secret88");
        tap(dialog, "登录");
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());
        // A wrong password keeps the dialog open and leaves loginCode at its reset value 0.
        assertEquals(0, ChannelSdkManager.getInstance().loginCode);
    }

    @Test
    public void closingDialogCancels() throws Exception {
        init();
        openLogin().cancel();
        // The cancel result is posted, so a zero-length idle runs it; loginCode becomes 3.
        pass(Duration.ZERO);
        assertEquals(3, ChannelSdkManager.getInstance().loginCode);
    }

    @Test
    public void loginSimpleUsesHistory() throws Exception {
        init();
        login("player02", "secret88", "注册");
        int shown = ShadowDialog.getShownDialogs().size();
        List<Integer> codes = new ArrayList<>();
        SdkManager.defaultSDK().loginSimple(activity, (code, msg) -> codes.add(code));
        await(() -> !codes.isEmpty());
        // After a registration, loginSimple uses the stored history: it gives 210 and shows no new
        // dialog.
        assertEquals(210, (int) codes.get(0));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void forcedUpdateCannotBeClosed() throws Exception {
        server.updateUrl = "http://example.com/game.apk";
        server.forceUpdate = true;
        init();
        Dialog dialog = openLogin();
        assertTrue(dialog instanceof GameUpdateDialog);
        // A forced update ignores back and has no 取消 button, so find throws.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertThrows(AssertionError.class, () -> find(dialog, "取消"));
    }

    @Test
    public void plainUpdateThenBulletinLeadToLogin() throws Exception {
        server.updateUrl = "http://example.com/game.apk";
        server.bulletinUrl = server.url() + "/page/bulletin";
        init();
        // A plain update offers 取消, then the bulletin offers 关闭, and only then does the login
        // dialog show its account field.
        tap(openLogin(), "取消");
        tap(ShadowDialog.getLatestDialog(), "关闭");
        find(ShadowDialog.getLatestDialog(), "请输入账号");
    }

    @Test
    public void loginExtHasChannelVersion() {
        // The version comes from the channel config set in TestHost.start.
        assertEquals("1.0.0", plugin.getLoginExt().get("channel_sdk_version"));
    }
}
