package com.cymevo.xianliao.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, run beside the app on 127.0.0.1. It answers every path the app
 * calls, under /api/v1 or not, in the {code, msg, data} envelope, with replies computed from the
 * request and from what it stored:
 * <ul>
 * <li>POST /verification_code {phone}: issues the code, which is the phone's last four digits;</li>
 * <li>POST /login {phone, verification_code} (the code as a number): the user of that phone, created
 * on the first login,
 * with its tokens (the IM token is the Base64 of "rong-user:" and the uid);</li>
 * <li>GET /users/{uid}, GET /users/{uid}/wealth (new users hold 100 diamonds), POST
 * /users/{uid}/gifts {gift_id} (the sender, uid in the query, pays the gift);</li>
 * <li>GET /system/config;</li>
 * <li>POST /payment/alipay {goods_id}, GET /payment/order/{id}: orders stay unpaid (state 0);</li>
 * <li>POST /pay/wechatApp/pay {item_id, uid}: a WeChat order, unpaid;</li>
 * <li>GET /upload/get_upload_url: where to upload a file (POST or PUT /upload/put?key=..) and the
 * URL it is then served at (GET /files/{key});</li>
 * <li>GET /config/app/upgrade: version 1.3.5, served at /files/xianliao_1.3.5.apk, with its md5.</li>
 * </ul>
 */
public class BackendServer {

