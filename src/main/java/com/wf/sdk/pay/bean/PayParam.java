/*
 * Mutable bean with public fields; being Serializable lets it travel as an Intent extra. payWayId
 * must hold a decimal integer, since PayUtils parses it, and it is matched against PayType ids for
 * its icon.
 */
package com.wf.sdk.pay.bean;

import java.io.Serializable;

/**
 * 支付参数：商品、角色、用户与订单信息，经 Intent 传给支付中心
 */
public class PayParam implements Serializable {
    public String productId;
    public String productName;
    public int price;
    public String userId;
    public String token;
    public String serverId;
    public String zoneId;
    public String roleId;
    public String roleLevel;
    public String cpParam;
    public String cpOrderId;
    public String cpCallbackUrl;
    public String sdkOrderId;
    public String payWayId;

    @Override
    public String toString() {
        // Leaves out token, zoneId, roleLevel, cpParam and cpCallbackUrl, so logging the object
        // does not print them.
        return "PayParam{productId='" + productId + "', productName='" + productName + "', price=" + price
                + ", userId='" + userId + "', serverId='" + serverId + "', roleId='" + roleId
                + "', cpOrderId='" + cpOrderId + "', sdkOrderId='" + sdkOrderId + "', payWayId='" + payWayId + "'}";
    }
}
