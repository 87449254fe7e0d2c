/*
 * Holds the SDK's init-time settings (text, page addresses, update and real-name flags) in one
 * process-wide instance. JsonDataParser builds a UserInitRes from the server reply, and initData
 * copies its values here, but only when the stack shows the call came from a class under the SDK
 * or ads packages. Until that copy runs, isInitSuc stays false and every getter returns null or
 * false.
 */
package com.daldara.game.sdk.data;

import android.text.TextUtils;

import com.daldara.game.sdk.data.bean.UserInitRes;

public class InitDataContainer {
    private static InitDataContainer mInstance = null;
    private boolean isInitSuc = false;

    private InitDataContainer(){ }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static InitDataContainer getInstance() {
        if (mInstance == null) {
            synchronized (InitDataContainer.class) {
                if (mInstance == null) {
                    mInstance = new InitDataContainer();
                }
            }
        }
        return mInstance;
    }

    /** 实名文案信息*/
    private String loginFbTips;
    /** 忘记密码地址*/
    private String forgotPwdUrl;
    /** 登录协议*/
    private String statementUrl;
    /** 平台公告地址*/
    private String bulletinUrl;
    /** 平台名称*/
    private String sdkTitle;
    /** 用户协议地址*/
    private String loginProtocolUrl;
    /** 隐私政策地址*/
    private String loginPolicyUrl;
    /** 虚拟器地址*/
    private String simulatorRegister;
    /** 是否需要强制实名认证*/
    private boolean forceIdentify = false;
    /** 是否需要强制更新*/
    private boolean forceUpdate = false;
    /** 强更下载链接*/
    private String downloadUrl = null;

    /**
     * The copy is all-or-nothing: a caller outside the allowed packages leaves every field,
     * including isInitSuc, unchanged. userInitRes must be non-null once the check passes.
     */
    public void initData(UserInitRes userInitRes) {
        if (isSDKInvoke()) {
            isInitSuc = true;
            forgotPwdUrl = userInitRes.getForgotPwdUrl();
            loginFbTips = userInitRes.getLoginFbTips();
            bulletinUrl = userInitRes.getBulletinUrl();
            sdkTitle = userInitRes.getSdkTitle();
            statementUrl = userInitRes.getStatementUrl();
            loginProtocolUrl =  userInitRes.getLoginProtocolUrl();
            loginPolicyUrl = userInitRes.getLoginPolicyUrl();
            simulatorRegister = userInitRes.getSimulatorRegister();
            forceIdentify = userInitRes.isForceIdentify();
            forceUpdate = userInitRes.isForceUpdate();
            downloadUrl = userInitRes.getDownloadUrl();
        }
    }

    public boolean isInitSuc(){
        return isInitSuc;
    }

    /**
     * Reads the call stack from a deliberately triggered array index exception: element 0 is this
     * method, 1 its caller, 2 the caller's caller. Called from initData, element 2 is whoever
     * called initData, so com.example.Game.start → initData → here yields com.example.Game and
     * returns false.
     */
    public static boolean isSDKInvoke() {
        boolean isSdkInvoke = true;
        StackTraceElement[] elements = null;
        try {
            int[] probe = new int[2];
            int outOfBounds = probe[4];
        } catch (ArrayIndexOutOfBoundsException e) {
            elements = e.getStackTrace();
        }
        // A stack shorter than three frames, or an empty class name, keeps the default true.
        if (elements != null && elements.length >= 3) {
            String className = elements[2].getClassName();
            // Unlike LoginDataContainer, the ads package prefix is accepted here too.
            if (!TextUtils.isEmpty(className) && !className.startsWith("com.daldara.game.sdk") && !className.startsWith("com.daldara.game.ads")) {
                isSdkInvoke = false;
            }
        }
        return isSdkInvoke;
    }

    public String getLoginFbTips() {
        return loginFbTips;
    }

    public String getForgotPwdUrl(){
        return forgotPwdUrl;
    }

    public String getStatementUrl(){
        return statementUrl;
    }

    public String getBulletinUrl(){
        return bulletinUrl;
    }

    public String getSdkTitle(){
        return sdkTitle;
    }

    public String getLoginProtocolUrl() {
        return loginProtocolUrl;
    }

    public String getLoginPolicyUrl() {
        return loginPolicyUrl;
    }

    public String getSimulatorRegister() {
        return simulatorRegister;
    }

    public boolean isForceIdentify() {
        return forceIdentify;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
