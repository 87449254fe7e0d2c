/*
 * Robolectric test that puts a PrivacyNoticeView in a real Dialog and checks what the user sees:
 * the title, a coloured app name in 《》 brackets, two agreement links that open the test server's
 * pages, and the labels of the two buttons. Each test runs between TestHost.start/init and
 * TestHost.stop. The links are checked through tap, which clicks the link's span and reads the
 * intent the host activity started.
 */
package com.quicksdk.apiadapter.undefined.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.privevia.TestHost;
import com.quicksdk.utility.AppInfoHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyNoticeViewTest {

    @Before
    public void setUp() throws Exception {
        TestHost.start();
        TestHost.init();
    }

    @After
    public void tearDown() {
        TestHost.stop();
    }

    /**
     * Looks for the first occurrence of link and requires exactly one ClickableSpan whose bounds
     * match it exactly, so a span that covers more or less text fails. It then clicks the span and
     * returns the URI of the ACTION_VIEW intent it started.
     */
    private static String tap(Spanned text, String link, PrivacyNoticeView view) {
        int at = text.toString().indexOf(link);
        ClickableSpan[] spans = text.getSpans(at, at + link.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(at, text.getSpanStart(spans[0]));
        assertEquals(at + link.length(), text.getSpanEnd(spans[0]));
        spans[0].onClick(view.contentView);
        // Robolectric's getNextStartedActivity removes the oldest unread started intent, so each
        // tap reads the intent started by its own click.
        Intent intent = shadowOf(TestHost.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void noticeShowsAppNameLinksAndButtons() {
        PrivacyNoticeView view = new PrivacyNoticeView(TestHost.activity);
        Dialog dialog = new Dialog(TestHost.activity);
        // The buttons are later found through dialog.findViewById, so the view has to be the
        // dialog's content.
        dialog.setContentView(view, view.getDialogLayoutParams());
        dialog.show();

        assertEquals("个人信息保护提示", view.titleView.getText().toString());
        Spanned text = (Spanned) view.contentView.getText();
        String label = "《" + AppInfoHelper.getAppName(TestHost.activity) + "》";
        int name = text.toString().indexOf(label);
        boolean coloured = false;
        // Any one matching span is enough, but its start and end must equal the label's. For
        // example, an app named Demo gives the label 《Demo》, of length 6.
        for (ForegroundColorSpan span : text.getSpans(name, name + label.length(), ForegroundColorSpan.class)) {
            coloured |= span.getForegroundColor() == Color.parseColor("#26adf0")
                    && text.getSpanStart(span) == name && text.getSpanEnd(span) == name + label.length();
        }
        assertTrue(coloured);

        // The URLs are compared as exact strings, so any added query or trailing slash fails the
        // test.
        assertEquals(TestHost.server.url() + "/page/clause", tap(text, "《用户协议》", view));
        assertEquals(TestHost.server.url() + "/page/privacy", tap(text, "《隐私协议》", view));
        assertEquals("不同意", ((Button) dialog.findViewById(10002)).getText().toString());
        assertEquals("同意", ((Button) dialog.findViewById(10003)).getText().toString());
    }
}
