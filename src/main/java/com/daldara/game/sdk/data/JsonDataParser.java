/*
 * Turns the init response string into a UserInitRes. Status and msg are always read, and the other
 * fields are filled only when the result reports success, so a failed status yields an object
 * carrying just those two.
 */
package com.daldara.game.sdk.data;

import com.daldara.game.sdk.data.bean.UserInitRes;

import org.json.JSONObject;

public final class JsonDataParser {

    /**
     * Any exception, such as malformed JSON, is caught and turned into a null return, so callers
     * must handle null as well as a non-success result.
     */
    public static UserInitRes userInitInfoParser(String mStringData){
        UserInitRes res = null;
        try{
            JSONObject jsonObj = new JSONObject(mStringData);
            // A missing status defaults to -1, and optString gives an empty string for missing
            // keys, so absent fields become "" rather than null.
            res = new UserInitRes(jsonObj.optInt("status", -1), jsonObj.optString("msg"));
            if (res.isSuccess()) {
                // Several JSON keys differ from the setters: userClauseUrl feeds the protocol
                // address, ysUrl the policy address and fcmUrl the statement address.
                res.setGameName(jsonObj.optString("gameName"));
                res.setLoginMode(jsonObj.optInt("loginMode", 1));  /* 登录模式, 默认1 */
                res.setFloatingMode(jsonObj.optInt("floatingMode", 1));  /* sdk浮标显示模式, 默认1 */
                res.setSplash_p(jsonObj.optString("splash_p")); /*开屏图(竖屏) */
                res.setSplash_h(jsonObj.optString("splash_h"));  /* 开屏图(横屏) */
                /* 忘记密码*/
                res.setForgotPwdUrl(jsonObj.optString("forgotPwdUrl"));
                /* 实名认证提示 */
                res.setLoginFbTips(jsonObj.optString("loginFbTips"));
                /* 平台公告地址 */
                res.setBulletinUrl(jsonObj.optString("bulletinUrl"));
                /* 平台名称 */
                res.setSdkTitle(jsonObj.optString("sdkTitle"));
                /*  用户协议地址 */
                res.setLoginProtocolUrl(jsonObj.optString("userClauseUrl"));
                /* 隐私政策 */
                res.setLoginPolicyUrl(jsonObj.optString("ysUrl"));
                /* 登录页跳转地址 */
                res.setStatementUrl(jsonObj.optString("fcmUrl"));
                /* 虚拟器地址 */
                res.setSimulatorRegister(jsonObj.optString("simulatorRegister"));
                /* 是否需要强制实名认证 */
                res.setForceIdentify(jsonObj.optString("identifyClose"));

                JSONObject upGameJSON = jsonObj.optJSONObject("upGame");
                // Both keys must be present, otherwise the forced-update values stay unset.
                // {"isUp":1,"dUrl":"x"} sets forced update true and {"isUp":0,...} sets it false.
                // A non-numeric isUp makes getInt throw, which turns the whole result into null.
                if (upGameJSON != null && upGameJSON.has("dUrl") && upGameJSON.has("isUp")) {
                    res.setForceUpdate(upGameJSON.getInt("isUp") == 1);
                    res.setDownloadUrl(upGameJSON.getString("dUrl"));
                }
            }

            return res;

        }catch(Throwable e){
            e.printStackTrace();
            return null;
        }
    }
}
