/*
 * Request body for fetching pay ways, made of user, token, server and role fields.
 */
package com.wf.sdk.pay.bean;

/**
 * 获取支付方式请求体
 */
public class PaysRequestData {
    public String userId;
    public String token;
    public String serverId;
    public String roleId;
    public String roleLevel;
}
