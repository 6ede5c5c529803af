/*
 * How a pay way reports back to the pay center after starting a third-party payment, including a
 * cancel.
 */
package com.wf.sdk.pay.callback;

/**
 * 支付方式调起第三方支付后，通知支付中心的结果
 */
public interface InvokeThirdPayCallback {
    /** 跳出到第三方客户端，回到页面时查询订单 */
    void queryOnResume();

    void cancel();

    /** 直接查询订单 */
    void onQuery();

    /** 下单失败，可重新支付 */
    void orderFail();
}
