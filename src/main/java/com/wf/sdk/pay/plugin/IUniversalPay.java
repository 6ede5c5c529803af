/*
 * One pay way: it starts a payment from a PayParam and reports back through
 * InvokeThirdPayCallback.
 */
package com.wf.sdk.pay.plugin;

import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;

/**
 * 一种支付方式
 */
public interface IUniversalPay {
    void pay(PayParam param, InvokeThirdPayCallback callback);
}
