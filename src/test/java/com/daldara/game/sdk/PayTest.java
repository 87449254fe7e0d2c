/*
 * Tests role reporting and payment against a local server that TestHost starts fresh for each
 * test. Role tests call plugin.uploadRole or SdkManager.reportGameRole, then read back what the
 * server recorded or what the callback returned. Pay tests call plugin.pay and capture the
 * SDKActivity intent it starts. They build that activity, drive the object registered under
 * DaldaRaJs, and read the pay code left on ChannelSdkManager. Every test except the progress test
 * must call TestHost.init first, pay tests also need a login, and each test opens at most one pay
 * page.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.util.DaldaRaProgress;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.privevia.TestHost;
import com.shjuhe.sdk.manager.ChannelSdkManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Role report and pay. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Collects "code msg" strings from reportGameRole callbacks; JUnit makes a new instance per
     * test, so it starts empty each time.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void uploadRoleSendsEachTypeToServer() throws Exception {
        TestHost.init();
        // The three role maps differ only in type, so the server must record exactly three posts.
        for (String type : new String[]{"create", "upgrade", "start"}) {
            Map<String, Object> role = new HashMap<>();
            // server_id goes in as an Integer, yet the posted serverId is compared as the text
            // "8157", so the plugin sends it as text.
            role.put("server_id", 8157);
            role.put("server_name", "s1");
            role.put("role_id", "r1");
            role.put("role_name", "hero");
            role.put("level", "9");
            role.put("type", type);
            TestHost.plugin.uploadRole(role);
        }
        // Uploads answer on worker threads; await idles the main looper until the server holds all
        // three posts.
        TestHost.await(() -> TestHost.server.roles.size() == 3);
        Set<String> types = new HashSet<>();
        for (Map<String, String> posted : TestHost.server.roles) {
            types.add(posted.get("uploadType"));
            assertEquals("8157|s1|r1|hero|9", posted.get("serverId") + "|" + posted.get("serverName") + "|"
                    + posted.get("roleId") + "|" + posted.get("roleName") + "|" + posted.get("roleLevel"));
        }
        // A set comparison: the three types must map to three distinct values that are exactly 2,
        // 3 and 4, but which type gets which value is not checked.
        assertEquals(Set.of("3", "4", "2"), types);
    }

    @Test
    public void reportGameRoleGivesServerVerdict() throws Exception {
        report("hero");
        // Before init the callback fires synchronously with 103, so results.get(0) can be read
        // without waiting.
        assertEquals("103 SDK未初始化成功", results.get(0));
        TestHost.init();
        report("hero");
        report("");
        // After init the replies come back through the server, so the test waits; the contains
        // checks don't depend on the order of the two replies.
        TestHost.await(() -> results.size() == 3);
        assertTrue(results.contains("231 玩家角色录入成功"));
        assertTrue(results.contains("232 缺少参数:roleName"));
    }

    @Test
    public void payOpensServerPageAndReportsPaid() throws Exception {
        TestHost.init();
        TestHost.login("player01", "pw123456", "注册");
        SDKActivity page = openPayPage();
        // The single pay left exactly one order on the server; its key is the order number that
        // must appear in the page URL.
        String orderNum = TestHost.server.orders.keySet().iterator().next();
        // The amount "6" from order() is stored on the server as money "6.0".
        assertEquals("6.0", TestHost.server.orders.get(orderNum).get("money"));
        assertEquals(TestHost.server.url() + "/pay?orderNum=" + orderNum, shadowOf(web(page)).getLastLoadedUrl());
        bridge(page).payResult(223, orderNum);
        // The bridge posts its work to the main looper; idling runs that work before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(1, ChannelSdkManager.getInstance().payCode);
        assertEquals(orderNum, SdkManager.payData.getBoRanOrderNum());
    }

    @Test
    public void unpaidPageReportsFailed() throws Exception {
        TestHost.init();
        TestHost.login("player01", "pw123456", "注册");
        // The order number "1" is arbitrary here; result 222 alone must lead to payCode 2.
        bridge(openPayPage()).payResult(222, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ChannelSdkManager.getInstance().payCode);
    }

    @Test
    public void leavingPayPageReportsCancelOnce() throws Exception {
        TestHost.init();
        TestHost.login("player01", "pw123456", "注册");
        SDKActivity page = openPayPage();
        page.finish(); // what back does on a device (Robolectric's onBackPressed does not finish)
        // Finishing the page without any pay result reports payCode 3.
        assertEquals(3, ChannelSdkManager.getInstance().payCode);
        // Reset to 0 so that a second finish can show whether the cancel is reported a second
        // time; it must not be.
        ChannelSdkManager.getInstance().payCode = 0;
        page.finish();
        assertEquals(0, ChannelSdkManager.getInstance().payCode);
    }

    @Test
    public void overlappingProgressIsDismissedWhole() {
        // Needs no init, because the progress singleton takes only an activity.
        DaldaRaProgress progress = DaldaRaProgress.getInstance(TestHost.activity);
        progress.showProgress("加载中");
        Dialog first = ShadowDialog.getLatestDialog();
        progress.showProgress("加载中");
        // One dismiss after two shows must close both dialogs: the first one and the latest one.
        progress.dissmissProgress();
        assertFalse(first.isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void payBeforeLoginFails() throws Exception {
        TestHost.init();
        TestHost.plugin.pay(order());
        // Without a login, pay fails at once with payCode 2 and no order reaches the server.
        assertEquals(2, ChannelSdkManager.getInstance().payCode);
        assertTrue(TestHost.server.orders.isEmpty());
    }

    /**
     * Builds a role with uploadType 2; only roleName varies, so passing "" gets the server's
     * missing-roleName reply.
     */
    private void report(String roleName) throws Exception {
        GameRoleInfo role = new GameRoleInfo();
        role.setServerId("1");
        role.setServerName("s1");
        role.setRoleId("r1");
        role.setRoleName(roleName);
        role.setRoleLevel("1");
        role.setUploadType(2);
        SdkManager.defaultSDK().reportGameRole(TestHost.activity, role, (code, msg) -> results.add(code + " " + msg));
    }

    private static JSONObject order() throws Exception {
        return new JSONObject().put("role_id", "r1").put("role_name", "hero").put("product_id", "p1")
                .put("product_name", "60钻石").put("amount", "6").put("server_id", "1")
                .put("server_name", "s1").put("extend", "ext").put("order", "cp-1");
    }

    /** Pays through the plugin and opens the SDKActivity it starts. */
    private static SDKActivity openPayPage() throws Exception {
        // one pay per test: pay drops calls within 3 s of the last one (real clock, not Robolectric's)
        TestHost.plugin.pay(order());
        // The SDKActivity start follows the server's reply, so wait until it is queued; peek
        // leaves it in place for the get on the next line.
        TestHost.await(() -> shadowOf(TestHost.activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(TestHost.activity).getNextStartedActivity();
        // setup runs create, start and resume, so the web view is attached and has loaded its URL.
        return Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
    }

    private static PayWebView web(SDKActivity page) {
        // The pay page's content view holds the PayWebView as its first child.
        return (PayWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static PayWebView bridge(SDKActivity page) {
        // The object registered under DaldaRaJs is itself a PayWebView, so the test calls the
        // page's JavaScript methods directly from Java.
        return (PayWebView) shadowOf(web(page)).getJavascriptInterface("DaldaRaJs");
    }
}
