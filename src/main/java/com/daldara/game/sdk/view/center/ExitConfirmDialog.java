/*
 * Builds an exit prompt in code with a message and two buttons, and reports the user's choice
 * through the listener. Quitting reports 241, while the cancel button and the back key both go
 * through the dialog's cancel path and report 242. The dialog itself never closes the game; it
 * only reports the choice, so handling 241 is up to the listener.
 */
package com.daldara.game.sdk.view.center;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldara.game.sdk.SDKCallBackListener;

/**
 * 退出游戏确认框：241 退出，242 取消
 */
public class ExitConfirmDialog extends Dialog {

    public ExitConfirmDialog(Activity activity, final SDKCallBackListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView message = new TextView(activity);
        message.setText("确定退出游戏吗？");
        layout.addView(message);
        Button quit = new Button(activity);
        quit.setText("退出");
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss rather than cancel keeps the cancel listener from also firing, so a quit
                // click yields only 241 and never a 242 after it.
                dismiss();
                listener.callBack(241, "退出游戏");
            }
        });
        layout.addView(quit);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so the shared cancel listener sends 242 exactly as
                // pressing back does.
                cancel();
            }
        });
        layout.addView(cancel);
        // 取消按钮和返回键都是取消
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.callBack(242, "取消退出");
            }
        });
        setContentView(layout);
    }
}
