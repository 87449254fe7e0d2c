package com.daldara.game.sdk.util;

import android.content.Context;

import com.daldara.game.sdk.widget.WaitingDialog;

/**
 * 加载进度框
 */
public class DaldaRaProgress {
    private static DaldaRaProgress mInstance;
    private final Context mContext;
    private WaitingDialog mWaitingDialog;

    private DaldaRaProgress(Context context) {
        mContext = context;
    }

    /** 每个页面一个进度框，换了页面就换一个 */
    public static synchronized DaldaRaProgress getInstance(Context context) {
        if (mInstance == null || mInstance.mContext != context) {
            mInstance = new DaldaRaProgress(context);
        }
        return mInstance;
    }

    public void showProgress(String msg) {
        if (mWaitingDialog == null) {
            mWaitingDialog = new WaitingDialog(mContext);
        }
        mWaitingDialog.setText(msg);
        mWaitingDialog.show();
    }

    public void dissmissProgress() {
        if (mWaitingDialog != null && mWaitingDialog.isShowing()) {
            mWaitingDialog.dismiss();
        }
    }
}
