/*
 * Static helpers that log a pay event with its SDK order id and submit its type to
 * AnalyticsDataApi. A null payParam is allowed and logs the order as null.
 */
package com.wf.sdk.pay.manager;

import com.wf.sdk.base.analytics.AnalyticsDataApi;
import com.wf.sdk.base.analytics.model.EventOtherInfo;
import com.wf.sdk.base.utils.LogUtil;
import com.wf.sdk.pay.bean.PayParam;

/**
 * 支付埋点：415 打开支付中心，410/412/414 获取支付方式，401/404 下单
 */
public class PayEventManager {
    private static final String TAG = "PayEventManager";

    public static void submitPayEvent(int type, PayParam payParam) {
        LogUtil.iT(TAG, "pay event " + type + ", order:" + (payParam == null ? null : payParam.sdkOrderId));
        AnalyticsDataApi.submitEvent(type);
    }

    public static void submitPayEvent(int type, PayParam payParam, String code, String msg) {
        LogUtil.iT(TAG, "pay event " + type + ", order:" + (payParam == null ? null : payParam.sdkOrderId));
        // The error code and message travel in an EventOtherInfo; the first overload sends the
        // event type alone.
        EventOtherInfo otherInfo = new EventOtherInfo();
        otherInfo.errCode = code;
        otherInfo.errMsg = msg;
        AnalyticsDataApi.submitEvent(type, otherInfo);
    }
}
