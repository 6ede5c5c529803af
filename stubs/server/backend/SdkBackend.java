// Stand-in for the game SDK's own backend (sign-in, billing and event service); see the class comment.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game SDK's own backend (sign-in, billing and event service), which is not rebuilt.
 * One JDK HTTP server on the address that the shipped SDK config (src/main/assets/sdk_config.properties,
 * OL_HOST) names, with plain in-memory state. Every call is a JSON POST answered as
 * {code, tips, description, data}, code "00000" meaning success; event calls sent with header em=2 are
 * Base64 both ways, as the client's EncryptUtil does. It also keeps the published user agreement, the
 * real-name identities (checked as ID cards are: birth date and check digit) and the play time of players not
 * verified as adults, whom the anti-addiction heartbeat sends off once it passes {@link #playLimitMillis}.
 * Orders stay unpaid: only a test's own call to
 * {@link #deliver} marks one delivered. The paths are in {@link #answer}; the account calls are in
 * {@link AccountBackend}.
 */
public class SdkBackend implements HttpHandler {

    public static final String SUCCESS = "00000";
    public static final String TOKEN_EXPIRED = "A0230";
    private static final String B4 = "2";
    /**
     * The pay ways this billing service offers: every way the client has (Alipay's app and H5 cashier, Alipay's and
     * WeChat's QR codes, the tc Alipay and WeChat cashiers, the xz WeChat H5 cashier).
     */
    private static final String PAY_WAYS = "[{id:'122',name:'支付宝',code:'alipay'},{id:'136',name:'支付宝网页',code:'alipay_h5'},"
            + "{id:'137',name:'支付宝扫码',code:'alipay_qrcode'},{id:'138',name:'微信扫码',code:'wechat_native'},"
            + "{id:'139',name:'支付宝',code:'tc_alipay'},{id:'140',name:'微信',code:'tc_wechat'},{id:'135',name:'微信网页',code:'xz_wx_h5'}]";

    /** Events received, in order of arrival. */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** token -> userId of a signed-in user. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** sdk order id -> order. */
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger(1000);
    public final AccountBackend accounts = new AccountBackend(this);
    /** The time of day the anti-addiction rules see; a test may set it. */
    public volatile Clock clock = Clock.systemUTC();

    /** The published user agreement: its version and text. */
    private volatile int agreementVersion = 1;
    private volatile String agreementText = "<p>用户协议与隐私政策（第 1 版）</p>";
    /** The tip shown above the system's phone-state permission prompt. */
    public static final String PERMISSION_TIP = "获取设备信息用于账号安全与防沉迷，拒绝不影响游戏";
    /** A test may switch the terms popup off (0), or withdraw the permission tip (null). */
    public volatile int protocolPopupSwitch = 1;
    public volatile String permissionTip = PERMISSION_TIP;
    /** Whether a request with no web activities on offer is refused (A0404) or answered with an empty list. */
    public volatile boolean refuseWithoutActivities = true;
    /** userId -> birth date of a real-name verified user. */
    private final Map<String, LocalDate> birthDates = new ConcurrentHashMap<>();
    /** userId -> play time credited by heartbeats to a player not verified as an adult. */
    private final Map<String, Long> playTime = new ConcurrentHashMap<>();
    /** The interval the heartbeat answer asks for, and the play time allowed to a player not verified as an adult. */
    public volatile long heartbeatIntervalMillis = 60000;
    public volatile long playLimitMillis = 90 * 60000;
    /** The days a bound phone stays before it may be changed, sent with the SDK's init config. */
    public volatile int allowChangeMobileDays = 30;
    /** Heartbeats received. */
    public final AtomicInteger heartbeats = new AtomicInteger();
    /** Web activities on offer: {id, url}. */
    private final List<JsonObject> activities = new CopyOnWriteArrayList<>();
    private final String host;

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private SdkBackend(HttpServer server) {
        this.server = server;
        this.host = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
        server.createContext("/", this);
        server.setExecutor(executor);
        server.start();
    }

    /**
     * Starts on the host and port of OL_HOST in the shipped config. Waits while another run holds the port.
     */
    public static SdkBackend start() throws IOException, InterruptedException {
        URI host = URI.create(configuredHost());
        InetSocketAddress address = new InetSocketAddress(host.getHost(), host.getPort());
        for (int attempt = 0; ; attempt++) {
            try {
                return new SdkBackend(HttpServer.create(address, 0));
            } catch (BindException e) {
                if (attempt >= 120) throw e;
                Thread.sleep(500);
            }
        }
    }

    public static String configuredHost() throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(new File("src/main/assets/sdk_config.properties"))) {
            config.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        return config.getProperty("OL_HOST").trim();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Signs a user in: the token the client then sends with its calls. */
    public String issueToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** A test's own call: the order was paid and the goods delivered (status 3). */
    public void deliver(String orderId) {
        orders.get(orderId).addProperty("orderStatus", 3);
    }

    /**
     * A test's own call: registers an account (the password's md5, as the client sends it) whose player is
     * verified with the given ID card, as the register and real-name calls would. Its userId.
     */
    public String register(String account, String passwordMd5, String idCard) {
        JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", passwordMd5);
        String userId = string(accounts.answer("/user/register", body).getAsJsonObject("data"), "userId");
        birthDates.put(userId, birthDate(idCard));
        return userId;
    }

    /** Publishes a new version of the user agreement; version 0 withdraws it (no agreement block is sent). */
    public void publishAgreement(int version, String text) {
        agreementVersion = version;
        agreementText = text;
    }

    public void addActivity(String id, String url) {
        JsonObject activity = new JsonObject();
        activity.addProperty("id", id);
        activity.addProperty("url", url);
        activities.add(activity);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean base64 = B4.equals(exchange.getRequestHeaders().getFirst("em")) && path.endsWith("reportEvent");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (base64) body = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
        JsonElement json = body.isEmpty() ? null : JsonParser.parseString(body);
        JsonObject reply = answer(path, json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String text = reply.toString();
        if (base64) text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The reply to one call, or null for a path this backend does not have. */
    private JsonObject answer(String path, JsonObject body) {
        if (path.equals("/log/reportEvent")) {
            JsonArray received = body.getAsJsonArray("events");
            for (JsonElement event : received) {
                events.add(event.getAsJsonObject());
            }
            return ok(null);
        }
        if (path.equals("/pay/getPayWays")) {
            if (!signedIn(body)) return expired();
            JsonObject data = new JsonObject();
            data.add("businessWayList", JsonParser.parseString(PAY_WAYS));
            return ok(data);
        }
        if (path.startsWith("/pay/createOrder/")) {
            if (!signedIn(body)) return expired();
            String limit = minorPayLimit(string(body, "userId"), body.get("price").getAsInt());
            if (limit != null) {
                JsonObject anti = new JsonObject();
                anti.addProperty("showWindow", true);
                anti.addProperty("scene", "pay_limit");
                anti.addProperty("msg", limit);
                JsonObject reply = refuse("B0410", limit);
                reply.add("data", new JsonObject());
                reply.getAsJsonObject("data").add("antiAddiction", anti);
                return reply;
            }
            String orderId = "SDK" + orderSeq.incrementAndGet();
            JsonObject order = body.deepCopy();
            order.addProperty("orderId", orderId);
            order.addProperty("orderStatus", 0);
            orders.put(orderId, order);
            return orderPlaced(order, path.substring("/pay/createOrder/".length()));
        }
        if (path.startsWith("/pay/updateOrder/")) {
            if (!signedIn(body)) return expired();
            JsonObject order = null;
            for (JsonObject placed : orders.values()) {
                if (string(placed, "userId").equals(string(body, "userId")) && string(placed, "cpOrderId").equals(string(body, "cpOrderId"))
                        && (order == null || string(placed, "orderId").compareTo(string(order, "orderId")) > 0)) {
                    order = placed;
                }
            }
            if (order == null) return refuse("B0404", "订单不存在");
            order.add("wayId", body.get("wayId"));
            order.add("verifyInfo", body.get("verifyInfo"));
            return orderPlaced(order, path.substring("/pay/updateOrder/".length()));
        }
        if (path.equals("/pay/queryOrder")) {
            if (!signedIn(body)) return expired();
            JsonObject order = orders.get(string(body, "sdkOrderId"));
            if (order == null || !string(order, "userId").equals(string(body, "userId"))) {
                return refuse("B0404", "订单不存在");
            }
            JsonObject data = new JsonObject();
            data.add("orderStatus", order.get("orderStatus"));
            return ok(data);
        }
        if (path.equals("/agreement/getConfig")) {
            return ok(agreementConfig());
        }
        if (path.equals("/anti/verifyIdCard")) {
            if (!signedIn(body)) return expired();
            if (!string(body, "name").matches("[\\u4e00-\\u9fa5·]{2,20}")) return refuse("A0410", "姓名不正确");
            LocalDate birth = birthDate(string(body, "idCard").toUpperCase());
            if (birth == null) return refuse("A0411", "身份证号码不正确");
            birthDates.put(string(body, "userId"), birth);
            return ok(null);
        }
        if (path.equals("/anti/heartbeat")) {
            if (!signedIn(body)) return expired();
            heartbeats.incrementAndGet();
            String userId = string(body, "userId");
            long interval = heartbeatIntervalMillis;
            JsonObject data = new JsonObject();
            data.addProperty("intervalMillisecond", interval);
            if (identityStatus(userId) != AccountBackend.ADULT) {
                long played = playTime.getOrDefault(userId, 0L);
                if (played >= playLimitMillis) {
                    JsonObject anti = new JsonObject();
                    anti.addProperty("showWindow", true);
                    anti.addProperty("scene", "kick_out");
                    anti.addProperty("msg", "您今日的游戏时间已用完，请注意休息");
                    data.add("antiAddiction", anti);
                } else {
                    // each beat stands for the interval of play until the next one
                    playTime.put(userId, played + interval);
                }
            }
            return ok(data);
        }
        if (path.equals("/activity/getActivities")) {
            if (activities.isEmpty() && refuseWithoutActivities) return refuse("A0404", "暂无活动");
            JsonArray list = new JsonArray();
            for (JsonObject activity : activities) {
                list.add(activity);
            }
            JsonObject data = new JsonObject();
            data.add("activityList", list);
            return ok(data);
        }
        return accounts.answer(path, body);
    }

    /**
     * An order placed or moved to a pay channel: its id and what the client pays it with, the Alipay order
     * string (alipay), the cashier page (payData for tc_*, tn for xz_wx_h5, sdkUrl for the H5 and QR ways).
     */
    private JsonObject orderPlaced(JsonObject order, String channelCode) {
        String orderId = string(order, "orderId");
        order.addProperty("channelCode", channelCode);
        String cashier = host + "/pay/cashier/" + orderId;
        JsonObject extraParam = new JsonObject();
        if (channelCode.equals("alipay")) {
            extraParam.addProperty("sdkUrl", "out_trade_no=" + orderId + "&total_amount=" + string(order, "price"));
        } else if (channelCode.startsWith("tc_")) {
            extraParam.addProperty("payData", cashier);
        } else if (channelCode.equals("xz_wx_h5")) {
            extraParam.addProperty("tn", cashier);
        } else {
            extraParam.addProperty("sdkUrl", cashier);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.add("extraParam", extraParam);
        return ok(data);
    }

    private JsonObject agreementConfig() {
        JsonObject data = new JsonObject();
        JsonObject functionSwitch = new JsonObject();
        functionSwitch.addProperty("protocolPopupSwitch", protocolPopupSwitch);
        functionSwitch.addProperty("registerSwitch", 1);
        functionSwitch.addProperty("allowChangeMobileDays", allowChangeMobileDays);
        data.add("functionSwitch", functionSwitch);
        if (agreementVersion > 0) {
            JsonObject agreement = new JsonObject();
            agreement.addProperty("agreementVersion", agreementVersion);
            agreement.addProperty("agreementContentText", agreementText);
            agreement.addProperty("showAgreementUrl", host + "/agreement/page/userAgreement");
            data.add("agreement", agreement);
        }
        if (permissionTip != null) {
            JsonObject popupContent = new JsonObject();
            popupContent.addProperty("deviceAuthorityPopupsContent", permissionTip);
            data.add("popupContent", popupContent);
        }
        JsonObject urls = new JsonObject();
        for (String key : new String[]{"userAgreement", "privacyAgreement", "sdkAgreement"}) {
            urls.addProperty(key, host + "/agreement/page/" + key);
        }
        data.add("agreementUrl", urls);
        return data;
    }

    /**
     * The minors' pay rule: under 8 a player may not pay at all, from 8 to 15 one order may be at most 50.00 yuan,
     * from 16 to 17 at most 100.00 yuan. The tip for an order the rule refuses, or null.
     */
    private String minorPayLimit(String userId, int priceFen) {
        if (identityStatus(userId) != AccountBackend.MINOR) return null;
        int age = age(userId);
        if (age < 8) return "根据防沉迷规定，未满8周岁的用户不能充值";
        int limitFen = age < 16 ? 5000 : 10000;
        if (priceFen <= limitFen) return null;
        return "根据防沉迷规定，" + (age < 16 ? "8至15周岁" : "16至17周岁") + "的用户单次充值不能超过" + limitFen / 100 + "元";
    }

    /** IdentityStatus.index of a user, from the birth date of the ID verified. */
    int identityStatus(String userId) {
        if (!birthDates.containsKey(userId)) return AccountBackend.NO_VERIFIED;
        return age(userId) < 18 ? AccountBackend.MINOR : AccountBackend.ADULT;
    }

    int age(String userId) {
        LocalDate birth = birthDates.get(userId);
        return birth == null ? 0 : Period.between(birth, LocalDate.now()).getYears();
    }

    /** The birth date of a mainland ID card number, or null when its date or check digit is wrong. */
    private static LocalDate birthDate(String idCard) {
        if (!idCard.matches("\\d{17}[\\dX]")) return null;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idCard.charAt(17)) return null;
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    boolean signedIn(JsonObject body) {
        String userId = tokens.get(string(body, "token"));
        return userId != null && userId.equals(string(body, "userId"));
    }

    static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject reply = refuse(SUCCESS, "成功");
        reply.add("data", data);
        return reply;
    }

    static JsonObject expired() {
        return refuse(TOKEN_EXPIRED, "登录已过期，请重新登录");
    }

    public static JsonObject refuse(String code, String tips) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("tips", tips);
        reply.addProperty("description", tips);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
        return out.toByteArray();
    }
}
