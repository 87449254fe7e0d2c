/*
 * Builds request addresses by prefixing paths with BASE_URL, and computes MD5 hashes and
 * key-appended signatures.
 */
package com.daldara.game.sdk.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * SDK 服务器地址与签名
 */
public class SdkUrl {
    public static boolean DEBUG = false;
    /** SDK 服务器地址，由接入方设置，例如 http://host:port */
    public static String BASE_URL = "";

    public static String getNewUserUrl(String path) {
        return BASE_URL + path;
    }

    /**
     * Same concatenation as getNewUserUrl; user and pay paths share one base.
     */
    public static String getNewPayUrl(String path) {
        return BASE_URL + path;
    }

    /**
     * 参数按 key 排序拼成 k=v&k=v，末尾接上密钥，取 MD5
     */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        // Example: {b=2, a=1} with key k is sorted to a=1&b=2, the key appended directly as
        // a=1&b=2k, then hashed.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return md5(sb.append(key).toString());
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // Masking with 0xff prints each byte as two lowercase hex digits, e.g. -1 as ff,
                // giving a 32-character result.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked exceptions from the digest lookup or encoding become unchecked, so callers
            // need no try.
            throw new IllegalStateException(e);
        }
    }
}
