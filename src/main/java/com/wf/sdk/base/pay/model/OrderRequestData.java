/*
 * Order body whose verifyInfo type T is the pay-way-specific subclass of BaseVerifyInfo, so Gson
 * writes that subclass's fields.
 */
package com.wf.sdk.base.pay.model;

/**
 * 下单请求体
 */
public class OrderRequestData<T> {
    public String token;
    public String userId;
    public int wayId;
    public String productId;
    public String serverId;
    public String zoneId;
    public String roleId;
    public String cpOrderId;
    public int price;
    public String cpParam;
    public String cpCallbackUrl;
    public String cpCallbackVersion;
    public T verifyInfo;
}
