/*
 * Chooses and logs in a sub-account after account login. platformLogin fetches the list from
 * /v2/user/trumpet: an empty list reports 211, a single entry is logged in at once, and several
 * open a picker whose cancel reports 212. trumpetLogin posts the chosen trumpetId, stores the
 * returned token in LoginDataContainer and reports 210 with a JSON string of token and userId. All
 * results go to SdkManager's trumpet login listener, and parse turns every failed reply into a 211
 * so callers simply return.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小号登录：账号登录成功(210)后，选择小号并登录
 */
public class PlatformTrumpetLogin {

    private Activity mActivity;

    public PlatformTrumpetLogin(Activity activity) {
        this.mActivity = activity;
    }

    public void platformLogin() {
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/user/trumpet"), new NewFetchSdkUrlParams(mActivity).fetchParams(null), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // A null result means parse has already reported 211, so nothing else is sent.
                Map<String, Object> result = parse(statusCode, response);
                if (result == null) {
                    return;
                }
                // Each element is read for trumpetId and, when choosing, for name.
                final List<Map<String, Object>> list = (List<Map<String, Object>>) result.get("data");
                if (list.isEmpty()) {
                    SdkManager.defaultSDK().getOnTrumpetLoginListener().callBack(211, "没有可用的小号");
                } else if (list.size() == 1) {
                    trumpetLogin(list.get(0).get("trumpetId").toString());
                } else {
                    // 多个小号，弹框选择
                    String[] names = new String[list.size()];
                    // Names are filled in list order, so the index the picker returns in which
                    // maps straight back to the same entry in list.
                    for (int i = 0; i < names.length; i++) {
                        names[i] = String.valueOf(list.get(i).get("name"));
                    }
                    new AlertDialog.Builder(mActivity).setTitle("选择小号")
                            .setItems(names, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Example: with entries A then B, tapping the second row
                                    // passes which = 1 and logs in B's trumpetId.
                                    trumpetLogin(list.get(which).get("trumpetId").toString());
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    SdkManager.defaultSDK().getOnTrumpetLoginListener().callBack(212, "取消登录");
                                }
                            }).show();
                }
            }
        });
    }

    private void trumpetLogin(String trumpetId) {
        Map<String, String> params = new HashMap<>();
        params.put("trumpetId", trumpetId);
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/user/trumpetLogin"), new NewFetchSdkUrlParams(mActivity).fetchParams(params), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                Map<String, Object> result = parse(statusCode, response);
                if (result == null) {
                    return;
                }
                Map<String, Object> data = (Map<String, Object>) result.get("data");
                // The token is stored before the callback, so a listener reacting to 210 already
                // finds it in LoginDataContainer.
                LoginDataContainer.getInstance().setTrumpetToken(data.get("token").toString());
                Map<String, String> msg = new HashMap<>();
                msg.put("token", data.get("token").toString());
                msg.put("userId", data.get("userId").toString());
                // Example: token t and userId 5 give a JSON object with string values under token
                // and userId; key order is not fixed since the map is a HashMap.
                SdkManager.defaultSDK().getOnTrumpetLoginListener().callBack(210, new JSONObject(msg).toString());
            }
        });
    }

    /**
     * 成功(status 1)时返回结果，否则回调 211 并返回 null
     */
    private Map<String, Object> parse(int statusCode, byte[] response) {
        // Only a 200 body is decoded; any other status gives the network message with its code.
        Object reply = statusCode == 200 ? new JsonObjectCoder().decode(new String(response), null) : null;
        // String.valueOf makes numeric 1 and string "1" both count as success.
        if (reply instanceof Map && "1".equals(String.valueOf(((Map) reply).get("status")))) {
            return (Map<String, Object>) reply;
        }
        SdkManager.defaultSDK().getOnTrumpetLoginListener().callBack(211, reply instanceof Map
                ? String.valueOf(((Map) reply).get("msg")) : "网络异常（statusCode=" + statusCode + "）");
        return null;
    }
}
