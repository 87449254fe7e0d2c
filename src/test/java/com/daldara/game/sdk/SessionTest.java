/*
 * Tests the session around login: logout from the plugin and from the SDK's own pages, and the
 * floating button's visibility. It also covers the host lifecycle forwarded through
 * PriveViaPluginActivity, and the exit dialog. Outcomes are read from
 * ChannelListenerContainer.resultCode, UserCookies, toasts and the located "SDK" button. Each test
 * gets a fresh server and fresh singletons from TestHost.start, and most tests call init and login
 * before acting.
 */
package com.daldara.game.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.daldara.game.sdk.activity.SDKActivity;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.view.pay.PayWebView;
import com.privevia.TestHost;
import com.privevia.sdk.PriveViaPluginActivity;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Logout, logout / switch from the SDK's pages, the floating button with the lifecycle, and exit. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    @Test
    public void logoutClearsUserAndHidesButton() throws Exception {
        TestHost.init();
        TestHost.login("player01", "pw123456", "注册");
        // floating searches the whole decor view; once the player is logged in, the button is
        // visible.
        assertEquals(View.VISIBLE, floating(TestHost.activity.getWindow().getDecorView()).getVisibility());
        TestHost.plugin.logout();
        // A successful logout leaves resultCode 7 on the channel listener.
        assertEquals(7, ChannelListenerContainer.getInstance().resultCode);
        assertFalse(UserCookies.getInstance(TestHost.activity).isLogin());
        assertEquals(View.GONE, floating(TestHost.activity.getWindow().getDecorView()).getVisibility());
    }

    @Test
    public void logoutAfterFailedInitFails() throws Exception {
        // With a different appKey the server refuses init; the toast signals that the refusal has
        // arrived.
        TestHost.server.appKey = "other-key";
        TestHost.plugin.initActivity(TestHost.activity);
        TestHost.await(() -> ShadowToast.getLatestToast() != null);
        TestHost.plugin.logout();
        // Logout after a refused init reports 8.
        assertEquals(8, ChannelListenerContainer.getInstance().resultCode);
    }

    @Test
    public void floatingItemPageLogsOutAndSwitches() throws Exception {
        TestHost.init();
        TestHost.login("player01", "pw123456", "注册");
        floating(TestHost.activity.getWindow().getDecorView()).performClick();
        AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
        // The floating button's menu offers exactly one item.
        assertArrayEquals(new CharSequence[]{"用户中心"}, shadowOf(items).getItems());
        shadowOf(items).clickOnItem(0);
        // Clicking the item starts SDKActivity with KEY_URL set to the server's /page/center
        // address.
        Intent intent = shadowOf(TestHost.activity).getNextStartedActivity();
        String url = TestHost.server.url() + "/page/center";
        assertEquals(url, intent.getStringExtra("KEY_URL"));

        SDKActivity page = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        PayWebView web = (PayWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        ((PayWebView) shadowOf(web).getJavascriptInterface("DaldaRaJs")).logout();
        // The page's logout reports the same 7 as plugin.logout, shows its toast and finishes the
        // page.
        assertEquals(7, ChannelListenerContainer.getInstance().resultCode);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserCookies.getInstance(TestHost.activity).isLogin());
        assertTrue(page.isFinishing());

        // Reset so the 7 checked below can only come from switchAccount; the same intent builds a
        // second page.
        ChannelListenerContainer.getInstance().resultCode = 0;
        page = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        web = (PayWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        ((PayWebView) shadowOf(web).getJavascriptInterface("DaldaRaJs")).switchAccount();
        assertEquals(7, ChannelListenerContainer.getInstance().resultCode);
        assertEquals("切换账号成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lifecycleHidesShowsButtonAndDestroyResetsSdk() throws Exception {
        TestHost.init();
        TestHost.login("player01", "pw123456", "注册");
        View button = floating(TestHost.activity.getWindow().getDecorView());
        // Wraps the host activity so its lifecycle calls reach the SDK.
        PriveViaPluginActivity lifecycle = new PriveViaPluginActivity(TestHost.activity);
        lifecycle.onCreate();
        // onCreate requests exactly these two permissions, in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
                Arrays.asList(shadowOf(TestHost.activity).getLastRequestedPermission().requestedPermissions));
        lifecycle.onPause();
        // Pause hides and resume shows the same view object, so the button is reused, not rebuilt.
        assertEquals(View.GONE, button.getVisibility());
        lifecycle.onResume();
        assertEquals(View.VISIBLE, button.getVisibility());
        SdkManager before = SdkManager.defaultSDK();
        lifecycle.onDestroy();
        // onDestroy drops the SdkManager singleton, so defaultSDK then builds a new instance.
        assertNotSame(before, SdkManager.defaultSDK());
    }

    @Test
    public void exitGameAsksPlayer() {
        List<Integer> codes = new ArrayList<>();
        SDKCallBackListener listener = (code, msg) -> codes.add(code);
        // Works without init: the back key makes exitGame return true and show a dialog.
        // Confirming gives 241 and cancelling gives 242.
        assertTrue(SdkManager.defaultSDK().exitGame(TestHost.activity, KeyEvent.KEYCODE_BACK, null, listener));
        TestHost.tap(ShadowDialog.getLatestDialog(), "退出");
        assertTrue(SdkManager.defaultSDK().exitGame(TestHost.activity, KeyEvent.KEYCODE_BACK, null, listener));
        TestHost.tap(ShadowDialog.getLatestDialog(), "取消");
        assertEquals(Arrays.asList(241, 242), codes);
        // With a null listener, exitGame returns false even for the back key.
        assertFalse(SdkManager.defaultSDK().exitGame(TestHost.activity, KeyEvent.KEYCODE_BACK, null, null));
    }

    /** The SDK's floating button in the host window. */
    private static View floating(View view) {
        // Depth-first search for a Button whose text is exactly "SDK"; the first match in child
        // order wins, and null comes back if none exists.
        if (view instanceof Button && "SDK".contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = floating(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
