package com.wf.sdk.obj;

/**
 * The login the game hands to its server: user, session token, login time (ms) and the sign over them.
 */
public class WFLoginResult {
    private String uid;
    private String token;
    private long times;
    private String sign;

    public WFLoginResult(String uid, String token, long times, String sign) {
        this.uid = uid;
        this.token = token;
        this.times = times;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getTimes() {
        return times;
    }

    public String getSign() {
        return sign;
    }
}
