/*
 * Hosts the SDK's web pages in a WebView with scripts on and this object exposed to page scripts.
 * Each script-callable method moves to the UI thread, then either reports a pay result to the pay
 * listener, hands an order to the platform pay flow, or clears the saved user and reports a logout
 * or account switch. The result paths end in close, which finishes the host activity and sets the
 * flag that isClosed returns.
 */
package com.daldara.game.sdk.view.pay;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.platform.PlatformPay;
import com.daldara.game.sdk.util.UserCookies;

/**
 * SDK 网页（支付页、悬浮窗条目页），JS 通过 DaldaRaJs 调用本类的方法
 */
public class PayWebView extends WebView {

    private final Activity mActivity;
    private boolean isClosed;

    public PayWebView(Activity activity) {
        super(activity);
        mActivity = activity;
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, "DaldaRaJs");
    }

    /**
     * 支付结果：223 成功 / 222 失败 / 221 取消
     */
    @JavascriptInterface
    public void payResult(final int code, final String orderNum) {
        // JS 在后台线程调用，回到主线程处理
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SdkManager.payData != null) {
                    // The order number from the page is stored on the shared pay data before the
                    // listener runs, and only when that data exists.
                    SdkManager.payData.setBoRanOrderNum(orderNum);
                }
                SdkManager.defaultSDK().getOnPayListener().callBack(code, orderNum);
                close();
            }
        });
    }

    /**
     * 走渠道SDK支付
     */
    @JavascriptInterface
    public void platformPay(final String orderNum, final String orderMoney) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike the other bridge methods this one does not call close, so the page stays
                // open while the platform pay runs.
                PlatformPay.getInstance().platFormSdkPay(mActivity, orderNum, orderMoney, PayWebView.this);
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        leaveAccount(215, "注销成功");
    }

    @JavascriptInterface
    public void switchAccount() {
        leaveAccount(216, "切换账号成功");
    }

    /**
     * Shared by logout (215) and switchAccount (216): the saved user is cleared and the floating
     * button hidden before the listener is told, so the listener already sees the user gone.
     */
    private void leaveAccount(final int code, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UserCookies.getInstance(mActivity).clearUserInfo();
                SdkManager.defaultSDK().hideFloatingButton();
                SdkManager.defaultSDK().getOnLogoutListener().callBack(code, msg);
                close();
            }
        });
    }

    /**
     * 页面已给出结果，关闭页面
     */
    public void close() {
        // The flag is set before finish, so isClosed reads true while the activity is still
        // shutting down.
        isClosed = true;
        mActivity.finish();
    }

    public boolean isClosed() {
        return isClosed;
    }
}
