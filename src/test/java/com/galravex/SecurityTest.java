/*
 * Tests the galravex security and statistics code against the local server. The security tests set
 * the private init flag of SDKSecurityManager by reflection, run initSecurity, and watch role data
 * reach the server's data checks and HTProtect's collected data. The statistics tests post events
 * through AbsBaseRequest with an EventDataCallBack. They wait for a token refresh, then read the
 * stored rows straight from the galravex_statistics.db file.
 */
package com.galravex;

import static com.privevia.TestHost.await;
import static com.privevia.TestHost.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galravex.lib.SDKContextHolder;
import com.galravex.lib.network.net.HttpConstant;
import com.galravex.lib.network.net.bean.ResponseBean;
import com.galravex.lib.network.urlhttp.helper.AbsBaseRequest;
import com.galravex.statistics.constant.EventDataCallBack;
import com.galravex.statistics.constant.StatisConstant;
import com.galravex.yidun.SDKSecurityManager;
import com.galravex.yidun.util.RequestCmdID;
import com.netease.htprotect.HTProtect;
import com.privevia.TestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * One shared singleton, so its state carries across calls within a test.
     */
    private static final SDKSecurityManager SECURITY = SDKSecurityManager.INSTANCE;

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static Field flag() throws Exception {
        // The flag is a private static field, so it is read and set by reflection to fix the
        // starting state.
        Field field = SDKSecurityManager.class.getDeclaredField("yiDunInitSuccess");
        field.setAccessible(true);
        return field;
    }

    private static boolean inited() {
        try {
            // The null target works because the field is static; a reflection failure becomes an
            // AssertionError, so await fails the test.
            return flag().getBoolean(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String collected() {
        // Reads the data collected so far through HTProtect's ioctl command.
        return HTProtect.ioctl(RequestCmdID.Cmd_GetCollectData.getValue(), "");
    }

    @Test
    public void initSecurityThenRoleReportsThrottledThenLogOut() throws Exception {
        // Start from false, so await proves that initSecurity has set the flag.
        flag().setBoolean(null, false);
        SECURITY.initSecurity(TestHost.activity, "gx-app", server.gxKey, "g1");
        await(SecurityTest::inited);

        SECURITY.setRoleInfo("r1", "hero", "acc", "s1", 3, "g1");
        // The first role report sends exactly one data check; its mrData field is itself a JSON
        // string.
        await(() -> server.dataChecks.size() == 1);
        JSONObject check = server.dataChecks.get(0);
        assertEquals("r1", check.getString("roleId"));
        assertEquals(3, check.getInt("serverId"));
        assertEquals("r1", new JSONObject(check.getString("mrData")).getString("roleId"));

        SECURITY.setRoleInfo("r2", "hero2", "acc", "s1", 3, "g1");
        // A second role updates the collected data at once, even though it is not reported to the
        // server.
        assertEquals("r2", new JSONObject(collected()).getString("roleId"));
        // One second on the looper clock and half a second of real time pass, yet the data check
        // count stays 1, so the second report is held back.
        TestHost.pass(java.time.Duration.ofSeconds(1));
        Thread.sleep(500);
        assertEquals(1, server.dataChecks.size());

        SECURITY.logOutForYiDun();
        // Logging out clears the collected data to "".
        assertEquals("", collected());
    }

    @Test
    public void switchedOffKeepsRolesFromAntiCheat() throws Exception {
        // Start from true; server switch 1 makes initSecurity clear the flag, and roles are then
        // not collected.
        flag().setBoolean(null, true);
        server.ydSwitch = 1;
        SECURITY.initSecurity(TestHost.activity, "gx-app", server.gxKey, "g1");
        await(() -> !inited());
        SECURITY.setRoleInfo("r1", "hero", "acc", "s1", 3, "g1");
        assertEquals("", collected());
    }

    private static void postEvent(Map<String, Object> event) {
        // The subclass supplies only the path; sending and the callback are inherited.
        AbsBaseRequest<ResponseBean<?>> request = new AbsBaseRequest<ResponseBean<?>>() {
            @Override
            protected String getPath() {
                return "/gx/event";
            }
        };
        request.setCallBack(new EventDataCallBack(event));
        request.sendPostRequest(event);
    }

    private static List<JSONObject> rows() throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        // The database file may not exist yet; in that case the list stays empty.
        File file = SDKContextHolder.getContext().getDatabasePath("galravex_statistics.db");
        if (file.exists()) {
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, 0);
                 Cursor cursor = db.rawQuery("SELECT json FROM statistics", null)) {
                while (cursor.moveToNext()) {
                    rows.add(new JSONObject(cursor.getString(0)));
                }
            }
        }
        return rows;
    }

    private static void awaitNewToken() throws InterruptedException {
        // Waits until the server has issued a non-empty token and the client has taken it into
        // StatisConstant.stsToken.
        await(() -> !server.stsToken.isEmpty() && server.stsToken.equals(StatisConstant.stsToken));
    }

    private static Map<String, Object> event(String name) {
        // Sets the global app id and key that the request uses, before each event is built.
        HttpConstant.SDK_APPID = "gx-app";
        HttpConstant.SDK_SHA1Key = server.gxKey;
        Map<String, Object> event = new HashMap<>();
        event.put("event", name);
        return event;
    }

    @Test
    public void expiredTokenRefreshesAndStoresEvent() throws Exception {
        postEvent(event("login"));
        awaitNewToken();
        List<JSONObject> rows = rows();
        // The login event is stored once, with app id, SDK version, device and network fields
        // added.
        assertEquals(1, rows.size());
        assertEquals("login", rows.get(0).getString("event"));
        assertEquals("gx-app", rows.get(0).getString("appid"));
        assertEquals("1.2.2", rows.get(0).getString("sdk_ver"));
        assertTrue(rows.get(0).has("device") && rows.get(0).has("net_type"));

        // A success callback adds no row, so the count stays 1.
        new EventDataCallBack(event("login")).onRequestSuccess(new ResponseBean<>(200, "ok", null));
        assertEquals(1, rows().size());
    }

    @Test
    public void failedPlayGameEventIsNotStored() throws Exception {
        postEvent(event("play_game"));
        awaitNewToken();
        // A play_game event whose post fails leaves no row at all.
        assertEquals(0, rows().size());
    }
}
