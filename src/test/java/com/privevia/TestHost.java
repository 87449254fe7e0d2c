/*
 * Shared helpers for every test. start brings up the local server, points both SDKs' base
 * addresses at it, resets the SDK singletons and result codes, and builds a host activity and
 * plugin. Tests then call init and login to reach a logged-in state. await, pass, type and tap
 * drive the main looper and dialogs. stop must run after each test to shut the server down.
 */
package com.privevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldara.game.sdk.util.SdkUrl;
import com.galravex.lib.network.net.HttpConstant;
import com.privevia.sdk.PriveViaPlugin;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Shared test helpers: the stand-in server, a host activity with the plugin, waiting, dialog taps. */
public final class TestHost {
    /**
     * Set by start and read directly by all tests; the static fields are replaced on every start.
     */
    public static StandInServer server;
    public static Activity activity;
    public static PriveViaPlugin plugin;

    /** Starts the stand-in, points both base addresses at it, clears the SDK's singletons, sets the channel config. */
    public static void start() throws Exception {
        server = StandInServer.start();
        // Both the daldara and the galravex requests go to the same local server.
        SdkUrl.BASE_URL = server.url();
        HttpConstant.BASE_URL = server.url();
        // Each named static field is set to null, so every test builds fresh singletons; a renamed
        // field makes getDeclaredField throw.
        for (String[] f : new String[][]{{"com.daldara.game.sdk.SdkManager", "sdkManager"},
                {"com.daldara.game.sdk.data.InitDataContainer", "mInstance"},
                {"com.daldara.game.sdk.data.LoginDataContainer", "mInstance"},
                {"com.daldara.game.sdk.platform.PlatformPay", "mInstance"},
                {"com.daldara.game.sdk.platform.PlatformAdult", "mInstance"},
                {"com.daldara.game.sdk.task.liulian.UpdateGameRoleTask", "instance"},
                {"com.daldara.game.sdk.deviceid.IDHelper", "instance"},
                {"com.daldara.game.sdk.util.Utils", "sdkUtils"}}) {
            java.lang.reflect.Field field = Class.forName(f[0]).getDeclaredField(f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The app id and key are copied here, so a test that changes server.appId or appKey after
        // start makes the server refuse init.
        Configurationer.setChannelConf(new JSONObject().put("appid", server.appId)
                .put("appkey", server.appKey).put("channel_sdk_version", "1.0.0"));
        // Reset to 0, because login waits for any non-zero loginCode.
        ChannelSdkManager.getInstance().loginCode = 0;
        ChannelSdkManager.getInstance().payCode = 0;
        ChannelListenerContainer.getInstance().resultCode = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new PriveViaPlugin();
    }

    public static void stop() {
        server.stop();
    }

    /** Runs the main looper until done holds (the worker threads answer meanwhile), 15 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Deadline of 15 s in real time, measured with nanoTime.
        long end = System.nanoTime() + 15_000_000_000L;
        while (true) {
            // Runs the tasks posted to the main looper; the real 10 ms sleep below gives worker
            // threads time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }

    /** Lets the given time pass on the main looper's clock. */
    public static void pass(Duration time) {
        // Advances the looper's clock and runs the delayed tasks that fall due, without any real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    public static void init() throws InterruptedException {
        plugin.initActivity(activity);
        // Waits for a successful init; a refused init times out after 15 s.
        await(() -> com.daldara.game.sdk.data.InitDataContainer.getInstance().isInitSuc());
    }

    /** The player logs in through the SDK's dialog with the given button (注册 or 登录); waits for the result. */
    public static void login(String account, String password, String button) throws InterruptedException {
        plugin.login(activity);
        // The login dialog appears only after a delay on the looper's clock.
        pass(Duration.ofSeconds(2));
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, "请输入账号", account);
        type(dialog, "请输入密码", password);
        tap(dialog, button);
        // Any non-zero loginCode ends the wait, so a failed login returns too.
        await(() -> ChannelSdkManager.getInstance().loginCode != 0);
    }

    /** The view of the dialog whose text or hint is the given one. */
    public static TextView find(Dialog dialog, String text) {
        // Searches the dialog's whole view tree and throws rather than returning null.
        TextView view = find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view " + text);
        }
        return view;
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Matches the exact text or hint; the first match in depth-first order wins.
            if (text.contentEquals(textView.getText()) || (textView.getHint() != null && text.contentEquals(textView.getHint()))) {
                return textView;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void type(Dialog dialog, String hint, String value) {
        find(dialog, hint).setText(value);
    }

    public static void tap(Dialog dialog, String text) {
        find(dialog, text).performClick();
        // Idles after the click so that handlers posted by the click have run.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
