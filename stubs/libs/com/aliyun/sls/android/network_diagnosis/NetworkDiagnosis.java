/*
 * Stand-in for com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis of the Aliyun SLS Android SDK, which
 * no registry here serves and whose probes run in a native library. This one does from Java what Java can:
 * ping is a timed reachability check (InetAddress.isReachable), TCP ping a timed connect, http a timed GET,
 * and mtr a plain route answer (the destination as the only hop) once for each of its two protocols, icmp
 * and udp. Each probe runs on one background thread and reports there, as JSON.
 */
package com.aliyun.sls.android.network_diagnosis;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PortUnreachableException;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NetworkDiagnosis implements INetworkDiagnosis {

    private static final int MAX_TIMES = 10;
    private static final int TIMEOUT = 2000;
    private static final int MTR_UDP_PORT = 33434;
    private static final NetworkDiagnosis INSTANCE = new NetworkDiagnosis();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private NetworkDiagnosis() {
    }

    public static NetworkDiagnosis getInstance() {
        return INSTANCE;
    }

    private interface Probe {
        /** One attempt: its time in ms, or -1 when it got no answer. */
        double run(InetAddress address) throws IOException;
    }

    @Override
    public void ping(final String domain, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                report(callback, Type.PING, series("ping", domain, MAX_TIMES, new Probe() {
                    @Override
                    public double run(InetAddress address) throws IOException {
                        long start = System.nanoTime();
                        // InetAddress.isReachable sends ICMP echo only where the process is
                        // allowed to. Otherwise it tries a TCP connection to port 7, so a host
                        // that answers real pings but closes that port can count as lost here.
                        return address.isReachable(TIMEOUT) ? millisSince(start) : -1;
                    }
                }));
            }
        });
    }

    @Override
    public void tcpPing(final String domain, final int port, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = series("tcpping", domain, MAX_TIMES, new Probe() {
                    @Override
                    public double run(InetAddress address) throws IOException {
                        Socket socket = new Socket();
                        try {
                            long start = System.nanoTime();
                            socket.connect(new InetSocketAddress(address, port), TIMEOUT);
                            return millisSince(start);
                        } finally {
                            socket.close();
                        }
                    }
                });
                put(result, "port", port);
                report(callback, Type.TCPPING, result);
            }
        });
    }

    @Override
    public void http(final String url, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                put(result, "method", "http");
                put(result, "url", url);
                long start = System.nanoTime();
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    int code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    long size = 0;
                    if (in != null) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            size += n;
                        }
                        in.close();
                    }
                    connection.disconnect();
                    put(result, "httpCode", code);
                    put(result, "size", size);
                } catch (IOException e) {
                    put(result, "error", e.toString());
                }
                put(result, "time", millisSince(start));
                report(callback, Type.HTTP, result);
            }
        });
    }

    @Override
    public void mtr(final String domain, final Callback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject icmp = series("mtr", domain, 1, new Probe() {
                    @Override
                    public double run(InetAddress address) throws IOException {
                        long start = System.nanoTime();
                        return address.isReachable(TIMEOUT) ? millisSince(start) : -1;
                    }
                });
                report(callback, Type.MTR, route(icmp, "icmp"));
                JSONObject udp = series("mtr", domain, 1, new Probe() {
                    @Override
                    public double run(InetAddress address) throws IOException {
                        // The destination answers a datagram to a closed port with "port unreachable".
                        DatagramSocket socket = new DatagramSocket();
                        try {
                            socket.setSoTimeout(TIMEOUT);
                            socket.connect(address, MTR_UDP_PORT);
                            long start = System.nanoTime();
                            socket.send(new DatagramPacket(new byte[32], 32));
                            try {
                                socket.receive(new DatagramPacket(new byte[32], 32));
                            } catch (PortUnreachableException e) {
                                // reached: the destination itself answered
                            }
                            return millisSince(start);
                        } finally {
                            socket.close();
                        }
                    }
                });
                report(callback, Type.MTR, route(udp, "udp"));
            }
        });
    }

    /** Runs the probe times against the domain's address; loss in percent, times in ms. */
    private static JSONObject series(String method, String domain, int times, Probe probe) {
        JSONObject result = new JSONObject();
        put(result, "method", method);
        put(result, "host", domain);
        int answered = 0;
        double sum = 0, min = 0, max = 0;
        try {
            InetAddress address = InetAddress.getByName(domain);
            put(result, "ip", address.getHostAddress());
            for (int i = 0; i < times; i++) {
                double time;
                try {
                    time = probe.run(address);
                } catch (IOException e) {
                    time = -1;
                }
                if (time >= 0) {
                    min = answered == 0 ? time : Math.min(min, time);
                    max = Math.max(max, time);
                    sum += time;
                    answered++;
                }
            }
        } catch (IOException e) {
            put(result, "error", e.toString());
        }
        put(result, "count", times);
        put(result, "responseNum", answered);
        put(result, "loss", 100.0 * (times - answered) / times);
        put(result, "min", min);
        put(result, "max", max);
        put(result, "avg", answered == 0 ? 0 : sum / answered);
        return result;
    }

    private static JSONObject route(JSONObject hop, String protocol) {
        JSONObject result = new JSONObject();
        put(result, "method", "mtr");
        put(result, "protocol", protocol);
        put(result, "host", hop.optString("host"));
        hop.remove("method");
        hop.remove("host");
        put(result, "hops", new JSONArray().put(hop));
        return result;
    }

    private static double millisSince(long startNanos) {
        return Math.round((System.nanoTime() - startNanos) / 1000.0) / 1000.0;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void report(Callback callback, Type type, JSONObject result) {
        if (callback != null) {
            callback.onComplete(type, result.toString());
        }
    }
}
