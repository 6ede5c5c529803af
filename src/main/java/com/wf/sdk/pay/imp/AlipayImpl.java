/*
 * Pays through the native Alipay SDK. pay builds an order request tagged with QUICK_MSECURITY_PAY,
 * then creates a server order or updates the one named by the PayParam's sdkOrderId. The string
 * the server returns under the sdkUrl key is not opened as a page; it is passed as order info to
 * PayTask, which runs on a background thread. The SDK's result string comes back to the main
 * thread through mHandler, and payResult turns it into a query request or a cancel. A missing
 * response entry counts as a cancel, and a server failure as an order failure.
 */
package com.wf.sdk.pay.imp;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.wf.sdk.base.pay.model.AlipayVerifyInfo;
import com.wf.sdk.base.pay.model.BaseVerifyInfo;
import com.wf.sdk.base.pay.model.OrderRequestData;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.thread.ThreadManager;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.InvokeThirdPayCallback;
import com.wf.sdk.pay.callback.ThirdOrderCallback;
import com.wf.sdk.pay.constants.PayType;
import com.wf.sdk.pay.imp.alipay.PayResult;
import com.wf.sdk.pay.plugin.IUniversalPay;
import com.wf.sdk.pay.utils.PayUtils;
import com.wf.sdk.pay.utils.ThirdPayGenerateOrderTask;
import com.wf.sdk.pay.utils.ThirdPayUpdateOrderTask;

import java.util.Map;

/**
 * Description: 支付宝SDK
 *
 */
public class AlipayImpl implements IUniversalPay {

    private static final String TAG = AlipayImpl.class.getSimpleName();
    private static final String PAY_WAY_ALIPTY = "QUICK_MSECURITY_PAY";

    private final String key_sdk_url = "sdkUrl";
    /**
     * Message code for a finished PayTask; the handler treats any other code that reaches it as a
     * cancel.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final String ALIPAY_CODE = "alipay";

    private Activity mContext;

    private InvokeThirdPayCallback callback;

    /**
     * Bound to the main looper, so result parsing and the callback run on the UI thread even
     * though PayTask returns on a worker thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            LogUtil.iT(TAG, "msg.what=" + msg.what);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    LogUtil.iT(TAG, "msg =" + msg.what);
                    payResult(msg);
                    break;
                }

                default:
                    onPayCancel();
                    break;
            }
        }
    };

    public AlipayImpl(Activity context) {
        this.mContext = context;

    }

    @Override
    public void pay(PayParam param, InvokeThirdPayCallback callback) {
        // Stored first, because the order callbacks and the handler fire later and read this
        // field.
        this.callback = callback;
        LogUtil.iT(TAG, "pay: data" + param);

        AlipayVerifyInfo verifyInfo = new AlipayVerifyInfo(PAY_WAY_ALIPTY);
        OrderRequestData orderRequestData = PayUtils.getOrderRequestData(param);
        orderRequestData.verifyInfo = verifyInfo;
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
                if (extra != null && extra.get(key_sdk_url) != null) {
                    // Saved into the PayParam so that a repeated pay with the same object takes
                    // the updateOrder path.
                    payParam.sdkOrderId = responseData.orderId;
                    String sdkUrl = extra.get(key_sdk_url);
                    // The value goes to PayTask as its order info, not to a web view.
                    dealResult(sdkUrl);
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
        thirdPayGenerateOrderTask.generateOrder(mContext, payParam, PayType.ALI_SDK.getChannelCode(), orderRequestData);

    }

    private void updateOrder(final PayParam payParam, OrderRequestData<BaseVerifyInfo> orderRequestData) {
        ThirdPayUpdateOrderTask thirdPayUpdateOrderTask = new ThirdPayUpdateOrderTask();
        thirdPayUpdateOrderTask.setUpdateOrderCallback(new ThirdOrderCallback() {
            @Override
            public void onOrderSuccess(ThirdOrderResponseData data) {
                Map<String, String> extra = data.extraParam;
                if (extra != null && extra.get(key_sdk_url) != null) {
                    String sdkUrl = extra.get(key_sdk_url);
                    dealResult(sdkUrl);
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
        thirdPayUpdateOrderTask.updateOrder(mContext, payParam, PayType.ALI_SDK.getChannelCode(), orderRequestData);
    }

    private void dealResult(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(mContext);
                // Blocks until the Alipay screen closes and returns the raw result string; the
                // second argument asks the SDK to show its loading indicator.
                String result = alipay.pay(payInfo, true);
                // Handing the result to mHandler moves the parsing and the callback onto the main
                // thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        ThreadManager.getMaxPriority().execute(payRunnable);
    }

    private void payResult(Message msg) {
        LogUtil.iT(TAG, "msg.obj =" + msg.obj);
        try {
            // A non-String obj makes this cast throw, and the catch below turns any exception into
            // a cancel.
            PayResult payResult = new PayResult((String) msg.obj);
            /**
             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            LogUtil.iT(TAG, "resultStatus" + resultStatus);
            // Both 9000 and 8000 lead to onPaySuccess, which only asks the caller to query the
            // order. Every other status, including 6001 and a null status, is reported as a
            // cancel.
            if (TextUtils.equals(resultStatus, "9000") || "8000".equals(resultStatus)) {
                // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                onPaySuccess();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                onPayCancel();
            } else {
                onPayCancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
            onPayCancel();

        }

    }

    private void onPayCancel() {
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Reports onQuery rather than a final success, leaving the real outcome to a later order
     * query.
     */
    private void onPaySuccess() {
        if (callback != null) {
            callback.onQuery();
        }
    }

    private void orderFail() {
        if (callback != null) {
            callback.orderFail();
        }
    }
}
