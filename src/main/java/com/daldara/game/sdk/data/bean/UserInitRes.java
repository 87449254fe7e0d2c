/*
 * Parsed init response. Status and message are fixed by the constructor, and the other fields are
 * filled by setters. isSuccess depends only on the status, so a failed result can still carry URLs
 * and flags. forceIdentify is the one field whose setter takes a different form from its value.
 */
package com.daldara.game.sdk.data.bean;

/**
 * 初始化返回数据
 */
public class UserInitRes {
    private int status;
    private String msg;
    private String gameName;
    private int loginMode;
    private int floatingMode;
    private String splash_p;
    private String splash_h;
    private String forgotPwdUrl;
    private String loginFbTips;
    private String bulletinUrl;
    private String sdkTitle;
    private String loginProtocolUrl;
    private String loginPolicyUrl;
    private String statementUrl;
    private String simulatorRegister;
    /**
     * Set only through setForceIdentify(String), which inverts the server's identifyClose value.
     */
    private boolean forceIdentify;
    private boolean forceUpdate;
    private String downloadUrl;

    /**
     * status and msg have no setters and cannot change after construction.
     */
    public UserInitRes(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    /** status 1 为成功 */
    public boolean isSuccess() {
        // Any other status, e.g. 0 or 2, counts as failure.
        return status == 1;
    }

    public String getMsg() {
        return msg;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setLoginMode(int loginMode) {
        this.loginMode = loginMode;
    }

    public int getFloatingMode() {
        return floatingMode;
    }

    public void setFloatingMode(int floatingMode) {
        this.floatingMode = floatingMode;
    }

    public void setSplash_p(String splash_p) {
        this.splash_p = splash_p;
    }

    public void setSplash_h(String splash_h) {
        this.splash_h = splash_h;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public void setForgotPwdUrl(String forgotPwdUrl) {
        this.forgotPwdUrl = forgotPwdUrl;
    }

    public String getLoginFbTips() {
        return loginFbTips;
    }

    public void setLoginFbTips(String loginFbTips) {
        this.loginFbTips = loginFbTips;
    }

    public String getBulletinUrl() {
        return bulletinUrl;
    }

    public void setBulletinUrl(String bulletinUrl) {
        this.bulletinUrl = bulletinUrl;
    }

    public String getSdkTitle() {
        return sdkTitle;
    }

    public void setSdkTitle(String sdkTitle) {
        this.sdkTitle = sdkTitle;
    }

    public String getLoginProtocolUrl() {
        return loginProtocolUrl;
    }

    public void setLoginProtocolUrl(String loginProtocolUrl) {
        this.loginProtocolUrl = loginProtocolUrl;
    }

    public String getLoginPolicyUrl() {
        return loginPolicyUrl;
    }

    public void setLoginPolicyUrl(String loginPolicyUrl) {
        this.loginPolicyUrl = loginPolicyUrl;
    }

    public String getStatementUrl() {
        return statementUrl;
    }

    public void setStatementUrl(String statementUrl) {
        this.statementUrl = statementUrl;
    }

    public String getSimulatorRegister() {
        return simulatorRegister;
    }

    public void setSimulatorRegister(String simulatorRegister) {
        this.simulatorRegister = simulatorRegister;
    }

    public boolean isForceIdentify() {
        return forceIdentify;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** identifyClose 为 "0"（未关闭实名）时强制实名 */
    public void setForceIdentify(String identifyClose) {
        // Only the exact string "0" forces it; null, "1" or " 0" all leave it false.
        this.forceIdentify = "0".equals(identifyClose);
    }
}
