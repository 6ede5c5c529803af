/*
 * Callback through which an Mtr probe hands over its result as a JSON object.
 */
package com.lq.itfaces;

import org.json.JSONObject;

/**
 * LqMtr 的结果回调
 */
public interface LqMtrListener {

    void onMtrResult(JSONObject result);
}
