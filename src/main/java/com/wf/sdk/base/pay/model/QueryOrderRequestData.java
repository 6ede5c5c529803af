/*
 * Query-order body naming the sdk order to look up, together with the user's token and id.
 */
package com.wf.sdk.base.pay.model;

/**
 * 查询订单请求体
 */
public class QueryOrderRequestData {
    public String sdkOrderId;
    public String token;
    public String userId;

    public QueryOrderRequestData(String sdkOrderId, String token, String userId) {
        this.sdkOrderId = sdkOrderId;
        this.token = token;
        this.userId = userId;
    }
}
