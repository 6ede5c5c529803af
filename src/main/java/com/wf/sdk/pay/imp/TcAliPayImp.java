package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class TcAliPayImp implements IUniversalPay {

    private final Activity mContext;
    private InvokeThirdPayCallback mCallback;

    private static final String TAG = TcAliPayImp.class.getSimpleName();

    /**
     * Response key for the payment data; it differs from the sdkUrl key used by the other Alipay
     * classes.
     */
    private final String key_sdk_url = "payData";

    /**
     * Zero means not checked yet; after the check it holds install or notInstall. The check runs
     * once per instance, so the first answer is reused on every later pay call.
     */
    private int aliInstallFlag = 0;

    private final int install = 1;
    private final int notInstall = 2;

    public TcAliPayImp(Activity mContext) {
        this.mContext = mContext;
    }

    @Override
    public void pay(PayParam data, InvokeThirdPayCallback listener) {
        this.mCallback = listener;
        if (aliInstallFlag == 0) {
            aliInstallFlag = checkInstall(mContext);
        }

        // Any value other than install stops here, before the order request is built; orderFail is
        // reported ahead of the toast.
        if (aliInstallFlag != install) {
            orderFail();
            CommonUtils.showToast(mContext, ResUtil.getStringValue(mContext, "sdk_pay_no_install_ali"));
            return;
        }
        OrderRequestData<BaseVerifyInfo> orderRequestData = PayUtils.getOrderRequestData(data);

        // An empty sdkOrderId means a new order is created. payClient stores the returned id in
        // the PayParam, so a retry with it updates that order.
        if (TextUtils.isEmpty(data.sdkOrderId)) {
            payClient(data, orderRequestData);
        } else {
            updateOrder(data, orderRequestData);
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
                    payParam.sdkOrderId = responseData.orderId;
                    String sdkUrl = extra.get(key_sdk_url);
                    if (!TextUtils.isEmpty(sdkUrl)) {
                        // startsWith("http") also matches https values, so both schemes open the
                        // web dialog.
                        if (sdkUrl.startsWith("http")) {
                            H5PayDialog h5PayDialog = new H5PayDialog(mContext, sdkUrl, payParam, mCallback);
                            h5PayDialog.show();
                        } else if (sdkUrl.startsWith("alipay://") || sdkUrl.startsWith("alipays://")) {
                            Uri uri = Uri.parse(sdkUrl);
                            Intent intentAli = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intentAli);
                            queryOnResume();
                        }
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
        thirdPayGenerateOrderTask.generateOrder(mContext, payParam, PayType.TC_ALIPAY.getChannelCode(), orderRequestData);

    }

    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        LogUtil.iT(TAG, "updateOrder");
        ThirdPayUpdateOrderTask thirdPayUpdateOrderTask = new ThirdPayUpdateOrderTask();
        thirdPayUpdateOrderTask.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData responseData) {
                Map<String, String> extra = responseData.extraParam;
                if (extra != null && extra.get(key_sdk_url) != null) {
                    String sdkUrl = extra.get(key_sdk_url);
                    if (!TextUtils.isEmpty(sdkUrl)) {
                        // Same scheme split as the create path, but sdkOrderId is left untouched.
                        if (sdkUrl.startsWith("http")) {
                            H5PayDialog h5PayDialog = new H5PayDialog(mContext, sdkUrl, payParam, mCallback);
                            h5PayDialog.show();
                        } else if (sdkUrl.startsWith("alipay://") || sdkUrl.startsWith("alipays://")) {
                            Uri uri = Uri.parse(sdkUrl);
                            Intent intentAli = new Intent(Intent.ACTION_VIEW, uri);
                            mContext.startActivity(intentAli);
                            queryOnResume();
                        }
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
        thirdPayUpdateOrderTask.updateOrder(mContext, payParam, PayType.TC_ALIPAY.getChannelCode(), orderRequestData);
    }

    /**
     * Returns install (1) or notInstall (2), never 0, so pay caches a real answer after its first
     * call.
     */
    public int checkInstall(Context mContext) {
        //检查有没安装支付宝app
        boolean hasAliInstalled = CommonUtils.checkApkExist(mContext, "com.eg.android.AlipayGphone");
        if (!hasAliInstalled) {
            return notInstall;
        }
        return install;
    }

    private void onPayCancel() {
        if (mCallback != null) {
            mCallback.cancel();
        }
    }

    private void queryOnResume() {
        if (mCallback != null) {
            mCallback.queryOnResume();
        }
    }

    private void orderFail() {
        if (mCallback != null) {
            mCallback.orderFail();
        }
    }

}
