/*
 * Rate-limits one kind of upload to once per minute with a static timestamp; the first call always
 * passes because the timestamp starts at 0, and a call 30 s after a pass is blocked while one 60 s
 * after passes.
 */
package com.galravex.lib.util;

/**
 * 防止频繁操作
 */
public class GMFastClickUtil {
    /** 易盾数据上报的最短间隔 */
    private static final long YD_POST_INTERVAL = 60 * 1000;
    private static long lastYDPostTime;

    /** 距上次上报不足间隔时返回 true；否则记下本次时间，返回 false */
    public static boolean isYDFastPostData() {
        long now = System.currentTimeMillis();
        if (now - lastYDPostTime < YD_POST_INTERVAL) {
            return true;
        }
        lastYDPostTime = now;
        return false;
    }
}
