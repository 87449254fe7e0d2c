/*
 * Mutable init settings: app id and key, debug flag, orientation and floating-window mode, with a
 * copy constructor.
 */
package com.daldara.game.sdk;

/**
 * 初始化配置
 */
public class DaldaRaSdkSetting {
    private String appid;
    private String appkey;
    private boolean DEBUG;
    /**
     * Set through setOrientation but has no getter here; it is still copied by the copy
     * constructor.
     */
    private int orientation;
    /** 悬浮框模式：1 SDK自身悬浮框，2 渠道悬浮框（由初始化返回的 floatingMode 设置） */
    private int lockFloatingCannelStatus;

    public DaldaRaSdkSetting() {
    }

    /**
     * Field-by-field copy; every field is a primitive or a String, so later setter calls on either
     * object do not affect the other.
     */
    public DaldaRaSdkSetting(DaldaRaSdkSetting setting) {
        this.appid = setting.appid;
        this.appkey = setting.appkey;
        this.DEBUG = setting.DEBUG;
        this.orientation = setting.orientation;
        this.lockFloatingCannelStatus = setting.lockFloatingCannelStatus;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public boolean isDEBUG() {
        return DEBUG;
    }

    public void setDEBUG(boolean DEBUG) {
        this.DEBUG = DEBUG;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * Holds 1 or 2 as described on the field; 0 until it is set.
     */
    public int getLockFloatingCannelStatus() {
        return lockFloatingCannelStatus;
    }

    public void setLockFloatingCannelStatus(int lockFloatingCannelStatus) {
        this.lockFloatingCannelStatus = lockFloatingCannelStatus;
    }
}
