/*
 * Fetches the SDK's start-up data from /v2/game/sdkinit and reports the outcome to SdkManager's
 * init listener: 103 when the reply is not 200, cannot be parsed or is refused, otherwise 101. On
 * success the parsed result is stored in InitDataContainer and its floating mode copied into the
 * setting before any callback runs, so listeners already see that data. The caller's completion
 * listener fires only on success and after the 101.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.InitDataContainer;
import com.daldara.game.sdk.data.JsonDataParser;
import com.daldara.game.sdk.data.bean.UserInitRes;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;

import java.util.Map;

/**
 * SDK初始化：向服务器请求初始化数据
 */
public class PlatformInit {

    private Activity mActivity;
    private DaldaRaSdkSetting mBoRanSdkSetting;
    private IPlatformSdk mPlatformSdk;

    public interface OnLiuLianInitCompleteListener {
        void onLiuLianInitComplete();
    }

    public PlatformInit(Activity activity, DaldaRaSdkSetting setting, IPlatformSdk platformSdk) {
        this.mActivity = activity;
        this.mBoRanSdkSetting = setting;
        this.mPlatformSdk = platformSdk;
    }

    public void initPlatform(final OnLiuLianInitCompleteListener listener) {
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/game/sdkinit"), new NewFetchSdkUrlParams(mActivity).fetchParams(null), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // Parsing is skipped for any status other than 200, so those replies take the same
                // 103 path as an unreadable body.
                UserInitRes res = statusCode == 200 ? JsonDataParser.userInitInfoParser(new String(response)) : null;
                if (res == null) {
                    SdkManager.defaultSDK().getOnInitListener().callBack(103, "初始化失败（statusCode=" + statusCode + "）");
                } else if (!res.isSuccess()) {
                    // 服务器拒绝初始化，返回其提示
                    SdkManager.defaultSDK().getOnInitListener().callBack(103, res.getMsg());
                } else {
                    InitDataContainer.getInstance().initData(res);
                    //悬浮框模式
                    mBoRanSdkSetting.setLockFloatingCannelStatus(res.getFloatingMode());
                    SdkManager.defaultSDK().getOnInitListener().callBack(101, "初始化成功");
                    listener.onLiuLianInitComplete();
                }
            }
        });
    }
}
