/*
 * Pays through an Alipay web page shown in a dialog. pay builds an order request tagged with
 * QUICK_WAP_WAY verify info, then either asks the server to create an order or updates an existing
 * one, depending on whether the PayParam already carries an sdkOrderId. Both paths read a page URL
 * from the response's extra map under the sdkUrl key. They hand that URL, the PayParam and the
 * stored callback to H5PayDialog, which reports the outcome from then on. A missing or empty URL
 * is reported as a cancel, and a server failure as an order failure.
 */
package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.pay.model.AlipayVerifyInfo;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.dialog.H5PayDialog;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

/**
 * Description: 支付宝网页支付实现类
 */
public class AliPayH5Imp implements IUniversalPay {

    private static final String TAG = AliPayH5Imp.class.getSimpleName();
    private static final String PAY_WAY_ALIPTYH5 = "QUICK_WAP_WAY";


    /**
     * Key looked up in the server response's extra map; its value is the page URL passed to the
     * dialog.
     */
    private final String key_sdk_url = "sdkUrl";

    private Activity mContext;
    /**
     * Overwritten by each pay call; the asynchronous order callbacks read this field when they
     * fire, not when they are registered.
     */
    private InvokeThirdPayCallback callback;

    public AliPayH5Imp(Activity context) {
        this.mContext = context;

    }

    @Override
    public void pay(PayParam param, final InvokeThirdPayCallback callback) {
        LogUtil.iT(TAG, "pay: data: " + param);

        AlipayVerifyInfo verifyInfo = new AlipayVerifyInfo(PAY_WAY_ALIPTYH5);
        OrderRequestData orderRequestData = PayUtils.getOrderRequestData(param);
        orderRequestData.verifyInfo = verifyInfo;
        // Stored before an order task starts, because the task's callbacks run later and use this
        // field rather than the parameter.
        this.callback = callback;
        // An empty sdkOrderId means no server order exists yet. After a first successful create,
        // payClient writes the returned id into this same PayParam, so a repeated pay with that
        // object takes the update path instead.
        if (TextUtils.isEmpty(param.sdkOrderId)) {
            payClient(param, orderRequestData);
        } else {
            updateOrder(param, orderRequestData);
        }

    }

    private void payClient(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        LogUtil.iT(TAG, "payClient");
        ThirdPayGenerateOrderTask thirdPayGenerateOrderTask = new ThirdPayGenerateOrderTask();
        thirdPayGenerateOrderTask.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> extra = responseData.extraParam;
                if (extra != null && extra.get(key_sdk_url) != null) {
                    // Recorded even if the URL then turns out to be empty, so a retry with this
                    // PayParam updates this order instead of creating another.
                    payParam.sdkOrderId = responseData.orderId;
                    String sdkUrl = extra.get(key_sdk_url);
                    if (!TextUtils.isEmpty(sdkUrl)) {
                        H5PayDialog h5PayDialog = new H5PayDialog(mContext, sdkUrl, payParam, callback);
                        h5PayDialog.show();
                    } else {
                        LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                        onPayCancel();
                    }
                } else {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        // The order is created under the ALI_H5 channel code; the result arrives later through the
        // callback registered above.
        thirdPayGenerateOrderTask.generateOrder(mContext, payParam, PayType.ALI_H5.getChannelCode(), orderRequestData);

    }

    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        LogUtil.iT(TAG, "updateOrder");
        ThirdPayUpdateOrderTask thirdPayUpdateOrderTask = new ThirdPayUpdateOrderTask();
        thirdPayUpdateOrderTask.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> extra = responseData.extraParam;
                // Unlike the create path, this leaves the PayParam's existing sdkOrderId
                // untouched.
                if (extra != null && extra.get(key_sdk_url) != null) {
                    String sdkUrl = extra.get(key_sdk_url);
                    if (!TextUtils.isEmpty(sdkUrl)) {
                        H5PayDialog h5PayDialog = new H5PayDialog(mContext, sdkUrl, payParam, callback);
                        h5PayDialog.show();
                    } else {
                        LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                        onPayCancel();
                    }
                } else {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        thirdPayUpdateOrderTask.updateOrder(mContext, payParam, PayType.ALI_H5.getChannelCode(), orderRequestData);
    }

    private void onPayCancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    private void orderFail() {
        if (callback != null) {
            callback.orderFail();
        }
    }
}
