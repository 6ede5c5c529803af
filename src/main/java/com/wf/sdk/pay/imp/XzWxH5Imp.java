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
import com.wf.sdk.pay.dialog.H5ShowPayDialog;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

/**
 * Description: 微信H5
 */

public class XzWxH5Imp implements IUniversalPay {

    private static final String TAG = XzWxH5Imp.class.getSimpleName();
    /**
     * Not final, but only assigned in the constructor. Every task and dialog uses it as the
     * Context.
     */
    private Activity mContext;
    private final String key_tn = "tn";
    private InvokeThirdPayCallback callback;
    /**
     * 0 means not yet checked. After the first pay it holds 1 or 2 and is never refreshed for this
     * instance.
     */
    private int wxInstallFlag = 0;
    private final int wxInstall = 1;
    private final int wxNotInstall = 2;

    public XzWxH5Imp(Activity context) {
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
        // The install check runs only on the first pay. Later calls reuse the cached value.
        if (wxInstallFlag == 0) {
            wxInstallFlag = checkWxInstall(mContext);
        }
        // Example: the flag is 2, so orderFail is reported and a toast is shown, and no order
        // request is sent.
        if (wxInstallFlag != wxInstall) {
            orderFail();
            CommonUtils.showToast(mContext, ResUtil.getStringValue(mContext, "base_no_install_wx"));
            return;
        }

        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(param);
        // A null or empty sdkOrderId selects generate. A value saved by an earlier generate
        // selects update.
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
                // A null map or an absent tn key is reported as a cancel. A present but empty tn
                // is left to startPay.
                if (data != null && data.get(key_tn) != null) {
                    // Storing the id lets a repeated pay with this param update the same order
                    // instead of creating another.
                    param.sdkOrderId = responseData.orderId;
                    String payUrl = data.get(key_tn);
                    startPay(param, payUrl);
                } else {
                    LogUtil.iT(TAG, "tn 为空，请检查配置: ");
                    onPayCancel();
                }
            }

            @Override
            public void onOrderFail(String msg) {
                LogUtil.iT(TAG, "msg:" + msg);
                orderFail();
            }
        });
        // The XZ_WX_H5 channel code identifies this channel to the order task.
        task.generateOrder(mContext, param, PayType.XZ_WX_H5.getChannelCode(), orderRequestData);
    }

    private void updateOrder(PayParam param, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayUpdateOrderTask task = new ThirdPayUpdateOrderTask();
        task.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> data = responseData.extraParam;
                // sdkOrderId is not reassigned here because the order already exists.
                if (data != null && data.get(key_tn) != null) {
                    String payUrl = data.get(key_tn);
                    startPay(param, payUrl);
                } else {
                    LogUtil.iT(TAG, "tn 为空，请检查配置: ");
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
        task.updateOrder(mContext, param, PayType.XZ_WX_H5.getChannelCode(), orderRequestData);
    }

    private void startPay(PayParam param, String payUrl) {
        LogUtil.iT(TAG, "onSuccess,payUrl: " + payUrl);
        if (!TextUtils.isEmpty(payUrl)) {
            if (payUrl.startsWith("weixin://")) {
                CommonUtils.openBrowser(mContext, payUrl);
                // This branch hands off to an external app, so the callback is told to query the
                // result when the app resumes.
                queryOnResume(callback);
            } else {
                new H5ShowPayDialog(mContext, payUrl, param, callback).show();
            }
        } else {
            // A present but empty tn reaches here. It is logged and reported as a cancel.
            LogUtil.iT(TAG, "payUrl 为空，请检查配置: ");
            onPayCancel();
        }
    }

    /**
     * Null-safe, so nothing happens if pay was given a null callback.
     */
    private void queryOnResume(InvokeThirdPayCallback callback) {
        if (callback != null) {
            callback.queryOnResume();
        }
    }

    /**
     * 检查是否安装微信
     * @param context
     * @return
     */
    public int checkWxInstall(Context context){
        // Only the presence of the WeChat package name is tested. There is no third result, so the
        // flag never returns to 0.
        if(!CommonUtils.checkApkExist(context,"com.tencent.mm")){
            return wxNotInstall;
        }
        return wxInstall;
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
