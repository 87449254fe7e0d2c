package com.shjuhe.sdk.manager;

/**
 * Stand-in for the aggregator SDK's channel manager: keeps the last login and pay results the
 * plugin reports, for the game (or a host) to read.
 */
public class ChannelSdkManager {
    private static final ChannelSdkManager instance = new ChannelSdkManager();

    public int loginCode;
    public String loginMsg;
    public int payCode;
    public String payMsg;

    public static ChannelSdkManager getInstance() {
        return instance;
    }

    public void onChannelLogined(int code, String msg, Object data) {
        loginCode = code;
        loginMsg = msg;
    }

    public void onChannelPay(int code, String msg, Object data) {
        payCode = code;
        payMsg = msg;
    }
}
