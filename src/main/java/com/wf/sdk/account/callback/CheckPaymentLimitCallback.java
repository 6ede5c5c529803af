/*
 * Outcome of a payment-limit check: carry on paying, limited, or check failed.
 */
package com.wf.sdk.account.callback;

/**
 * 支付限额检查回调
 */
public interface CheckPaymentLimitCallback {
    void onContinuePay();

    void onLimit();

    void onFail();
}
