/*
 * Result of placing or updating an order: either the server's response or a failure message.
 */
package com.wf.sdk.pay.callback;

import com.wf.sdk.base.pay.model.ThirdOrderResponseData;

/**
 * 下单（更新订单）结果回调
 */
public interface ThirdOrderCallback {
    void onOrderSuccess(ThirdOrderResponseData responseData);

    void onOrderFail(String msg);
}
