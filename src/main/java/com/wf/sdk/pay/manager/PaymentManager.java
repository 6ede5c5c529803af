/*
 * Sends a payment request to a pay screen and passes its outcome back to the caller's callback. It
 * also turns an order response into either an anti-addiction prompt or a toast. A single shared
 * instance holds the callback that pay stores, so onPaySuc, onCancel and onFailed all reach
 * whichever callback the latest pay call set.
 */
package com.wf.sdk.pay.manager;

import android.app.Activity;
import android.content.Intent;

import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;
import com.wf.sdk.base.model.ResponseResult;
import com.wf.sdk.base.pay.model.ThirdOrderResponseData;
import com.wf.sdk.base.utils.CommonUtils;
import com.wf.sdk.pay.activities.UniversalPayActivity;
import com.wf.sdk.pay.bean.PayParam;
import com.wf.sdk.pay.callback.PayCallback;

public class PaymentManager {

    /**
     * Created on the first getInstance call; every later call returns this same object.
     */
    private static PaymentManager instance;
    /**
     * Replaced on each pay call; the result methods do nothing while it is null.
     */
    private PayCallback mPayCallback;

    private PaymentManager(){}

    public static PaymentManager getInstance() {
        if (null == instance) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public void onAntiAddiction(Activity activity, AntiAddiction antiAddiction, IAntiTipCallback callback){
        PayAntiManager.getInstance().onAntiAddiction(activity, antiAddiction, callback);
    }


    /**
     * If the response data carries an anti-addiction block with showWindow set, shows that prompt
     * with no callback. Otherwise, including when data is null, shows a toast built from the
     * response code and tips.
     */
    public void onAntiAddition(Activity context, ResponseResult<ThirdOrderResponseData> result) {
        if (result.data != null) {
            //防沉迷结构体
            AntiAddiction antiAddiction = result.data.antiAddiction;
            if (antiAddiction != null && antiAddiction.showWindow) {
                onAntiAddiction(context, antiAddiction, null);
            }else {
                CommonUtils.showToast(context, CommonUtils.formatTips(result.code, result.tips));
            }
        }else {
            CommonUtils.showToast(context, CommonUtils.formatTips(result.code, result.tips));
        }
    }

    public void setPayCallback(PayCallback mPayCallback) {
        this.mPayCallback = mPayCallback;
    }

    public void pay(Activity activity, PayParam payParam, PayCallback payCallback) {

        // The callback is stored before the screen starts, so results reported back through this
        // manager can reach it.
        setPayCallback(payCallback);

        Intent intent = new Intent(activity, UniversalPayActivity.class);
        //通知系统，在新栈中启动Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The PayParam travels to the pay screen as an extra under the "payParams" key.
        intent.putExtra("payParams", payParam);
        activity.startActivity(intent);
    }


    public void onPaySuc(PayParam payParam) {
        if (mPayCallback != null) {
            mPayCallback.onSuccess(payParam);
        }
    }


    public void onCancel() {
        if (mPayCallback != null) {
            mPayCallback.onCancel();
        }
    }

    public void onFailed(int code, String msg) {
        if (mPayCallback != null) {
            mPayCallback.onFailed(code, msg);
        }
    }
}
