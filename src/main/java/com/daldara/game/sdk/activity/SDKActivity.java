/*
 * Activity that shows one PayWebView as its whole content and loads a URL chosen by the
 * KEY_POSITION extra. finish() reports a cancel to the pay listener when the pay page is left
 * before it closed.
 */
package com.daldara.game.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.view.pay.PayWebView;

/**
 * SDK 页面：KEY_POSITION 2 支付页（KEY_PAY_URL），1 悬浮窗条目页（KEY_URL）
 */
public class SDKActivity extends Activity {

    private PayWebView mPayWebView;
    private int mPosition;

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPayWebView = new PayWebView(this);
        setContentView(mPayWebView);
        // Defaults to 0 when the extra is absent, which takes the KEY_URL branch.
        mPosition = getIntent().getIntExtra("KEY_POSITION", 0);
        if (mPosition == 2) {
            // 支付参数已在服务器订单里，页面只需打开订单地址
            mPayWebView.loadUrl(getIntent().getStringExtra("KEY_PAY_URL"));
        } else {
            mPayWebView.loadUrl(getIntent().getStringExtra("KEY_URL"));
        }
    }

    @Override
    public void finish() {
        // 支付页没有结果就离开（返回键等），回调取消，只回调一次
        if (mPosition == 2 && !mPayWebView.isClosed()) {
            mPosition = 0;
            SdkManager.defaultSDK().getOnPayListener().callBack(221, "支付已取消");
        }
        super.finish();
    }
}
