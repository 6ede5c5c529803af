/*
 * Starts a WeChat H5 payment for one Activity. pay checks once whether the WeChat package is
 * installed and reports orderFail with a toast when it is not. Otherwise it builds the order
 * request and either creates a new order or updates the existing one through an asynchronous task.
 * Each task callback reads the "payData" entry of the response's extra parameters and opens an
 * H5PayDialog on a non-empty URL. A missing or empty URL becomes a cancel, and an order error
 * becomes orderFail, both sent to the callback stored by the latest pay call.
 */
package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.base.utils.ResUtil;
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
 * Description: 微信H5支付
 */

public class TcWxPayImp implements IUniversalPay {

    private static final String TAG = TcWxPayImp.class.getSimpleName();
    private final Activity mContext;
   /**
    * Key in responseData.extraParam whose value is the payment page URL handed to H5PayDialog.
    */
   private final String key_sdk_url = "payData";
    private InvokeThirdPayCallback mCallback;
    /**
     * 0 means not yet checked. After the first pay it holds wxInstall (1) or wxNotInstall (2) and
     * is never rechecked for the life of this object.
     */
    private int wxInstallFlag = 0;
    private final int wxInstall = 1;
    private final int wxNotInstall = 2;
    public TcWxPayImp(Activity context) {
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
        // Kept in a field because the task callbacks and the onPayCancel/orderFail helpers read it
        // later. A second pay call replaces it, so pending results from an earlier call reach the
        // newer callback.
        this.mCallback = callback;
        if (wxInstallFlag == 0) {
            wxInstallFlag = checkWxInstall(mContext);
        }
        // Example: the flag is 2, so orderFail is reported first, then the toast is shown, and no
        // order request is sent.
        if (wxInstallFlag != wxInstall) {
            orderFail();
            CommonUtils.showToast(mContext, ResUtil.getStringValue(mContext, "base_no_install_wx"));
            return;
        }


        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(param);
        // A null or empty sdkOrderId means no order exists yet, so one is generated. Otherwise the
        // order whose id was saved by an earlier generate is updated.
        if (TextUtils.isEmpty(param.sdkOrderId)) {
            payClient(param, orderRequestData);
        } else {
            updateOrder(param, orderRequestData);
        }
    }



    private void payClient(PayParam param, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        LogUtil.iT(TAG, "payClient");
        ThirdPayGenerateOrderTask task = new ThirdPayGenerateOrderTask();
        task.setGenerateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> data = responseData.extraParam;
                // A null extraParam and an absent payData key are both reported as a cancel, not
                // as an order failure.
                if (data != null && data.get(key_sdk_url) != null) {
                    // The id is saved into param only here, so a later pay with the same param
                    // takes the update path.
                    param.sdkOrderId = responseData.orderId;
                    String payUrl = data.get(key_sdk_url);
                    // A payData entry that is present but empty is logged and reported as a cancel.
                    if (!TextUtils.isEmpty(payUrl)) {
                        new H5PayDialog(mContext, payUrl, param, mCallback).show();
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
                LogUtil.iT(TAG, "onOrderFail msg:" + msg);
                orderFail();
            }
        });
        // The TC_WE_CHAT channel code tells the order task which payment channel the order belongs
        // to.
        task.generateOrder(mContext, param, PayType.TC_WE_CHAT.getChannelCode(), orderRequestData);
    }

    public int checkWxInstall(Context context){
        // The presence of the WeChat package decides the result. There is no third outcome, so the
        // flag never returns to 0.
        if(!CommonUtils.checkApkExist(context,"com.tencent.mm")){
            return wxNotInstall;
        }
        return wxInstall;
    }

    private void updateOrder(PayParam param, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        LogUtil.iT(TAG, "updateOrder");
        ThirdPayUpdateOrderTask task = new ThirdPayUpdateOrderTask();
        task.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> data = responseData.extraParam;
                // sdkOrderId is not reassigned here because the order already exists. The rest
                // mirrors the generate callback.
                if (data != null && data.get(key_sdk_url) != null) {
                    String payUrl = data.get(key_sdk_url);

                    if (!TextUtils.isEmpty(payUrl)) {
                        new H5PayDialog(mContext, payUrl, param, mCallback).show();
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
        // Same channel code as the generate path, so the update applies to the same channel.
        task.updateOrder(mContext, param, PayType.TC_WE_CHAT.getChannelCode(), orderRequestData);
    }


    private void onPayCancel() {
        // Null-safe, so a pay started with a null callback ends silently.
        if (mCallback != null) {
            mCallback.cancel();
        }
    }

    private void orderFail() {
        // Null-safe in the same way as onPayCancel.
        if (mCallback != null) {
            mCallback.orderFail();
        }
    }
}
