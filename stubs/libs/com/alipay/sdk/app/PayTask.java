// Stand-in for the Alipay app-payment SDK's PayTask (com.alipay.sdk), a billing service that is not rebuilt.
// It answers as a device where the payment is not completed: pay() reports resultStatus 6001 (the player left
// the cashier without paying) and payInterceptorWithUrl takes over no page, so it loads in the WebView.
// Only a test's own call to setResultStatus makes it report another status (e.g. 9000).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.sdk.util.H5PayResultModel;

public class PayTask {

    private static final String UNPAID = "6001";
    private static volatile String sResultStatus = UNPAID;

    public PayTask(Activity activity) {
    }

    /** A test's own call: the status the next payments report; null goes back to unpaid. */
    public static void setResultStatus(String resultStatus) {
        sResultStatus = resultStatus == null ? UNPAID : resultStatus;
    }

    /** Pays the order string; blocks like the cashier and answers resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status = sResultStatus;
        return "resultStatus={" + status + "};memo={" + (UNPAID.equals(status) ? "用户中途取消" : "") + "};result={}";
    }

    /** Takes over an H5 cashier page only when a test set a result; it then reports that result. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        String status = sResultStatus;
        if (UNPAID.equals(status)) {
            return false;
        }
        callback.onPayResult(new H5PayResultModel(status, ""));
        return true;
    }
}
