/*
 * Shows an update prompt whose update button opens the given url in a viewing activity. In forced
 * mode the dialog cannot be cancelled and gets no cancel button, so the only action left is the
 * update link.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 游戏更新提示：强制更新时不能关闭
 */
public class GameUpdateDialog extends Dialog {

    public GameUpdateDialog(final Activity activity, final String url, boolean force) {
        super(activity);
        // A forced update turns off back-key and outside-touch cancelling, and the same flag drops
        // the cancel button below.
        setCancelable(!force);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView text = new TextView(activity);
        text.setText(force ? "发现新版本，请更新后进入游戏" : "发现新版本，是否更新？");
        layout.addView(text);
        Button update = new Button(activity);
        update.setText("更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this, so a forced prompt is still showing when the
                // user comes back.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        layout.addView(update);
        if (!force) {
            Button cancel = new Button(activity);
            cancel.setText("取消");
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            layout.addView(cancel);
        }
        setContentView(layout);
    }
}
