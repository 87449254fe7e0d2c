/*
 * Sends one signed JSON POST per call and hands the reply to a callback on the main thread.
 * sendPostRequest adds the app id, game id, a seconds timestamp and a SHA-1 sign to the caller's
 * fields, then a new thread does the HTTP exchange and posts the result to deliver. Subclasses
 * give the path and may reshape the reply in parse; the callback field is read at delivery, so it
 * may be set after sending.
 */
package com.galravex.lib.network.urlhttp.helper;

import android.os.Handler;
import android.os.Looper;

import com.galravex.lib.network.net.HttpConstant;
import com.galravex.lib.network.net.bean.ResponseBean;
import com.galravex.lib.network.urlhttp.JsonConverter;
import com.galravex.statistics.constant.StatisConstant;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求基类：在工作线程把参数以 JSON POST 到 HttpConstant.BASE_URL + 路径，主线程回调。
 * code 200 回调 onRequestSuccess，其他（网络错误为 -1）回调 onRequestDefeat。
 */
public abstract class AbsBaseRequest<T> {

    private CallBack<T> callBack;

    public void setCallBack(CallBack<T> callBack) {
        this.callBack = callBack;
    }

    /** 接口路径 */
    protected abstract String getPath();

    /** 把回复转成回调的数据，默认就是回复本身 */
    @SuppressWarnings("unchecked")
    protected T parse(ResponseBean<Object> reply) {
        return (T) reply;
    }

    public void sendPostRequest() {
        sendPostRequest(new HashMap<String, Object>());
    }

    public void sendPostRequest(Map<String, ?> params) {
        // Copies the caller's map so the added fields never change it; a caller key named appid,
        // gameId, ts or sign is overwritten.
        final Map<String, Object> body = new HashMap<String, Object>(params);
        // Seconds, not milliseconds: e.g. 1700000000123 ms becomes ts 1700000000.
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        body.put("appid", HttpConstant.SDK_APPID);
        body.put("gameId", HttpConstant.SDK_GAME_ID);
        body.put("ts", ts);
        // The sign is the lowercase hex SHA-1 of appid, gameId, ts and key joined with no
        // separator; the key itself is never put in the body.
        body.put("sign", sha1(HttpConstant.SDK_APPID + HttpConstant.SDK_GAME_ID + ts + HttpConstant.SDK_SHA1Key));
        final String url = HttpConstant.BASE_URL + getPath();
        // Url and token are read now on the calling thread, so a token refreshed after this call
        // is not used by this request.
        final String token = StatisConstant.stsToken;
        new Thread(() -> {
            ResponseBean<Object> reply;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Ten-second connect and read limits; a timeout ends in the -1 reply below.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
                conn.setRequestProperty("Sts-Token", token);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(JsonConverter.objectToJson(body).getBytes(StandardCharsets.UTF_8));
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                // getInputStream throws for HTTP error statuses, so those also come back as code
                // -1 rather than as the server's body.
                try (InputStream in = conn.getInputStream()) {
                    byte[] bytes = new byte[4096];
                    for (int n; (n = in.read(bytes)) != -1; ) {
                        buffer.write(bytes, 0, n);
                    }
                }
                JSONObject json = new JSONObject(buffer.toString("UTF-8"));
                // The opt readers tolerate missing keys: no code reads as 0, which deliver treats
                // as failure, and data stays the raw JSON value, e.g. a JSONObject.
                reply = new ResponseBean<>(json.optInt("code"), json.optString("msg"), json.opt("data"));
            } catch (Exception e) {
                // Any failure, bad JSON included, becomes code -1 with the exception message;
                // String.valueOf turns a null message into the text null.
                reply = new ResponseBean<>(-1, String.valueOf(e.getMessage()), null);
            }
            final ResponseBean<Object> result = reply;
            // Posting to a main-looper Handler puts callbacks on the UI thread whichever thread
            // started the request.
            new Handler(Looper.getMainLooper()).post(() -> deliver(result));
        }).start();
    }

    private void deliver(ResponseBean<Object> reply) {
        if (callBack == null) {
            return;
        }
        // Only 200 counts as success, and parse runs only here, so a subclass parse never sees a
        // failed reply.
        if (reply.code == 200) {
            callBack.onRequestSuccess(parse(reply));
        } else {
            callBack.onRequestDefeat(reply);
        }
    }

    /**
     * Each digest byte prints as two hex digits, e.g. 0x0a as 0a, so the 20-byte digest gives 40
     * characters.
     */
    private static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 请求回调（主线程） */
    public abstract static class CallBack<T> {
        public abstract void onRequestSuccess(T data);

        public abstract void onRequestDefeat(ResponseBean<?> data);
    }
}
