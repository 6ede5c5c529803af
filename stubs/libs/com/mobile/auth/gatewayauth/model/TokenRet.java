// Stand-in for the Aliyun phone-number one-key login SDK (com.mobile.auth.gatewayauth), a sign-in service no
// registry here serves.
// A result of the SDK, carried as JSON.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {

    private String code;
    private String msg;
    private String token;
    private String requestId;
    private String carrierFailedResultData;

    public TokenRet(String code, String msg, String token, String requestId) {
        this.code = code;
        this.msg = msg;
        this.token = token;
        this.requestId = requestId;
    }

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TokenRet ret = new TokenRet(object.optString("code"), object.optString("msg"),
                object.optString("token"), object.optString("requestId"));
        ret.carrierFailedResultData = object.optString("carrierFailedResultData");
        return ret;
    }

    public String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", code);
            object.put("msg", msg);
            object.put("token", token);
            object.put("requestId", requestId);
            object.put("carrierFailedResultData", carrierFailedResultData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object.toString();
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCarrierFailedResultData() {
        return carrierFailedResultData;
    }
}
