/*
 * Dialog built in code: a vertical layout holding a WebView on the given URL and a close button.
 * Both the button and any other dismissal go through the dismiss listener, so onClose runs once
 * per dismissal whatever caused it.
 */
package com.daldara.game.sdk.bulletin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 平台公告：网页 + 关闭按钮，关闭后回调 onClose
 */
public class BulletinDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    public BulletinDialog(Activity activity, String url, final OnCloseListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        WebView webView = new WebView(activity);
        webView.loadUrl(url);
        // 300 dp converted to pixels and truncated, e.g. density 2.0 gives 600 px and 1.5 gives
        // 450.
        int height = (int) (300 * activity.getResources().getDisplayMetrics().density);
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        setContentView(layout);
        // The listener is called without a null check, so callers must pass one.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onClose();
            }
        });
    }
}
