package com.wf.sdk.plug;

import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.itfaces.ICompleteOrder;
import com.wf.sdk.model.PayInfo;

/**
 * The pay side of the SDK as the game sees it.
 */
public class WFPay {
    private static final String TAG = WFPay.class.getSimpleName();
    private static WFPay sInstance;
    private ICompleteOrder mCompleteOrder;

    public static synchronized WFPay getInstance() {
        if (sInstance == null) {
            sInstance = new WFPay();
        }
        return sInstance;
    }

    /** Pays for the game's order through the channel; the result reaches the SDK listener. */
    public void pay(PayInfo payInfo) {
        LogUtil.iT(TAG, "pay:" + payInfo.getCpOrderId());
        AppPay.getInstance().pay(payInfo);
    }

    /** The listener told when an earlier order turns out paid. */
    public void setCompleteOrder(ICompleteOrder completeOrder) {
        mCompleteOrder = completeOrder;
    }

    /** The game has delivered the goods of an order: the order is complete, which the listener hears. */
    public void deliverySuccess(int type) {
        LogUtil.iT(TAG, "deliverySuccess:" + type);
        if (mCompleteOrder != null) {
            mCompleteOrder.onConsume();
        }
    }
}
