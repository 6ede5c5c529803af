/*
 * Request body for one-key login that pairs the login token with its request id; the constructor
 * stores both as given.
 */
package com.wf.sdk.account.net.bean;

/**
 * 一键登录请求
 */
public class OneKeyLoginRequestData {
    public String token;  //  阿里云一键登录token
    public String requestId;  //  阿里云请求id

    public OneKeyLoginRequestData(String token, String requestId) {
        this.token = token;
        this.requestId = requestId;
    }
}
