/*
 * Create-order reply; extraParam holds the pay parameters as string pairs.
 */
package com.wf.sdk.base.pay.model;

import com.wf.sdk.base.antiaddiction.model.AntiAddiction;

import java.util.Map;

/**
 * 下单结果：sdk订单号、支付参数（sdkUrl / payData / tn）、防沉迷限制
 */
public class ThirdOrderResponseData {
    public String orderId;
    public Map<String, String> extraParam;
    public AntiAddiction antiAddiction;

    @Override
    public String toString() {
        // Leaves antiAddiction out of the text.
        return "ThirdOrderResponseData{orderId='" + orderId + "', extraParam=" + extraParam + "}";
    }
}
