/*
 * A loading box that back and outside touches cannot close; its only content is a padded text view
 * whose text setText can change while it shows.
 */
package com.daldara.game.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 加载中提示框
 */
public class WaitingDialog extends Dialog {
    private final TextView textView;

    public WaitingDialog(Context context) {
        super(context);
        setCancelable(false);
        textView = new TextView(context);
        textView.setPadding(40, 40, 40, 40);
        setContentView(textView);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
