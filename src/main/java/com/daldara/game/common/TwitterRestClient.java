/*
 * Sends a form-encoded POST on a new thread for every call and delivers the outcome to a handler
 * on the main looper. The worker encodes params, writes the body, then reads the status, the first
 * value of each header and the response bytes. Any throwable is caught and kept. A runnable posted
 * to the main thread then dispatches by handler type: standard handlers get onSuccess or onFailure
 * followed by onFinish. Any other handler always gets onSuccess, with status 0 if the request
 * failed before a response arrived.
 */
package com.daldara.game.common;

import android.os.Handler;
import android.os.Looper;

import com.daldara.game.sdk.task.SdkAsyncHttpResponseHandler;
import com.daldara.game.sdk.task.SdkAsyncHttpStandardResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单 POST 请求：在子线程发送，结果回到主线程
 */
public class TwitterRestClient {

    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called post.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(final String url, final Map<String, String> params, final SdkAsyncHttpResponseHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Defaults that reach the handler when an exception stops the request early:
                // status 0, no headers, empty body.
                int status = 0;
                Map<String, String> headers = new HashMap<>();
                byte[] body = new byte[0];
                Throwable error = null;
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        // Keys and values are UTF-8 URL-encoded and a null value is sent as empty,
                        // so {a=1, b=null} becomes a=1&b= in map iteration order.
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = conn.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    status = conn.getResponseCode();
                    for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
                        // The status line appears in the header map under a null key and is
                        // skipped; for repeated headers only the first value is kept.
                        if (header.getKey() != null && !header.getValue().isEmpty()) {
                            headers.put(header.getKey(), header.getValue().get(0));
                        }
                    }
                    // For status 400 and above the error stream is read instead, because the input
                    // stream would throw; the error stream can be null, hence the check.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    if (in != null) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        body = bytes.toByteArray();
                    }
                    conn.disconnect();
                } catch (Throwable e) {
                    // Only a throwable counts as failure: an HTTP 500 with a readable error stream
                    // leaves error null and goes to onSuccess with status 500 and that body.
                    error = e;
                }
                // Final copies so the main-thread runnable can capture the values set inside the
                // try.
                final int statusCode = status;
                final byte[] response = body;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (handler instanceof SdkAsyncHttpStandardResponseHandler) {
                            SdkAsyncHttpStandardResponseHandler standard = (SdkAsyncHttpStandardResponseHandler) handler;
                            if (failure == null) {
                                standard.onSuccess(statusCode, headers, response);
                            } else {
                                standard.onFailure(statusCode, headers, response, failure);
                            }
                            // onFinish runs after either onSuccess or onFailure.
                            standard.onFinish();
                        } else {
                            // 网络异常时状态码为 0
                            handler.onSuccess(statusCode, headers, response);
                        }
                    }
                });
            }
        }).start();
    }
}
