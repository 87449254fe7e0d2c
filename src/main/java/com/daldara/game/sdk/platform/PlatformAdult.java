/*
 * Turns the player's identity record on the server into an age-band callback. checkAge asks
 * /v2/user/age; when no ID number is on file it opens a form for real name and ID number, posts
 * them to /v2/user/identify, and on success derives the age from the returned number. Results
 * reach the listener as 261 with Utils.formatAgeMsg text, or 262 for a failed reply or a cancelled
 * form. The shared instance uses the last Activity passed to getInstance for requests and dialogs.
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证 / 年龄段查询
 */
public class PlatformAdult {

    private static PlatformAdult mInstance;
    private Activity mActivity;
    private IPlatformSdk mPlatformSdk;

    private PlatformAdult() {
    }

    /**
     * Creates the instance once, then overwrites mActivity on every call, so a later caller's
     * Activity replaces an earlier one even while that earlier request is still pending.
     */
    public static PlatformAdult getInstance(Activity activity) {
        if (mInstance == null) {
            synchronized (PlatformAdult.class) {
                if (mInstance == null) {
                    mInstance = new PlatformAdult();
                }
            }
        }
        mInstance.mActivity = activity;
        return mInstance;
    }

    public PlatformAdult setPlatformSdk(IPlatformSdk ps) {
        this.mPlatformSdk = ps;
        return this;
    }

    /**
     * 261 返回年龄段（Utils.formatAgeMsg），262 失败或取消
     */
    public void checkAge(final SDKCallBackListener listener) {
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/user/age"), new NewFetchSdkUrlParams(mActivity).fetchParams(null), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // A null here means idCard has already sent 262, so this only stops.
                String idCard = idCard(statusCode, response, listener);
                if (idCard == null) {
                    return;
                }
                if (idCard.isEmpty()) {
                    //未实名，弹出实名认证框
                    showDialog(listener);
                } else {
                    reportAge(idCard, listener);
                }
            }
        });
    }

    private void showDialog(final SDKCallBackListener listener) {
        final Dialog dialog = new Dialog(mActivity);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        final EditText name = new EditText(mActivity);
        name.setHint("请输入真实姓名");
        final EditText idCard = new EditText(mActivity);
        idCard.setHint("请输入身份证号码");
        Button submit = new Button(mActivity);
        submit.setText("提交");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String realName = name.getText().toString().trim();
                String number = idCard.getText().toString().trim();
                // Both checks must pass before anything is sent; otherwise the dialog stays open
                // for another try.
                if (Utils.getInstance().formatRealName(mActivity, realName) && Utils.getInstance().formatIdentify(mActivity, number)) {
                    identify(dialog, realName, number, listener);
                }
            }
        });
        layout.addView(name);
        layout.addView(idCard);
        layout.addView(submit);
        dialog.setContentView(layout);
        // Only cancelling the dialog reports 262 here; the dismiss call in identify does not
        // invoke this listener, so a server reply never adds a second 262 from the form.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                listener.callBack(262, "取消实名认证");
            }
        });
        dialog.show();
    }

    private void identify(final Dialog dialog, String realName, String number, final SDKCallBackListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("realName", realName);
        params.put("idCard", number);
        TwitterRestClient.post(SdkUrl.getNewUserUrl("/v2/user/identify"), new NewFetchSdkUrlParams(mActivity).fetchParams(params), new SdkAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // The form closes on any HTTP reply, before the body is checked, so a rejected
                // identification also closes it and only the 262 from idCard is reported.
                dialog.dismiss();
                String idCard = idCard(statusCode, response, listener);
                if (idCard != null) {
                    reportAge(idCard, listener);
                }
            }
        });
    }

    /**
     * 服务器返回的身份证号码；失败时回调 262 并返回 null
     */
    private String idCard(int statusCode, byte[] response, SDKCallBackListener listener) {
        // The body is decoded only for status 200; any other code leaves reply null and falls
        // through to the network message.
        Object reply = statusCode == 200 ? new JsonObjectCoder().decode(new String(response), null) : null;
        // String.valueOf lets a numeric 1 and a string "1" both count as success. Example:
        // {"status":1,"data":{}} returns "", so checkAge shows the form;
        // {"status":1,"data":{"idCard":"X"}} returns "X".
        if (reply instanceof Map && "1".equals(String.valueOf(((Map) reply).get("status")))) {
            Object data = ((Map) reply).get("data");
            Object idCard = data instanceof Map ? ((Map) data).get("idCard") : null;
            return idCard == null ? "" : idCard.toString();
        }
        // Example: a 500 reply gives 262 with the network message carrying statusCode=500, while a
        // decoded reply with a failing status passes the server's msg through.
        listener.callBack(262, reply instanceof Map ? String.valueOf(((Map) reply).get("msg")) : "网络异常（statusCode=" + statusCode + "）");
        return null;
    }

    private void reportAge(String idCard, SDKCallBackListener listener) {
        // The age comes from the ID number itself via Utils.getBirAgeSex, and Utils.fmtInt turns
        // that entry into an int.
        int age = Utils.fmtInt(Utils.getBirAgeSex(idCard).get("age"));
        listener.callBack(261, Utils.formatAgeMsg(age));
    }
}
