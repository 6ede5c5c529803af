/*
 * Callback with one method for each probe kind (plain ping, TCP ping and HTTP ping), and each
 * method receives its result as a JSON object.
 */
package com.lq.itfaces;

import org.json.JSONObject;

/**
 * LqPing 的结果回调
 */
public interface LqPingListener {

    void onPingResult(JSONObject result);

    void onTcpPingResult(JSONObject result);

    void onHttpPingResult(JSONObject result);
}
