/*
 * Serves every path from one in-memory object on a loopback HTTP server with a random port. handle
 * runs one request at a time, sends /v2/ form bodies to sdk, /gx/ JSON bodies to gx and everything
 * else to page with the query string, and turns a null reply into 404 and any exception into 500.
 * A token from register or login keys the account for the later /v2/ calls, and /gx/event accepts
 * only the token last issued by /gx/sts/token.
 */
package standin;

import com.daldara.game.sdk.util.SdkUrl;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the outside servers, for tests and the example host (127.0.0.1, port 0):
 * the SDK maker's server (/v2/..., form POST, reply {status, msg, ...}) with its web pages (/page/...),
 * the billing service's pay page (/pay, which always leaves the order unpaid), and the galravex
 * anti-cheat / statistics server (/gx/..., JSON POST, reply {code, msg, data}).
 * Plain in-memory state; every answer is computed from the request.
 */
public class StandInServer {
    // 设置（测试可在请求前修改）
    public volatile String appId = "test-app", appKey = "test-key", bulletinUrl = "", updateUrl = "";
    public volatile boolean forceUpdate = false;
    public volatile int floatingMode = 1, ydSwitch = 0;
    public volatile String ydAppId = "yd-app", ydAppKey = "yd-key", gxKey = "gx-key";

    // 供测试读取的状态
    public final List<Map<String, String>> roles = Collections.synchronizedList(new ArrayList<>());
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    public final List<JSONObject> dataChecks = Collections.synchronizedList(new ArrayList<>());
    public volatile String stsToken = "";

    private static class Account {
        String uid, name, password, idCard = "";
        final List<String> trumpetIds = new ArrayList<>();
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(), orderNums = new AtomicInteger();
    private static final Map<String, String> PAGES = Map.of("clause", "用户协议", "privacy", "隐私政策",
            "fcm", "防沉迷提示", "forgot", "找回密码");
    private HttpServer http;

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = "application/json; charset=utf-8";
        String reply;
        try {
            if (path.startsWith("/v2/")) {
                reply = sdk(path, form(body));
            } else if (path.startsWith("/gx/")) {
                reply = gx(path, new JSONObject(body), ex.getRequestHeaders().getFirst("Sts-Token"));
            } else {
                type = "text/html; charset=utf-8";
                reply = page(path, form(ex.getRequestURI().getRawQuery()));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", e.toString());
            return;
        }
        if (reply == null) {
            send(ex, 404, "text/plain", "not found");
        } else {
            send(ex, 200, type, reply);
        }
    }

    private String sdk(String path, Map<String, String> p) throws Exception {
        // Every /v2/ path, unknown ones included, first needs appId and appKey to match the public
        // settings; a mismatch gives status 0 rather than 404, while an unknown path with good
        // keys and a known token gives 404.
        if (!appId.equals(p.get("appId")) || !appKey.equals(p.get("appKey"))) {
            return status(0, "appId或appKey错误").toString();
        }
        String u = url();
        Account a = tokens.get(v(p, "userToken"));
        switch (path) {
            case "/v2/game/sdkinit": {
                JSONObject r = status(1, "ok").put("gameName", "Stand-in Game").put("loginMode", 1)
                        .put("floatingMode", floatingMode).put("bulletinUrl", bulletinUrl).put("sdkTitle", "Stand-in")
                        .put("userClauseUrl", u + "/page/clause").put("ysUrl", u + "/page/privacy")
                        .put("fcmUrl", u + "/page/fcm").put("forgotPwdUrl", u + "/page/forgot")
                        .put("simulatorRegister", "1").put("identifyClose", "1");
                if (!updateUrl.isEmpty()) {
                    r.put("upGame", new JSONObject().put("dUrl", updateUrl).put("isUp", forceUpdate ? 1 : 0));
                }
                return r.toString();
            }
            case "/v2/user/register": {
                String missing = missing(p, "account", "password");
                if (missing != null) {
                    return status(0, "缺少参数:" + missing).toString();
                }
                if (accounts.containsKey(p.get("account"))) {
                    return status(0, "账号已存在").toString();
                }
                Account n = new Account();
                n.uid = String.valueOf(ids.incrementAndGet());
                n.name = p.get("account");
                n.password = p.get("password");
                accounts.put(n.name, n);
                return login(n).toString();
            }
            case "/v2/user/login": {
                Account n = accounts.get(v(p, "account"));
                if (n == null || !n.password.equals(p.get("password"))) {
                    return status(0, "账号或密码错误").toString();
                }
                return login(n).toString();
            }
            case "/v2/game/role": {
                String missing = missing(p, "serverId", "serverName", "roleId", "roleName", "roleLevel", "uploadType");
                if (missing != null) {
                    return status(0, "缺少参数:" + missing).toString();
                }
                roles.add(p);
                return status(1, "ok").toString();
            }
            case "/v2/game/init": {
                if (a == null) {
                    return status(0, "请先登录").toString();
                }
                Map<String, String> signed = new HashMap<>();
                for (String k : new String[]{"money", "serverId", "roleId"}) {
                    signed.put(k, v(p, k));
                }
                // The sign covers only money, serverId and roleId under a fixed key, each absent
                // one counted as an empty string.
                if (!SdkUrl.getSign(signed, "SIGN_KEY_PLACEHOLDER").equals(p.get("sign"))) {
                    return status(0, "签名错误").toString();
                }
                String orderNum = String.valueOf(orderNums.incrementAndGet());
                orders.put(orderNum, p);
                return status(1, "ok").put("payMode", 1).put("payUrl", u + "/pay?orderNum=" + orderNum)
                        .put("orderInfo", new JSONObject().put("orderNum", orderNum).put("orderMoney", v(p, "money")))
                        .toString();
            }
        }
        if (a == null) {
            return status(0, "登录已失效").toString();
        }
        switch (path) {
            case "/v2/user/trumpet": {
                if (a.trumpetIds.isEmpty()) {
                    a.trumpetIds.add(String.valueOf(ids.incrementAndGet()));
                }
                JSONArray list = new JSONArray();
                for (int i = 0; i < a.trumpetIds.size(); i++) {
                    list.put(new JSONObject().put("trumpetId", a.trumpetIds.get(i)).put("name", "小号" + (i + 1)));
                }
                return status(1, "ok").put("data", list).toString();
            }
            case "/v2/user/trumpetLogin": {
                String id = v(p, "trumpetId");
                if (!a.trumpetIds.contains(id)) {
                    return status(0, "小号不存在").toString();
                }
                return status(1, "ok").put("data", new JSONObject().put("token", newToken()).put("userId", id)).toString();
            }
            case "/v2/user/age":
                return status(1, "ok").put("data", new JSONObject().put("idCard", a.idCard)).toString();
            case "/v2/user/identify": {
                String missing = missing(p, "realName", "idCard");
                if (missing != null) {
                    return status(0, "缺少参数:" + missing).toString();
                }
                a.idCard = p.get("idCard");
                return status(1, "ok").put("data", new JSONObject().put("idCard", a.idCard)).toString();
            }
        }
        return null;
    }

