/*
 * Extracts resultStatus from a raw Alipay result string; null or empty input leaves it null.
 */
package com.wf.sdk.pay.imp.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，形如 resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private static final String KEY_RESULT_STATUS = "resultStatus={";
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // The input is split on semicolons, and the text between "resultStatus={" and the
        // segment's last "}" is kept. For example, "resultStatus={9000}" gives "9000", and a later
        // matching segment overwrites an earlier one.
        for (String resultParam : rawResult.split(";")) {
            if (resultParam.startsWith(KEY_RESULT_STATUS)) {
                resultStatus = resultParam.substring(KEY_RESULT_STATUS.length(), resultParam.lastIndexOf("}"));
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
