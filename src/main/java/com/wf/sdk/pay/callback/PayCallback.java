/*
 * Final pay result: success with its PayParam, a cancel, or a failure code and message.
 */
package com.wf.sdk.pay.callback;

import com.wf.sdk.pay.bean.PayParam;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onSuccess(PayParam payParam);

    void onCancel();

    void onFailed(int code, String msg);
}
