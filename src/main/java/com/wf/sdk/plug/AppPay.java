package com.wf.sdk.plug;

import com.wf.sdk.internal.CnSdkImpl;
import com.wf.sdk.itfaces.IChannelSdk;
import com.wf.sdk.model.PayInfo;

/**
 * The pay side of the SDK as the channel sees it: the payment in progress.
 */
public class AppPay {
    private static AppPay sInstance;
    private PayInfo mPayParams;

    public static synchronized AppPay getInstance() {
        if (sInstance == null) {
            sInstance = new AppPay();
        }
        return sInstance;
    }

    /** Hands the payment to the channel; without a channel it fails at once. */
    public void pay(PayInfo payInfo) {
        mPayParams = payInfo;
        IChannelSdk channel = CnSdkImpl.getInstance().getChannelSdk();
        if (channel == null) {
            CnSdkImpl.getInstance().onPayFail(payInfo, "sdk 未初始化");
        } else {
            channel.pay(payInfo);
        }
    }

    public PayInfo getPayParams() {
        return mPayParams;
    }
}
