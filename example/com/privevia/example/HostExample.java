/*
 * Drives one whole session through the channel plugin under Robolectric and prints each result:
 * the plugin activity's lifecycle, init, login, role report, pay, real-name check, logout,
 * anti-cheat init and data check, and the privacy notice. Most steps finish asynchronously, so
 * each is followed by TestHost.await with a condition. The outcome is then read from shared state:
 * fields on the channel manager and listener container, the server's recorded lists, and
 * Robolectric's log, toast and dialog shadows. Steps run strictly one after another, each waiting
 * for its own result before the next starts.
 */
package com.privevia.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.bean.GameRoleInfo;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.galravex.lib.constant.SDKConstant;
import com.galravex.yidun.SDKSecurityManager;
import com.privevia.TestHost;
import com.privevia.sdk.PriveViaPlugin;
import com.privevia.sdk.PriveViaPluginActivity;
import com.quicksdk.apiadapter.undefined.privacy.PrivacyNoticeView;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The example host: does the aggregator's part for the channel plugin under Robolectric, against the
 * stand-in server, and prints what comes back. Run with: mvn -B -q process-test-classes exec:exec@example
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void run() throws Exception {
        // start() runs before the static activity and plugin fields are read on the next lines.
        TestHost.start();
        Activity activity = TestHost.activity;
        PriveViaPlugin plugin = TestHost.plugin;
        ChannelSdkManager channel = ChannelSdkManager.getInstance();
        // The plugin activity is driven by hand here, with onCreate and onResume now and onPause
        // and onDestroy just before stop().
        PriveViaPluginActivity pluginActivity = new PriveViaPluginActivity(activity);
        pluginActivity.onCreate();
        pluginActivity.onResume();
        System.out.println("application: " + activity.getApplication().getClass().getName());

        TestHost.init();
        // Prints 101 or 103 from the init-success flag rather than a callback code, followed by
        // every message logged so far under the plugin's tag.
        System.out.println("init: " + (InitDataContainer.getInstance().isInitSuc() ? 101 : 103) + " " + logs(PriveViaPlugin.TAG));

        TestHost.login("player01", "secret123", "注册");
        System.out.println("login: " + channel.loginCode + " " + channel.loginMsg + " " + plugin.getLoginData());

        Map<String, Object> role = new HashMap<>();
        // server_id goes in as an integer while level is a string; the plugin receives the map as
        // built here.
        role.put("server_id", 8157);
        role.put("server_name", "s1");
        role.put("role_id", "r1");
        role.put("role_name", "hero");
        role.put("level", "9");
        role.put("type", "create");
        plugin.uploadRole(role);
        // the plugin drops the role result; the game's own call through SdkManager shows it
        GameRoleInfo info = new GameRoleInfo();
        info.setServerId("8157");
        info.setServerName("s1");
        info.setRoleId("r1");
        info.setRoleName("hero");
        info.setRoleLevel("10");
        // Upload type 4 is the level-up case from GameRoleInfo's own comment, matching the level
        // going from 9 to 10.
        info.setUploadType(4);
        // A one-element array lets the lambda store the result; the await below polls until it is
        // no longer null.
        final String[] roleResult = {null};
        SdkManager.defaultSDK().reportGameRole(activity, info, (code, msg) -> roleResult[0] = code + " " + msg);
        TestHost.await(() -> roleResult[0] != null);
        System.out.println("role: " + roleResult[0] + ", roles on the server: " + TestHost.server.roles.size());

        plugin.pay(new JSONObject().put("role_id", "r1").put("role_name", "hero").put("product_id", "p6")
                .put("product_name", "60金币").put("amount", "6").put("server_id", "8157").put("server_name", "s1")
                .put("extend", "ext").put("order", "cp-1"));
        Intent page = null;
        // The pay page is started asynchronously, so this loop pumps with an always-true await and
        // asks the shadow for the next started intent until one appears; if no activity is ever
        // started it does not end.
        while (page == null) {
            TestHost.await(() -> true);
            page = shadowOf(activity).getNextStartedActivity();
        }
        // Building SDKActivity from the captured intent runs its onCreate, which makes a
        // PayWebView the first child of the content view, read back on the next line.
        SDKActivity payActivity = Robolectric.buildActivity(SDKActivity.class, page).setup().get();
        PayWebView webView = (PayWebView) ((ViewGroup) payActivity.findViewById(android.R.id.content)).getChildAt(0);
        // The order number is taken from the orderNum query parameter of the URL the pay web view
        // last loaded.
        String orderNum = Uri.parse(shadowOf(webView).getLastLoadedUrl()).getQueryParameter("orderNum");
        // the billing page's button: the stand-in billing answers unpaid
        webView.payResult(222, orderNum);
        // Waits until the pay code on the channel manager moves off its initial 0.
        TestHost.await(() -> channel.payCode != 0);
        System.out.println("pay: " + channel.payCode + " " + channel.payMsg + ", order " + SdkManager.payData.getBoRanOrderNum());

        final String[] realNameResult = {null};
        plugin.verifyRealName((code, msg) -> realNameResult[0] = code + " " + msg);
        // The real-name dialog appears later, so typing waits until the latest dialog exists and
        // is showing; fields are found by their hint text.
        TestHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog realName = ShadowDialog.getLatestDialog();
        TestHost.type(realName, "请输入真实姓名", "张三");
        TestHost.type(realName, "请输入身份证号码", "110101199003071234");
        TestHost.tap(realName, "提交");
        TestHost.await(() -> realNameResult[0] != null);
        System.out.println("real name: " + realNameResult[0] + ", toast " + ShadowToast.getTextOfLatestToast());

        System.out.println("login data: " + plugin.getLoginData() + ", login ext: " + plugin.getLoginExt());

        plugin.logout();
        System.out.println("logout: " + ChannelListenerContainer.getInstance().resultCode + " " + ChannelListenerContainer.getInstance().resultMsg);

        SDKSecurityManager.INSTANCE.initSecurity(activity, "gx-app", TestHost.server.gxKey, "game-1");
        // Waits until at least one line has been logged under the anti-cheat SDK tag, since an
        // empty logs() result means nothing was written yet.
        TestHost.await(() -> !logs(SDKConstant.SDK_TAG).isEmpty());
        System.out.println("anti-cheat init: " + logs(SDKConstant.SDK_TAG));
        SDKSecurityManager.INSTANCE.setRoleInfo("r1", "hero", "player01", "s1", 8157, "game-1");
        // setRoleInfo leads to a data check recorded on the server; only the first recorded check
        // is printed.
        TestHost.await(() -> !TestHost.server.dataChecks.isEmpty());
        System.out.println("anti-cheat data check: " + TestHost.server.dataChecks.get(0));

        PrivacyNoticeView notice = new PrivacyNoticeView(activity);
        Dialog dialog = new Dialog(activity);
        // The notice view supplies its own layout params for the plain dialog that hosts it.
        dialog.setContentView(notice, notice.getDialogLayoutParams());
        dialog.show();
        System.out.println("privacy notice: " + notice.titleView.getText() + " [" + notice.negativeButton.getText()
                + "] [" + notice.positiveButton.getText() + "]");

        pluginActivity.onPause();
        pluginActivity.onDestroy();
        // stop() comes last, after the plugin activity has been destroyed.
        TestHost.stop();
    }

    /** The log lines the given tag wrote so far. */
    private static String logs(String tag) {
        // Joins every message logged under the tag, each followed by "; ", so two lines a and b
        // give "a; b; " and no lines give an empty string.
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append("; ");
        }
        return text.toString();
    }
}
