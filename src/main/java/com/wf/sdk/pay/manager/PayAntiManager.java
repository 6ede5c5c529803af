/*
 * Lazily created singleton that shows the anti-addiction tip dialog when an order is blocked. It
 * passes the activity, the limit data and the callback straight to AntiAddictionApi.
 */
package com.wf.sdk.pay.manager;

import android.app.Activity;

import com.wf.sdk.base.antiaddiction.AntiAddictionApi;
import com.wf.sdk.base.antiaddiction.interfaces.IAntiTipCallback;
import com.wf.sdk.base.antiaddiction.model.AntiAddiction;

/**
 * 下单被防沉迷限制时的提示窗
 */
public class PayAntiManager {

    private static PayAntiManager sInstance;

    public static PayAntiManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayAntiManager();
        }
        return sInstance;
    }

    public void onAntiAddiction(Activity activity, AntiAddiction antiAddiction, IAntiTipCallback callback) {
        AntiAddictionApi.getInstance().showAntiTipDialog(activity, antiAddiction, callback);
    }
}
