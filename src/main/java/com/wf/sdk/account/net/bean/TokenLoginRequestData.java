/*
 * Request body for automatic login with a stored user id and token, both kept as passed in.
 */
package com.wf.sdk.account.net.bean;

/**
 * token自动登录请求
 */
public class TokenLoginRequestData {
    public String userId;  //  用户id
    public String token;  //  登录token

    public TokenLoginRequestData(String userId, String token) {
        this.userId = userId;
        this.token = token;
    }
}
