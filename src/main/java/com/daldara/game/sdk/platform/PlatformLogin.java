/*
 * Logs a player in with an account and password, either silently from the newest saved login or
 * through a form with login and register buttons. Passwords travel and are stored only as the MD5
 * hash from SdkUrl.md5, so a saved row can be resent as is. A successful reply stores the uid and
 * account in UserCookies, the data map in LoginDataContainer and a fresh history row, then fires
 * SdkManager's register (200) and login (210) listeners; cancel and transport failure go to the
 * constructor's listener instead (212, 211).
 */
package com.daldara.game.sdk.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daldara.game.common.TwitterRestClient;
import com.daldara.game.common.code.impl.JsonObjectCoder;
import com.daldara.game.sdk.DaldaRaSdkSetting;
import com.daldara.game.sdk.SDKCallBackListener;
import com.daldara.game.sdk.SdkManager;
import com.daldara.game.sdk.data.LoginDataContainer;
import com.daldara.game.sdk.data.ManageDatabase;
import com.daldara.game.sdk.task.NewFetchSdkUrlParams;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;
import com.daldara.game.sdk.util.SdkUrl;
import com.daldara.game.sdk.util.UserCookies;
import com.daldara.game.sdk.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK账号登录：登录框（账号、密码，登录、注册），快速登录用最近一次登录的账号
 */
public class PlatformLogin {

    private Activity mActivity;
    private DaldaRaSdkSetting mBoRanSdkSetting;
    private IPlatformSdk mPlatformSdk;
    private SDKCallBackListener mListener;
    /**
     * Null until the form is first shown; request's failure branch uses that to tell a quick login
     * from a form login.
     */
    private Dialog mDialog;

    public PlatformLogin(Activity activity, DaldaRaSdkSetting setting, IPlatformSdk platformSdk, SDKCallBackListener listener) {
        this.mActivity = activity;
        this.mBoRanSdkSetting = setting;
        this.mPlatformSdk = platformSdk;
        this.mListener = listener;
    }

    /**
     * @param isSimple true: 有登录记录时直接用最近的账号登录
     */
    public void platformLogin(boolean isSimple) {
        if (isSimple) {
            SQLiteDatabase db = new ManageDatabase(mActivity).getReadableDatabase();
            // Reads the account and stored hash of the most recent login; an empty table falls
            // through to the form.
            Cursor cursor = db.query("login_history", new String[]{"account", "password"}, null, null, null, null, "last_login_time DESC", "1");
            try {
                if (cursor.moveToFirst()) {
                    // The strings are copied out before finally closes the cursor and database, so
                    // the request does not depend on either.
                    request(false, cursor.getString(0), cursor.getString(1));
                    return;
                }
            } finally {
                cursor.close();
                db.close();
            }
        }
        showDialog();
    }

    private void showDialog() {
        mDialog = new Dialog(mActivity);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        final EditText account = new EditText(mActivity);
        account.setHint("请输入账号");
        account.setSingleLine();
        final EditText password = new EditText(mActivity);
        password.setHint("请输入密码");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(account);
        layout.addView(password);
        // Builds the login button first, then the register button; each click listener keeps its
        // own copy of the loop value, so one submit method serves both.
        for (final boolean register : new boolean[]{false, true}) {
            Button button = new Button(mActivity);
            button.setText(register ? "注册" : "登录");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    submit(register, account.getText().toString(), password.getText().toString());
                }
            });
            layout.addView(button);
        }
        mDialog.setContentView(layout);
        // 关闭登录框即取消登录
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mListener.callBack(212, "取消登录");
            }
        });
        mDialog.show();
    }

    private void submit(boolean register, String account, String password) {
        // 注册检查账号长度和密码强度，登录只检查必填和长度
        boolean ok = register
                ? Utils.getInstance().formatUserName(mActivity, account) && Utils.getInstance().formatPass(mActivity, password)
                : Utils.getInstance().formatUser(mActivity, account) && Utils.getInstance().formatPhonePassword(mActivity, password);
        if (ok) {
            // Hashing here is the only place a typed password is converted, so request always
            // receives the hash and quick login can reuse the stored one.
            request(register, account, SdkUrl.md5(password));
        }
    }

    private void request(final boolean register, final String account, final String md5Password) {
        Map<String, String> params = new HashMap<>();
        params.put("account", account);
        params.put("password", md5Password);
        TwitterRestClient.post(SdkUrl.getNewUserUrl(register ? "/v2/user/register" : "/v2/user/login"), new NewFetchSdkUrlParams(mActivity).fetchParams(params), new SdkAsyncHttpStandardResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Map<String, String> headers, byte[] response) {
                // Any status other than 200, or a body that does not decode to a map, is handed to
                // onFailure with a null error, so the caller sees 211 just as for a network
                // failure.
                Object reply = statusCode == 200 ? new JsonObjectCoder().decode(new String(response), null) : null;
                if (!(reply instanceof Map)) {
                    onFailure(statusCode, headers, response, null);
                    return;
                }
                Map<String, Object> result = (Map<String, Object>) reply;
                // Example: status 1 or "1" both parse to 1 and complete the login; status 0 shows
                // the server's msg as a toast.
                if (Integer.parseInt(result.get("status").toString()) == 1) {
                    onLogined(register, account, md5Password, (Map<String, Object>) result.get("data"));
                } else {
                    // 登录框保留，快速登录失败时弹出登录框
                    Utils.getInstance().toast(mActivity, String.valueOf(result.get("msg")));
                    if (mDialog == null) {
                        showDialog();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable error) {
                Utils.getInstance().toast(mActivity, "网络异常，请稍后再试");
                mListener.callBack(211, "登录失败（statusCode=" + statusCode + "）");
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void onLogined(boolean register, String account, String md5Password, Map<String, Object> data) {
        // Session data is written before the form closes and before any listener runs, so
        // listeners can already read UserCookies and LoginDataContainer.
        String uid = data.get("uid").toString();
        UserCookies.getInstance(mActivity).saveUserInfo(uid, account);
        LoginDataContainer.getInstance().initData(data);
        saveHistory(uid, account, md5Password);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        // A registration fires the register listener with the uid before the login listener, so a
        // new account produces two callbacks in that order.
        if (register) {
            SdkManager.defaultSDK().getOnRegListener().callBack(200, uid);
        }
        // 210 进入小号登录
        SdkManager.defaultSDK().getOnLoginListener().callBack(210, "登录成功");
    }

    /**
     * 登录记录，同一账号只保留一条
     */
    private void saveHistory(String uid, String account, String md5Password) {
        SQLiteDatabase db = new ManageDatabase(mActivity).getWritableDatabase();
        // Delete-then-insert makes this account the newest row for the next quick login, with its
        // uid, hash and time refreshed.
        db.delete("login_history", "account = ?", new String[]{account});
        ContentValues values = new ContentValues();
        values.put("uid", uid);
        values.put("account", account);
        values.put("password", md5Password);
        values.put("game_name", mActivity.getApplicationInfo().loadLabel(mActivity.getPackageManager()).toString());
        // Milliseconds since the epoch, stored as a string; the quick-login query sorts on this
        // column.
        values.put("last_login_time", String.valueOf(System.currentTimeMillis()));
        db.insert("login_history", null, values);
        db.close();
    }
}
