package com.shjuhe.sdk.wrapper;

/**
 * Stand-in for the aggregator SDK's listener container: keeps the last result the plugin reports
 * (7 logout, 8 logout failed), for the game (or a host) to read.
 */
public class ChannelListenerContainer {
    private static final ChannelListenerContainer instance = new ChannelListenerContainer();

    public int resultCode;
    public String resultMsg;

    public static ChannelListenerContainer getInstance() {
        return instance;
    }

    public void onResult(int code, String msg, Object data) {
        resultCode = code;
        resultMsg = msg;
    }
}
