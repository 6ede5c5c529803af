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
 * Base64 both ways, as the client's EncryptUtil does. Orders stay unpaid: only a test's own call to
 * {@link #deliver} marks one delivered. Each issue that adds a client call adds its path in {@link #answer};
 * the account calls are in {@link AccountBackend}.
 */
public class SdkBackend implements HttpHandler {

    public static final String SUCCESS = "00000";
    public static final String TOKEN_EXPIRED = "A0230";
    private static final String B4 = "2";

    /** Events received, in order of arrival. */
    public final List<JsonObject> events = new CopyOnWriteArrayList<>();
    /** token -> userId of a signed-in user. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** sdk order id -> order. */
    final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private final AtomicInteger orderSeq = new AtomicInteger(1000);
    private final AccountBackend accounts = new AccountBackend(this);

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private SdkBackend(HttpServer server) {
        this.server = server;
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

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean b4 = B4.equals(exchange.getRequestHeaders().getFirst("em")) && path.endsWith("reportEvent");
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (b4) body = new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8);
        JsonElement json = body.isEmpty() ? null : JsonParser.parseString(body);
        JsonObject reply = answer(path, json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String text = reply.toString();
        if (b4) text = Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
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
        if (path.startsWith("/pay/createOrder/")) {
            if (!signedIn(body)) return expired();
            String orderId = "SDK" + orderSeq.incrementAndGet();
            JsonObject order = body.deepCopy();
            order.addProperty("orderId", orderId);
            order.addProperty("channelCode", path.substring("/pay/createOrder/".length()));
            order.addProperty("orderStatus", 0);
            orders.put(orderId, order);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", orderId);
            data.add("extraParam", new JsonObject());
            return ok(data);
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
        return accounts.answer(path, body);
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
