/*
 * Pays by showing an Alipay QR code in a dialog. pay builds an order request with no verify info
 * attached, then creates a server order or updates the one named by the PayParam's sdkOrderId. On
 * success, the value under the sdkUrl key of the response's extra map goes to startPay. startPay
 * opens QRCodePayDialog with the ALIPAY_QRCODE icon and the stored callback. A missing entry or an
 * empty value is reported as a cancel, and a server failure as an order failure.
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

public class AlipayQRCodeImp implements IUniversalPay {

    private static final String TAG = AlipayQRCodeImp.class.getSimpleName();

    private final Activity mContext;

    /**
     * Despite its name, this holds the response key, not a URL; the URL is the value found under
     * this key.
     */
    private final String sdkUrl = "sdkUrl";
    /**
     * Replaced on every pay call; the asynchronous order callbacks read it when they fire, not
     * when they are registered.
     */
    private InvokeThirdPayCallback callback;

    public AlipayQRCodeImp(Activity context) {
        this.mContext = context;

    }

    @Override
    public void pay(PayParam param, InvokeThirdPayCallback callback) {
        this.callback = callback;
        // Unlike the other Alipay flows, no verify info is set on this request.
        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(param);
        // An empty sdkOrderId means no order exists yet. payClient fills it in on success, so a
        // second pay with the same PayParam goes to updateOrder.
        if (TextUtils.isEmpty(param.sdkOrderId)) {
            payClient(param, orderRequestData);
        } else {
            updateOrder(param, orderRequestData);
        }

    }

    private void payClient(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayGenerateOrderTask thirdPayGenerateOrderTask = new ThirdPayGenerateOrderTask();
        thirdPayGenerateOrderTask.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> extra = responseData.extraParam;
                if (extra != null && extra.get(sdkUrl) != null) {
                    // Written before startPay checks the URL, so the id is kept even when an empty
                    // URL ends in a cancel.
                    payParam.sdkOrderId = responseData.orderId;
                    String payUrl = extra.get(sdkUrl);
                    startPay(payParam, payUrl);

                } else {
                    LogUtil.iT(TAG, "sdkUrl 为空，请检查配置: ");
                    onPayCancel();
                    return;
                }

            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        // The order is created under the ALIPAY_QRCODE channel code; the outcome arrives through
        // the callback registered above.
        thirdPayGenerateOrderTask.generateOrder(mContext, payParam, PayType.ALIPAY_QRCODE.getChannelCode(), orderRequestData);

    }

    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayUpdateOrderTask thirdPayUpdateOrderTask = new ThirdPayUpdateOrderTask();
        thirdPayUpdateOrderTask.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> extra = responseData.extraParam;
                if (extra != null && extra.get(sdkUrl) != null) {
                    String payUrl = extra.get(sdkUrl);
                    // The update path reuses the existing sdkOrderId and leaves it unchanged.
                    startPay(payParam, payUrl);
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
        thirdPayUpdateOrderTask.updateOrder(mContext, payParam, PayType.ALIPAY_QRCODE.getChannelCode(), orderRequestData);
    }


    /**
     * Shows the QR dialog, which gets the same callback, so the dialog reports the outcome. An
     * empty URL is logged and reported as a cancel.
     */
    private void startPay(PayParam data, String payUrl) {

        LogUtil.iT(TAG, "onSuccess,payUrl: " + payUrl);
        if (!TextUtils.isEmpty(payUrl)) {
            QRCodePayDialog qrCodePayDialog = new QRCodePayDialog(mContext, payUrl, PayType.ALIPAY_QRCODE.getPayIcon(), data, callback);
            qrCodePayDialog.show();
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
