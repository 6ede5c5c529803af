/*
 * Request body for recovering accounts from an order number.
 */
package com.wf.sdk.account.net.bean;

/**
 * 按订单号找回账号请求
 */
public class RetrieveByOrderRequestData {
    public String orderId;  //  订单号

    public RetrieveByOrderRequestData(String orderId) {
        this.orderId = orderId;
    }
}
