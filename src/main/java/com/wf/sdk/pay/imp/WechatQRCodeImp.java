/*
 * Starts a WeChat QR code payment for one Activity, with no check that the WeChat app is
 * installed. pay builds the order request and either generates a new order or updates the existing
 * one, depending on whether param already carries sdkOrderId. Both task callbacks read the
 * "sdkUrl" entry of the response's extra parameters and pass it to startPay. startPay shows a
 * QRCodePayDialog for a non-empty URL and reports a cancel otherwise. Order errors are reported as
 * orderFail.
 */
package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.text.TextUtils;

import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.dialog.QRCodePayDialog;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

/**
 * Description: 微信二维码支付
 */

public class WechatQRCodeImp implements IUniversalPay {

    private static final String TAG = WechatQRCodeImp.class.getSimpleName();
    private final Activity mContext;
    /**
     * Key in responseData.extraParam whose value is the URL rendered by QRCodePayDialog.
     */
    private final String sdkUrl = "sdkUrl";
    /**
     * Set by each pay call and read later by the asynchronous task callbacks and the helper
     * methods.
     */
    private InvokeThirdPayCallback callback;


    public WechatQRCodeImp(Activity context) {
        this.mContext = context;
    }



    /**
     * 发起支付
     *
     * @param param    PayParam
     * @param callback InvokeThirdPayCallback
     */
    @Override
    public void pay(PayParam param, InvokeThirdPayCallback callback) {
        this.callback = callback;

        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(param);
        // A null or empty sdkOrderId selects a new order. Otherwise the order created by an
        // earlier successful generate is updated.
        if (TextUtils.isEmpty(param.sdkOrderId)) {
            payClient(param, orderRequestData);
        } else {
            updateOrder(param, orderRequestData);
        }
    }



    private void payClient(PayParam param, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {

                Map<String, String> data = responseData.extraParam;
                // Only a null map or an absent key is caught here. A present but empty value goes
                // on to startPay, which also reports it as a cancel.
                if (data != null && data.get(sdkUrl) != null) {
                    // Saving the id makes a repeated pay with this param take the update path.
                    param.sdkOrderId = responseData.orderId;
                    String payUrl = data.get(sdkUrl);
                    startPay(param, payUrl);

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
        // The WECHAT_NATIVE channel code identifies the QR code channel to the order task.
        task.generateOrder(mContext, param, PayType.WECHAT_NATIVE.getChannelCode(), orderRequestData);
    }




    private void updateOrder(PayParam param, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayUpdateOrderTask task = new ThirdPayUpdateOrderTask();
        task.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {

                Map<String, String> data = responseData.extraParam;
                // Same check as the generate path, but sdkOrderId is left unchanged because the
                // order already exists.
                if (data != null && data.get(sdkUrl) != null) {
                    String payUrl = data.get(sdkUrl);
                    startPay(param, payUrl);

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

        // Uses the same channel code as the generate path.
        task.updateOrder(mContext, param, PayType.WECHAT_NATIVE.getChannelCode(), orderRequestData);
    }

    /**
     * Shared final step of both order paths, so the empty-URL rule is kept in one place.
     */
    private void startPay(PayParam param, String payUrl) {
        LogUtil.iT(TAG, "onSuccess,payUrl: " + payUrl);
        // An empty URL is logged and reported as a cancel.
        if (!TextUtils.isEmpty(payUrl)) {
            // The dialog gets the WECHAT_NATIVE icon and the stored callback, so the payment
            // outcome is reported through it from then on.
            new QRCodePayDialog(mContext, payUrl, PayType.WECHAT_NATIVE.getPayIcon(), param, callback).show();
        } else {
            LogUtil.iT(TAG, "payUrl 为空，请检查配置: ");
            onPayCancel();
        }
    }


    private void queryOnResume(InvokeThirdPayCallback callback) {
        if (callback != null) {
            callback.queryOnResume();
        }
    }



    private void onPayCancel() {
        // Null-safe, so a pay started with a null callback ends silently.
        if (callback != null) {
            callback.cancel();
        }

    }

    private void orderFail() {
        // Null-safe in the same way as onPayCancel.
        if (callback != null) {
            callback.orderFail();
        }
    }


}
