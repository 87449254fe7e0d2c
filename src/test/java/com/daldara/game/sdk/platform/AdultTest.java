/*
 * Tests the real-name age check. openRealName inits, logs in, calls verifyRealName and waits until
 * its dialog is showing; the tests then fill or cancel that dialog. Callback results collect in
 * the shared static list, which setUp clears. A successful check is remembered, so a second
 * verifyRealName answers without a new dialog.
 */
package com.daldara.game.sdk.platform;

import static com.privevia.TestHost.*;
import static org.junit.Assert.*;

import android.app.Dialog;

import com.daldara.game.sdk.SdkManager;
import com.privevia.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdultTest {
    /**
     * Static, so it outlives each test instance; setUp clears it.
     */
    private static final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        results.clear();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    private static Dialog openRealName() throws Exception {
        init();
        login("adult001", "secret88", "注册");
        plugin.verifyRealName((code, msg) -> results.add(code + " " + msg));
        // The dialog appears only after the server replies, so wait until it is actually showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void realNameGivesAgeBracket() throws Exception {
        Dialog dialog = openRealName();
        type(dialog, "请输入真实姓名", "张三");
        type(dialog, "请输入身份证号码", "110101199003071234");
        tap(dialog, "提交");
        // Submitting a name and an ID number yields age bracket 4 in the toast and closes the
        // dialog.
        await(() -> "检查年龄段成功 :4".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(dialog.isShowing());
        // Reset so the next await can only match a toast produced by the second call.
        ShadowToast.reset();
        int shown = ShadowDialog.getShownDialogs().size();
        plugin.verifyRealName((code, msg) -> results.add(code + " " + msg));
        await(() -> "检查年龄段成功 :4".equals(ShadowToast.getTextOfLatestToast()));
        // The second call reuses the stored result: no new dialog appears, and the callback again
        // gets 261 with bracket 4.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("261 4", "261 4"), results);
    }

    @Test
    public void emptyNameKeepsDialogAndClosingFails() throws Exception {
        Dialog dialog = openRealName();
        type(dialog, "请输入身份证号码", "110101199003071234");
        tap(dialog, "提交");
        // An empty name is rejected locally with a toast, and the dialog stays open.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        dialog.cancel();
        // Cancelling the dialog reports a failure toast and callback code 262.
        await(() -> ShadowToast.getTextOfLatestToast().startsWith("检查年龄段成功失败:"));
        assertTrue(results.get(0).startsWith("262 "));
    }

    @Test
    public void checkAgeBeforeInitReports211() throws Exception {
        server.appId = "other-app";
        plugin.initActivity(activity);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        List<Integer> codes = new ArrayList<>();
        SdkManager.defaultSDK().checkAge(activity, (code, msg) -> codes.add(code));
        // After a refused init, checkAge calls back synchronously with 211.
        assertEquals(List.of(211), codes);
    }
}
