/*
 * Asks the server to create an order for a third-party payment and sends the outcome to a
 * ThirdOrderCallback set beforehand. A success counts only when the response reports success and
 * has a non-empty orderId. Each outcome also submits a pay event, and a server rejection also goes
 * through PaymentManager's anti-addiction or toast handling. When no callback is set, results are
 * only logged.
 */
package com.wf.sdk.pay.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.NetApiClient;
import com.wf.sdk.base.interfaces.ITaskListener;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.manager.PayEventManager;
import com.wf.sdk.pay.manager.PaymentManager;

/**
 * 第三方支付，请求服务器生成订单信息接口
 */
public class ThirdPayGenerateOrderTask {

    private static final String TAG = "ThirdPayGenerateOrderTask";

    /**
     * One callback covers both outcomes; it must be set before the response arrives, or the result
     * is only logged.
     */
    private ThirdOrderCallback thirdOrderCallback;

    //生成订单回调
    public void setGenerateOrderCallback(ThirdOrderCallback callback) {
        this.thirdOrderCallback = callback;
    }

    /**
     * 生成订单，请求我方服务器和服务端交互生成订单，接口版本为1
     */
    public void generateOrder(final Activity context, final PayParam payParam, String url,OrderRequestData<BaseVerifyInfo> requestData) {
        generateOrderByVersion(context, payParam, 1, url, requestData);
    }

    /**
     * 生成订单，请求我方服务器和服务端交互生成订单，
     * @param version 设置接口版本，默认版本为1
     */
    public void generateOrderByVersion(final Activity context, final PayParam payParam, int version, String url, OrderRequestData<BaseVerifyInfo> requestData) {
        // The listener keeps context and payParam for the event reports and the anti-addiction
        // prompt.
        NetApiClient.generateOrderByVersion(context, version, url, requestData, new ITaskListener<ThirdOrderResponseData>() {
            @Override
            public void onSuccess(ResponseResult<ThirdOrderResponseData> data) {
                LogUtil.iT(TAG, "onSuccess,data: " + String.valueOf(data.data));
                if (data.success()) {
                    // A successful response with an empty or null orderId counts as a failure: it
                    // reports a failure event with the response code and a fixed message, then
                    // calls onOrderFail.
                    if (!TextUtils.isEmpty(data.data.orderId)) {
                        onOrderSuccess(data.data);
                        //订单生成成功 埋点
                        PayEventManager.submitPayEvent(401, payParam);
                    } else {
                        //订单生成失败 埋点
                        PayEventManager.submitPayEvent(404, payParam, data.code, "订单号为空，请检查后端代码");
                        onOrderFail("订单号为空，请检查后端代码");
                    }
                } else {
                    //订单生成失败 埋点
                    PayEventManager.submitPayEvent(404, payParam, data.code, data.description);
                    // Runs before onOrderFail, so the prompt or toast is raised before the
                    // callback learns of the failure.
                    PaymentManager.getInstance().onAntiAddition(context, data);
                    onOrderFail(data.description);
                }
            }

            @Override
            public void onFailed(Throwable e) {
                //订单生成失败 埋点
                PayEventManager.submitPayEvent(404, payParam, "1A0001", e.getMessage());
                onOrderFail(e.getMessage());
                LogUtil.iT(TAG, "e:" + e.getMessage());
            }
        });
    }

    /**
     * Falls back to a log line when no callback is set, so the failure is still recorded.
     */
    private void onOrderFail(String msg) {
        if (thirdOrderCallback != null) {
            thirdOrderCallback.onOrderFail(msg);
        } else {
            LogUtil.iT(TAG, "onOrderFail GenerateOrderCallback 对象为空，请设置");
        }
    }

    private void onOrderSuccess(ThirdOrderResponseData data) {
        if (thirdOrderCallback != null) {
            thirdOrderCallback.onOrderSuccess(data);
        } else {
            LogUtil.iT(TAG, "onOrderSuccess GenerateOrderCallback 对象为空，请设置");
        }
    }

}
