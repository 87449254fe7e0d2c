/*
 * Static request settings, empty until the host fills them; AbsBaseRequest reads them for every
 * request's url, body fields and signature.
 */
package com.galravex.lib.network.net;

/**
 * galravex 服务器的请求参数
 */
public class HttpConstant {
    public static String SDK_APPID = "";
    public static String SDK_SHA1Key = "";
    public static String SDK_GAME_ID = "";
    /** 服务器地址，由宿主设置 */
    public static String BASE_URL = "";
}
