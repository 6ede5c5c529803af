package com.wf.sdk.base.pay.model;

/**
 * 查询订单结果，orderStatus 见 OrderStatus
 */
public class QueryOrderResponseData {
    public int orderStatus;
}
