/*
 * Singleton front for the Utils progress box: getInstance swaps in the given Context each time, so
 * showProgress draws on the most recently passed page.
 */
package com.daldara.game.sdk.util;

import android.content.Context;

/**
 * 加载进度框（Utils 的进度框，显示在给定的页面上）
 */
public class DaldaRaProgress {
    private static DaldaRaProgress mInstance;
    private Context mContext;

    private DaldaRaProgress() {
    }

    public static synchronized DaldaRaProgress getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DaldaRaProgress();
        }
        mInstance.mContext = context;
        return mInstance;
    }

    public void showProgress(String msg) {
        Utils.getInstance().showProgress(mContext, msg);
    }

    /**
     * Dismissing needs no Context, so it works whichever page last called getInstance.
     */
    public void dissmissProgress() {
        Utils.getInstance().dissmissProgress();
    }
}
