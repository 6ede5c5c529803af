/*
 * Single entry the game calls to pay. It forwards the activity, parameters and callback unchanged
 * to the PaymentManager singleton, which reports the outcome through PayCallback.
 */
package com.wf.sdk.pay;

import android.app.Activity;

import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.PayCallback;
import com.wf.sdk.pay.manager.PaymentManager;

/**
 * 通用支付入口：打开支付中心，结果经 PayCallback 返回
 */
public class UniversalPayApi {

    private static UniversalPayApi sInstance;

    /**
     * Created on the first call and reused afterwards.
     */
    public static UniversalPayApi getInstance() {
        if (sInstance == null) {
            sInstance = new UniversalPayApi();
        }
        return sInstance;
    }

    public void pay(Activity activity, PayParam payParam, PayCallback payCallback) {
        PaymentManager.getInstance().pay(activity, payParam, payCallback);
    }
}
