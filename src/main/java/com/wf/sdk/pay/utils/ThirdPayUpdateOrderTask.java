/*
 * Sends a third-party payment result to the server to update the order and passes the reply to a
 * ThirdOrderCallback set through setUpdateOrderCallback. The flow matches order generation, but it
 * submits no pay events and accepts any successful response without checking orderId. A rejected
 * response goes through PaymentManager's anti-addiction or toast handling before the failure
 * callback.
 */
package com.wf.sdk.pay.utils;

import android.app.Activity;

import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.manager.PaymentManager;
import com.wf.sdk.pay.net.PayClientApi;

/**
 * 第三方支付，请求服务器更新订单结果
 */
public class ThirdPayUpdateOrderTask {

    private static final String TAG = "ThirdPayUpdateOrderTask";

    private ThirdOrderCallback thirdOrderCallback;

    //更新订单回调
    public void setUpdateOrderCallback(ThirdOrderCallback callback) {
        this.thirdOrderCallback = callback;
    }

    /**
     * 更新订单，请求我方服务器和服务端交互更新订单，接口版本为1
     */
    public void updateOrder(final Activity context, final PayParam payParam, String url, OrderRequestData<BaseVerifyInfo> requestData) {
        // With version 1, PayClientApi sends no version header.
        updateOrderByVersion(context, payParam, 1, url, requestData);
    }

    /**
     * 更新订单，请求我方服务器和服务端交互更新订单，
     */
    public void updateOrderByVersion(final Activity context, final PayParam payParam, int verion, String url, OrderRequestData<BaseVerifyInfo> requestData) {
        PayClientApi.updateOrderInfo(context, verion, url, requestData, new ITaskListener<ThirdOrderResponseData>() {
            @Override
            public void onSuccess(ResponseResult<ThirdOrderResponseData> data) {
                LogUtil.iT(TAG, "updateOrderByVersion onSuccess,data: " + String.valueOf(data.data));
                if (data.success()) {
                    // Unlike order generation, success here forwards data.data as it is, even when
                    // it has no order id.
                    onOrderSuccess(data.data);
                } else {
                    PaymentManager.getInstance().onAntiAddition(context, data);
                    onOrderFail(data.description);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                // The exception message, which may be null, becomes the failure text.
                onOrderFail(e.getMessage());
                LogUtil.iT(TAG, "e:" + e.getMessage());
            }
        });
    }

    /**
     * Without a callback, the failure is only logged.
     */
    private void onOrderFail(String msg) {
        if (thirdOrderCallback != null) {
            thirdOrderCallback.onOrderFail(msg);
        } else {
            LogUtil.iT(TAG, "onOrderFail updateOrderCallback 对象为空，请设置");
        }
    }

    private void onOrderSuccess(ThirdOrderResponseData data) {
        if (thirdOrderCallback != null) {
            thirdOrderCallback.onOrderSuccess(data);
        } else {
            LogUtil.iT(TAG, "onOrderSuccess updateOrderCallback 对象为空，请设置");
        }
    }

}
