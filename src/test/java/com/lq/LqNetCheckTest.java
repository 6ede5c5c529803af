/*
 * Runs LqPing and LqMtr against the local machine under Robolectric and checks the JSON they
 * report. Each listener call becomes a string that starts with its kind and is put in a queue.
 * next waits for the next entry, checks its kind and parses the rest back into JSON, so every
 * assertion covers both which callback fired and what it carried. The targets are the loopback
 * address, a ServerSocket on a free port and a JDK HttpServer.
 */
package com.lq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lq.itfaces.LqMtrListener;
import com.lq.itfaces.LqPingListener;
import com.lq.model.LqPingConfig;
import com.lq.mtr.LqMtr;
import com.lq.ping.LqPing;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LqNetCheckTest {

    /**
     * There is a fresh queue per test, because JUnit creates a new instance for each test. If more
     * than 8 results arrive, add throws on the reporting thread.
     */
    private final BlockingQueue<String> results = new ArrayBlockingQueue<String>(8);

    private final LqPingListener pingListener = new LqPingListener() {
        @Override
        public void onPingResult(JSONObject result) {
            // The kind and a space go in front of the JSON, for example "ping {...}", and next
            // strips them off again.
            results.add("ping " + result);
        }

        @Override
        public void onTcpPingResult(JSONObject result) {
            results.add("tcp " + result);
        }

        @Override
        public void onHttpPingResult(JSONObject result) {
            results.add("http " + result);
        }
    };

    private JSONObject next(String kind) throws Exception {
        // The wait is at most 30 s. A timeout gives null, which fails the assertion with the
        // message "null".
        String result = results.poll(30, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result != null && result.startsWith(kind + " "));
        // For kind "tcp", this drops the first 4 characters, "tcp ", and parses the rest.
        return new JSONObject(result.substring(kind.length() + 1));
    }

    /**
     * Both the TCP and the HTTP target are the loopback address, so only the port differs between
     * tests.
     */
    private static LqPingConfig config(int port) {
        LqPingConfig config = new LqPingConfig();
        config.tcpDomain = "127.0.0.1";
        config.httpPingDomain = "127.0.0.1";
        config.tcpPort = port;
        return config;
    }

    @Test
    public void pingReportsOnceAllDomainsAnswered() throws Exception {
        LqPingConfig config = config(-1);
        // Two names for the same machine are used; the test expects a single ping report for both
        // of them.
        config.domains = new ArrayList<String>(Arrays.asList("127.0.0.1", "localhost"));
        new LqPing(config, pingListener).startPing();
        JSONObject result = next("ping");
        assertEquals("0", result.getString("loss"));
        assertTrue(Float.valueOf(result.getString("avg")) >= 0);
        // No second ping result may follow within 1 s, which shows the report covers all domains
        // at once rather than one per domain.
        assertEquals(null, results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void tcpPingTimesConnectsAndReportsLossOfAClosedPort() throws Exception {
        // Port 0 makes the system pick a free port. Connections complete through the backlog of 50
        // without accept being called, so the first run sees 0 loss.
        ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        int port = server.getLocalPort();
        new LqPing(config(port), pingListener).startTcpPing();
        JSONObject open = next("tcp");
        assertEquals("0", open.getString("loss"));
        assertTrue(Float.valueOf(open.getString("avg")) > 0);
        // Closing the socket leaves nothing listening on the port. The second run must then report
        // loss "100" with avg "0".
        server.close();

        new LqPing(config(port), pingListener).startTcpPing();
        JSONObject closed = next("tcp");
        assertEquals("100", closed.getString("loss"));
        assertEquals("0", closed.getString("avg"));
    }

    @Test
    public void httpPingPassesTheRequestResultOnWhole() throws Exception {
        // Port 0 picks a free port, and a backlog of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = "pong".getBytes("UTF-8");
                // The body is the 4 bytes of "pong", which is why the result's size is expected to
                // be 4.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            int port = server.getAddress().getPort();
            new LqPing(config(port), pingListener).startHttpPing();
            JSONObject result = next("http");
            // The URL is only the scheme, httpPingDomain and port, with no path, and the handler
            // on "/" answers it.
            assertEquals("http://127.0.0.1:" + port, result.getString("url"));
            assertEquals(200, result.getInt("httpCode"));
            assertEquals(4, result.getInt("size"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void mtrReportsSuccessAfterBothProtocolsOfEveryDomain() throws Exception {
        // The same two local names are used; a single mtr result with status "success" is expected
        // once both are traced.
        new LqMtr(new ArrayList<String>(Arrays.asList("127.0.0.1", "localhost")), new LqMtrListener() {
            @Override
            public void onMtrResult(JSONObject result) {
                results.add("mtr " + result);
            }
        }).startMtr();
        JSONObject result = next("mtr");
        assertEquals("mtr", result.getString("method"));
        assertEquals("success", result.getString("status"));
    }
}
