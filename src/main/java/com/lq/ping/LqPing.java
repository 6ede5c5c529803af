/*
 * Runs an ICMP ping over a list of domains, or a single TCP or HTTP probe, and passes the outcome
 * to a listener. Each start method checks its config field, resets the shared counter and the avg
 * and loss strings, and then starts requests whose callbacks arrive later. Ping and TCP ping
 * results go through parseData, which keeps the largest avg and loss seen, and are reported as
 * strings. Ping waits for one callback per domain, while TCP ping reports on its first callback.
 * HTTP ping passes the parsed result object through unchanged, and all three modes share the same
 * fields.
 */
package com.lq.ping;

import android.util.Log;

import com.aliyun.sls.android.network_diagnosis.INetworkDiagnosis;
import com.aliyun.sls.android.network_diagnosis.NetworkDiagnosis;
import com.lq.itfaces.LqPingListener;
import com.lq.model.LqPingConfig;
import com.lq.util.NetCheckUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ping 的业务处理类
 */
public class LqPing {

    private static final String TAG = LqPing.class.getSimpleName();

    private static final String AVG_KEY = "avg";
    private static final String LOSS_KEY = "loss";
    private static final int DEFAULT_TIMEOUT = 1000; // 默认超时时间

    // 探测配置
    private LqPingConfig mConfig;
    private LqPingListener mListener;
    /**
     * The largest avg and loss values parsed so far, kept as the text they were read from; each
     * reset sets both to "0".
     */
    private String avgString;
    private String lossString;
    /**
     * Counts ping callbacks; only the ICMP ping path reads it.
     */
    private int count;

    public LqPing(LqPingConfig config, LqPingListener mListener) {
        mConfig = config;
        this.mListener = mListener;
    }

    /**
     *  开始探测
     */
    public void startPing() {

        // 1、参数监测
        if (mConfig.domains.size() == 0) {
            Log.d(TAG, "startPing:  未获取到探测ip，请检查传入参数 domains");
            return;
        }

        // 2、重置缓存数据
        resetProcessData();

        // 3、遍历探测
        for (String domain : mConfig.domains) {
            // Each request reports through its callback, so this loop returns before any result
            // arrives.
            ping(domain, mConfig.times);
        }
    }

    /**
     *  TCP ping
     */
    public void startTcpPing() {

        // 1、参数监测
        if (mConfig.tcpDomain.length() == 0) {
            Log.d(TAG, "startTcpPing:  未获取到探测ip，请检查传入参数 tcpDomain");
            return;
        }

        // 2、重置缓存数据
        resetProcessData();

        // 3、探测
        tcpPing(mConfig.tcpDomain, mConfig.tcpPort);
    }

    /**
     *  Http ping
     */
    public void startHttpPing() {
        // 1、参数监测
        if (mConfig.httpPingDomain.length() == 0) {
            Log.d(TAG, "startHttpPing:  未获取到探测ip，请检查传入参数 httpPingDomain");
            return;
        }

        // 2、重置缓存数据
        resetProcessData();

        // 3、探测
        httpPing(mConfig.httpPingProtocol, mConfig.httpPingDomain, mConfig.tcpPort);
    }

    /**
     *  数据状态重置
     */
    private void resetProcessData() {
        // All three start methods call this, so starting a new probe discards figures gathered by
        // an earlier one.
        count = 0;
        avgString = "0";
        lossString = "0";
    }

    /**
     * Ping给定的URL地址
     *
     * @param domain 待ping的域名或IP
     */
    private void ping(String domain, int times) {
        NetworkDiagnosis.getInstance().ping(domain, new INetworkDiagnosis.Callback() {
            @Override
            public void onComplete(INetworkDiagnosis.Type type, String result) {
                NetCheckUtil.iT(TAG, "ali ping  onComplete " + result);
                dealPingProcess(result);
            }
        });
    }