    private static final Pattern USER = Pattern.compile("/users/([^/]+)");
    private static final Pattern WEALTH = Pattern.compile("/users/([^/]+)/wealth");
    private static final Pattern GIFTS = Pattern.compile("/users/([^/]+)/gifts");
    private static final Pattern ORDER = Pattern.compile("/payment/order/([^/]+)");
    private static final String APK_KEY = "xianliao_1.3.5.apk";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> orders = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextUid = 1000;
    private int nextId = 1;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] apk = ("xianliao 1.3.5 package").getBytes(StandardCharsets.UTF_8);
        files.put(APK_KEY, apk);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Starts the server on the port (0 for a free one).
     */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/v1/")) {
            path = path.substring("/api/v1".length());
        }
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = read(exchange.getRequestBody());
        String method = exchange.getRequestMethod();
        try {
            if (path.startsWith("/files/") && method.equals("GET")) {
                byte[] file = files.get(path.substring("/files/".length()));
                send(exchange, file == null ? 404 : 200, file == null ? new byte[0] : file, "application/octet-stream");
            } else if (path.equals("/upload/put")) {
                files.put(query.get("key"), uploaded(exchange, body));
                JsonObject data = new JsonObject();
                data.addProperty("key", query.get("key"));
                reply(exchange, 0, "ok", data);
            } else {
                route(exchange, method, path, query, body);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, String.valueOf(e.getMessage()), null);
        }
    }

    private void route(HttpExchange exchange, String method, String path, Map<String, String> query, byte[] body) throws IOException {
        JsonObject json = parse(body);
        Matcher m;
        if (path.equals("/verification_code") && method.equals("POST")) {
            String phone = string(json, "phone");
            if (phone == null || phone.length() < 4) {
                reply(exchange, 1001, "手机号错误", null);
                return;
            }
            codes.put(phone, phone.substring(phone.length() - 4));
            reply(exchange, 0, "ok", new JsonObject());
        } else if (path.equals("/login") && method.equals("POST")) {
            String phone = string(json, "phone");
            String code = string(json, "verification_code");
            if (phone == null || code == null || !codes.containsKey(phone)
                    || !code.matches("\\d+") || Integer.parseInt(code) != Integer.parseInt(codes.get(phone))) {
                reply(exchange, 1002, "验证码错误", null);
                return;
            }
            reply(exchange, 0, "ok", userOfPhone(phone));
        } else if ((m = WEALTH.matcher(path)).matches()) {
            JsonObject user = users.get(m.group(1));
            if (user == null) {
                reply(exchange, 1003, "用户不存在", null);
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("diamond", user.get("diamond").getAsInt());
            reply(exchange, 0, "ok", data);
        } else if ((m = GIFTS.matcher(path)).matches() && method.equals("POST")) {
            sendGift(exchange, query.get("uid"), m.group(1), json);
        } else if ((m = USER.matcher(path)).matches()) {
            JsonObject user = users.get(m.group(1));
            reply(exchange, user == null ? 1003 : 0, user == null ? "用户不存在" : "ok", user);
        } else if (path.equals("/system/config")) {
            JsonObject config = new JsonObject();
            config.addProperty("apple_buy", 0);
            config.addProperty("withdraw", 1);
            config.addProperty("auto_withdraw", 0);
            config.addProperty("blacklist", 1);
            config.addProperty("like_remind", "有人赞了你");
            config.addProperty("look_remind", "有人看了你");
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("enable", 0);
            config.add("force_upgrade", upgrade);
            reply(exchange, 0, "ok", config);
        } else if (path.equals("/payment/alipay") && method.equals("POST")) {
            String orderId = String.valueOf(nextId++);
            orders.put(orderId, 0);
            JsonObject data = new JsonObject();
            data.addProperty("order_id", orderId);
            // The order string ends in a fixed sign=unsigned, whereas Alipay's app payment takes
            // an order string signed with RSA2 over its parameters.
            data.addProperty("order_info", "out_trade_no=" + orderId + "&goods_id=" + string(json, "goods_id")
                    + "&method=alipay.trade.app.pay&sign_type=RSA2&sign=unsigned");
            reply(exchange, 0, "ok", data);
        } else if ((m = ORDER.matcher(path)).matches()) {
            Integer state = orders.get(m.group(1));
            JsonObject data = new JsonObject();
            data.addProperty("state", state == null ? 0 : state);
            reply(exchange, state == null ? 1004 : 0, state == null ? "订单不存在" : "ok", state == null ? null : data);
        } else if (path.equals("/pay/wechatApp/pay") && method.equals("POST")) {
            String orderNo = String.valueOf(nextId++);
            JsonObject payInfo = new JsonObject();
            // The partner id and sign are fixed strings, whereas a WeChat Pay app request carries
            // the merchant's partner id issued by WeChat and a signature computed over the other
            // fields.
            payInfo.addProperty("partnerid", "partner");
            payInfo.addProperty("prepayid", "prepay" + orderNo);
            payInfo.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            payInfo.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            payInfo.addProperty("sign", "unsigned");
            JsonObject data = new JsonObject();
            data.addProperty("order_no", orderNo);
            data.add("pay_info", payInfo);
            reply(exchange, 0, "ok", data);
        } else if (path.equals("/upload/get_upload_url")) {
            String key = "video/" + query.get("uid") + "/" + (nextId++) + ".mp4";
            JsonObject info = new JsonObject();
            info.addProperty("action", baseUrl + "/upload/put");
            info.addProperty("resource_key", key);
            info.addProperty("upload_token", Base64.getEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8)));
            JsonObject data = new JsonObject();
            data.add("upload_info", info);
            data.addProperty("file_url", baseUrl + "/files/" + key);
            reply(exchange, 0, "ok", data);
        } else if (path.equals("/config/app/upgrade")) {
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("url", baseUrl + "/files/" + APK_KEY);
            upgrade.addProperty("version", "1.3.5");
            upgrade.addProperty("desc", "修复了一些问题");
            upgrade.addProperty("is_predown", 0);
            upgrade.addProperty("is_force", 0);
            upgrade.addProperty("force_count", 3);
            upgrade.addProperty("md5", md5(files.get(APK_KEY)));
            reply(exchange, 0, "ok", upgrade);
        } else {
            reply(exchange, 404, "not found: " + method + " " + path, null);
        }
    }

    private JsonObject userOfPhone(String phone) {
        for (JsonObject user : users.values()) {
            if (phone.equals(string(user, "phone"))) {
                return user;
            }
        }
        String uid = String.valueOf(nextUid++);
        JsonObject user = new JsonObject();
        user.addProperty("uid", uid);
        user.addProperty("phone", phone);
        user.addProperty("nickname", "用户" + uid);
        user.addProperty("avatar", baseUrl + "/files/avatar/" + uid + ".png");
        user.addProperty("access_token", "at-" + uid);
        user.addProperty("refresh_token", "rt-" + uid);
        user.addProperty("login_token", "lt-" + uid);
        user.addProperty("token", "at-" + uid);
        user.addProperty("rong_token", Base64.getEncoder().encodeToString(("rong-user:" + uid).getBytes(StandardCharsets.UTF_8)));
        user.addProperty("diamond", 100);
        users.put(uid, user);
        return user;
    }

    private void sendGift(HttpExchange exchange, String senderId, String targetId, JsonObject json) throws IOException {
        JsonObject sender = users.get(senderId);
        int giftId = json.has("gift_id") ? json.get("gift_id").getAsInt() : 0;
        int price = giftId * 10;
        if (sender == null || !users.containsKey(targetId)) {
            reply(exchange, 1003, "用户不存在", null);
            return;
        }
        if (sender.get("diamond").getAsInt() < price) {
            reply(exchange, 1005, "余额不足", null);
            return;
        }
        sender.addProperty("diamond", sender.get("diamond").getAsInt() - price);
        JsonObject gift = new JsonObject();
        gift.addProperty("sid", String.valueOf(nextId++));
        gift.addProperty("gid", giftId);
        gift.addProperty("name", "礼物" + giftId);
        gift.addProperty("cover", baseUrl + "/files/gift/" + giftId + ".png");
        gift.addProperty("diamond", price);
        gift.addProperty("coin_price", price);
        gift.addProperty("bless", string(json, "wish"));
        reply(exchange, 0, "ok", gift);
    }

    /**
     * The file part of a multipart form, or the whole body.
     */
    private static byte[] uploaded(HttpExchange exchange, byte[] body) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart/")) {
            return body;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(boundary))) {
            if (part.contains("name=\"file\"")) {
                String content = part.substring(part.indexOf("\r\n\r\n") + 4);
                return content.substring(0, content.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return body;
    }

    private void reply(HttpExchange exchange, int code, String msg, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        send(exchange, 200, gson.toJson(envelope).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject parse(byte[] body) {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