    /** 登录或注册成功：新的 userToken 与登录数据 */
    private JSONObject login(Account a) throws Exception {
        String token = newToken();
        tokens.put(token, a);
        String u = url();
        JSONObject item = new JSONObject().put("name", "用户中心").put("icon", "")
                .put("linkUrl", u + "/page/center").put("newMsg", false);
        return status(1, "ok").put("data", new JSONObject().put("uid", a.uid).put("account", a.name)
                .put("userToken", token).put("webViewUrl", u + "/page/center").put("payWebViewUrl", u + "/pay")
                .put("aliPayNotifyUrl", u + "/notify/alipay").put("aliPayCoinNotifyUrl", u + "/notify/alipayCoin")
                .put("floatingItems", new JSONArray().put(item)));
    }

    private String page(String path, Map<String, String> q) {
        String html;
        if (path.equals("/pay")) {
            Map<String, String> order = orders.get(v(q, "orderNum"));
            if (order == null) {
                return null;
            }
            String n = q.get("orderNum");
            // 计费服务替身：不收款，按钮只报告未支付
            html = "<h3>订单 " + n + "</h3><p>" + esc(v(order, "product")) + " " + esc(v(order, "money"))
                    + " 元</p><p>计费服务未接入</p><button onclick=\"DaldaRaJs.payResult(222, '" + n + "')\">支付</button>";
        } else if (path.equals("/page/center")) {
            html = "<h3>用户中心</h3><button onclick=\"DaldaRaJs.logout()\">退出登录</button>"
                    + "<button onclick=\"DaldaRaJs.switchAccount()\">切换账号</button>";
        } else if (path.startsWith("/page/") && PAGES.containsKey(path.substring(6))) {
            html = "<h3>" + PAGES.get(path.substring(6)) + "</h3>";
        } else {
            return null;
        }
        return "<html><body>" + html + "</body></html>";
    }

    private String gx(String path, JSONObject b, String token) throws Exception {
        // Each /gx/ request must carry the hex SHA-1 of appid, gameId, ts and gxKey joined in that
        // order; the body's other fields are not signed, and an unknown path with a good sign
        // gives 404.
        String sign = sha1(b.optString("appid") + b.optString("gameId") + b.optString("ts") + gxKey);
        if (!sign.equals(b.optString("sign"))) {
            return code(403, "sign error").toString();
        }
        switch (path) {
            case "/gx/app/params":
                return code(200, "ok").put("data", new JSONObject().put("ydSwitch", ydSwitch)
                        .put("ydAppId", ydAppId).put("ydAppKey", ydAppKey)).toString();
            case "/gx/yidun/check":
                dataChecks.add(b);
                return code(200, "ok").toString();
            case "/gx/sts/token":
                stsToken = newToken();
                return code(200, "ok").put("data", new JSONObject().put("stsToken", stsToken)).toString();
            case "/gx/event":
                if (stsToken.isEmpty() || !stsToken.equals(token)) {
                    return code(401, "token expired").toString();
                }
                return code(200, "ok").toString();
        }
        return null;
    }

    private static JSONObject status(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }

    private static JSONObject code(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String v(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value;
    }

    private static String missing(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (v(p, k).isEmpty()) {
                return k;
            }
        }
        return null;
    }

    /**
     * Splits on '&' and URL-decodes both halves of each pair; a pair without '=' maps to an empty
     * value, and a repeated name keeps its last value.
     */
    private static Map<String, String> form(String text) {
        Map<String, String> p = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int i = pair.indexOf('=');
                p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String sha1(String text) throws Exception {
        return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