    /**
     *  TCP ping
     *
     * @param host host
     * @param port port
     */
    private void tcpPing(String host, int port) {
        NetworkDiagnosis.getInstance().tcpPing(host, port, new INetworkDiagnosis.Callback() {
            @Override
            public void onComplete(INetworkDiagnosis.Type type, String result) {
                NetCheckUtil.iT(TAG, "ali tcpPing  onComplete " + result);
                dealTcpPingProcess(result);
            }
        });
    }

    /**
     *  探测Http
     *
     * @param protocol 协议
     * @param domain 域名
     * @param port 端口号
     */
    private void httpPing(String protocol, String domain, int port) {
        String url = protocol + "://" + domain;
        if (port >= 0) {
            url = url + ":" + port;
        }
        NetworkDiagnosis.getInstance().http(url, new INetworkDiagnosis.Callback() {
            @Override
            public void onComplete(INetworkDiagnosis.Type type, String result) {
                NetCheckUtil.iT(TAG, "ali httpPing onComplete: " + result);
                dealHttpPingProcess(result);
            }
        });
    }

    /**
     *  Ping 处理
     *
     * @param result Ping结果值
     */
    private void dealPingProcess(String result) {

        count++;

        parseData(result);

        // With 4 domains the listener is called on the fourth callback, with the maximum avg and
        // loss across all four.
        if (count == mConfig.domains.size()) {
            callbackPing();
        }
    }

    /**
     *  ali tcp ping 处理
     *
     * @param result
     */
    private void dealTcpPingProcess(String result) {
        parseData(result);
        // TCP ping probes a single host, so it reports right away without counting.
        callbackTcpPing();
    }

    /**
     *  ali Http Ping 处理
     *
     * @param result
     */
    private void dealHttpPingProcess(String result) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // Unparseable text becomes an empty object, so the listener is still called.
            jsonObject = new JSONObject();
            Log.d(TAG, "dealHttpPingProcess: 解析源数据失败，非json object");
        }

        callbackHttpPing(jsonObject);
    }

    /**
     *  解析 结果数据
     *
     * @param result ping结果数据
     */
    private void parseData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both values are read before either stored string changes, so a missing avg or loss
            // key throws JSONException and leaves both strings as they were.
            float avg = Float.valueOf(String.valueOf(jsonObject.get(AVG_KEY)));
            float loss = Float.valueOf(String.valueOf(jsonObject.get(LOSS_KEY)));
            // Keeps the maximum: if the stored avg is "12.5" and this result has 30.1, the stored
            // text becomes "30.1", and a lower avg is ignored; loss works the same way below.
            if (Float.valueOf(avgString) < avg) {
                avgString = String.valueOf(jsonObject.get(AVG_KEY));
            }

            if (Float.valueOf(lossString) < loss) {
                lossString = String.valueOf(jsonObject.get(LOSS_KEY));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "parseData: 解析返回数据发生异常，非正常成功数据返回");
        }
    }

    /**
     *  组装最终返回的数据
     */
    private JSONObject setupResultObject() {
        JSONObject result_json = new JSONObject();
        try {
            // Values are stored as strings, not numbers, so a probe whose results all failed to
            // parse reports "0".
            result_json.put(AVG_KEY, avgString);
            result_json.put(LOSS_KEY, lossString);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, "parseData: 组装最终回调的数据发生异常");
        }
        return result_json;
    }
    /**
     * 回调PING结果数据
     */
    private void callbackPing() {
        if (mListener != null) {
            // Built fresh at call time from the current maximum values.
            mListener.onPingResult(setupResultObject());
        }
    }

    /**
     *  回调 TCP ping 结果
     */
    private void callbackTcpPing() {
        if (mListener != null) {
            mListener.onTcpPingResult(setupResultObject());
        }
    }

    /**
     *  回调 Http Ping 结果
     */
    private void callbackHttpPing(JSONObject object) {
        if (mListener != null) {
            mListener.onHttpPingResult(object);
        }
    }
}
