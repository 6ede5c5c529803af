package com.wf.sdk.account.net.bean;

/**
 * TapTap登录请求
 */
public class TapTapLoginRequestData {
    public String kid;  //  TapTap access token的kid
    public String macKey;  //  TapTap access token的mac key
    public String clientId;  //  TapTap client id

    public TapTapLoginRequestData(String kid, String macKey, String clientId) {
        this.kid = kid;
        this.macKey = macKey;
        this.clientId = clientId;
    }
}
